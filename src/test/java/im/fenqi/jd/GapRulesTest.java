package im.fenqi.jd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import im.fenqi.jd.account.DatabaseManager;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.adapter.BaseListAdapter;
import im.fenqi.jd.api.interceptor.CommonParamsInterceptor;
import im.fenqi.jd.api.interceptor.HttpLoggerInterceptor;
import im.fenqi.jd.fragment.MainFragment;
import im.fenqi.jd.model.DBModel;
import im.fenqi.jd.model.User;
import im.fenqi.jd.rx.CacheResult;
import im.fenqi.jd.util.DeviceInfoHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** The rules of the classes added to im.fenqi.jd that the app's jobs rest on. */
public class GapRulesTest extends AppTest {

    /**
     * A list item whose view type is fixed when it is built, so the adapter test can give its data
     * rows any type, a negative one included.
     */
    private static class Row implements BaseListAdapter.ItemType {
        final int type;

        Row(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    /**
     * Two data rows plus a header and a footer make 4 positions: header at 0, rows at 1 and 2,
     * footer at 3. Binding records each row with its index in the data list, one less than its
     * adapter position, so position 1 gives "-1@0" and position 2 gives "2@1". The row of type -1
     * shows that a negative item type is still bound as data.
     */
    @Test
    public void listAdapterPutsHeaderFirstAndFooterLast() {
        List<String> bound = new ArrayList<>();
        View header = new View(App.getApp());
        View footer = new View(App.getApp());
        BaseListAdapter<Row> adapter = new BaseListAdapter<Row>(Arrays.asList(new Row(-1), new Row(2)), header, footer) {
            // Bare holders are enough here: the test checks only which bind call each position
            // reaches and in what order.
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            protected void bindReward(RecyclerView.ViewHolder holder, Row item, int position) {
                bound.add(item.type + "@" + position);
            }

            protected void onHeaderAttached(View view) {
                bound.add(view == header ? "header" : "?");
            }

            protected void onFooterAttached(View view) {
                bound.add(view == footer ? "footer" : "?");
            }
        };
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.isHeader(0) && adapter.isFooter(3) && !adapter.isFooter(2));
        // Position 2 is the second row, so its view type is that row's own type, 2.
        assertEquals(2, adapter.getItemViewType(2));
        ViewGroup parent = new FrameLayout(App.getApp());
        // Creating and binding the positions in order makes the recorded list follow adapter
        // order.
        for (int position = 0; position < 4; position++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
        }
        assertEquals("[header, -1@0, 2@1, footer]", bound.toString());
    }

    @Test
    public void plaintextIsUtf8WithoutControlCharacters() {
        // A JSON body with a trailing newline passes. The next string is 2 + 25 × 3 = 77 UTF-8
        // bytes, so a 64-byte prefix ends 2 bytes into the 21st Chinese character.
        assertTrue(HttpLoggerInterceptor.isPlaintext(new Buffer().writeUtf8("{\"mobile\":\"13800000000\"}\n")));
        // a character cut off at the 64-byte limit still reads as text
        assertTrue(HttpLoggerInterceptor.isPlaintext(new Buffer().writeUtf8("ab" + "还款日临近还款日临近还款日临近还款日临近还款日临近")));
        // Both byte prefixes below are rejected: the first starts with a byte above 0x7F that
        // cannot begin a UTF-8 character, and the second holds the control bytes 3 and 4.
        assertFalse(HttpLoggerInterceptor.isPlaintext(new Buffer().write(new byte[]{(byte) 0x89, 'P', 'N', 'G'})));
        assertFalse(HttpLoggerInterceptor.isPlaintext(new Buffer().write(new byte[]{'P', 'K', 3, 4})));
    }

    @Test
    public void databaseKeepsObjectsByKeyUntilSavedAsNullOrCleared() {
        DatabaseManager db = DatabaseManager.getInstance();
        User user = new User();
        user.setMobile("13800000000");
        // save returns true for each key, and the same object saved under two keys is kept under
        // each key on its own.
        assertTrue(db.save("User", user) && db.save("Other", user));
        assertEquals("13800000000", db.load("User", User.class).getMobile());
        // Saving null under a key clears that key only: "Other" still loads afterwards.
        db.save("User", null); // as logging out does
        assertNull(db.load("User", User.class));
        assertEquals("13800000000", db.load("Other", User.class).getMobile());
        // logging out clears the key/value table only, not the request cache
        db.insert(new CacheResult("https://api.example/a", "{}", 1L));
        // deleteAll on DBModel empties the key/value entries, so "Other" is gone, while the
        // CacheResult row inserted just above stays: the DAO count is still 1.
        db.deleteAll(DBModel.class);
        assertNull(db.load("Other", User.class));
        assertEquals(1, db.getDaoSession().getCacheResultDao().count());
    }

    /**
     * The listener hears front at the first start and back only when no started activity is left.
     * Trace: first start gives front, second start nothing, first stop nothing since one is still
     * started, second stop back, first start again front.
     */
    @Test
    public void appComesToFrontWithTheFirstStartAndGoesBackWithTheLastStop() {
        List<String> events = new ArrayList<>();
        new IoUtils().register(App.getApp(), new IoUtils.AppStateListener() {
            public void onFront() {
                events.add("front");
            }

            public void onBack() {
                events.add("back");
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.stop();
        assertEquals("[front]", events.toString());
        second.stop();
        first.start();
        assertEquals("[front, back, front]", events.toString());
    }

    /**
     * Signing in first lets MainActivity open on the home page. setCurrentTab returns the index it
     * selected: 2 for "me", -1 for "loan", and after -1 the pager stays on page 2.
     */
    @Test
    public void unknownTabIsReportedAsMinusOne() throws Exception {
        signIn("13800000031");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) main.getCurrentPage();
        ViewPager tabs = home.getView().findViewById(R.id.viewpager);
        assertEquals(2, home.setCurrentTab("me"));
        // MainActivity.resetStacks keeps a page for a tab it cannot select under "index"
        assertEquals(-1, home.setCurrentTab("loan"));
        assertEquals(2, tabs.getCurrentItem());
    }

    @Test
    public void everyRequestCarriesTheDeviceIdAndItsTime() throws Exception {
        // a new process on a device with an ANDROID_ID (Robolectric's has none)
        ReflectionHelpers.setStaticField(DeviceInfoHelper.class, "deviceId", null);
        // Setting deviceId to null just above drops whatever an earlier test left in that static,
        // so the id is looked up again after ANDROID_ID is set.
        Settings.Secure.putString(App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Request[] sent = new Request[1];
        // The second interceptor runs after CommonParamsInterceptor, keeps the request it receives
        // and answers 200 with an empty body, so no call reaches the network.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(null, "")).build();
                }).build();
        long before = System.currentTimeMillis();
        // execute runs the chain on this thread, so sent[0] is set once it returns; close releases
        // the response.
        client.newCall(new Request.Builder().url("https://api.example/bill?id=1").build()).execute().close();
        HttpUrl url = sent[0].url();
        assertEquals("1", url.queryParameter("id"));
        // without the phone-state route (Android 10 and up) the device id is ANDROID_ID
        assertEquals("9774d56d682e549c", url.queryParameter("deviceId"));
        // The timestamp is in milliseconds: it must fall between the clock reads taken before and
        // after the call.
        long time = Long.parseLong(url.queryParameter("timestamp"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
    }

    @Test
    public void uploadedDeviceInfoNamesTheInstalledVersion() {
        // The shadow's package info for the app's own package is changed in place, and
        // getAppVersion reports the new name, so the version is read at call time.
        shadowOf(App.getApp().getPackageManager()).getInternalMutablePackageInfo(App.getApp().getPackageName()).versionName = "1.18.0";
        assertEquals("1.18.0", DeviceInfoHelper.getCommonDeviceInfo(App.getApp()).getAppVersion());
    }

    @Test
    public void simNumberIsOfferedWithoutCountryCodeAndOnlyWithPermission() {
        TelephonyManager tm = (TelephonyManager) App.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("+8613800000000");
        assertNull(DeviceInfoHelper.getLine1Number(App.getApp()));
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("13800000000", DeviceInfoHelper.getLine1Number(App.getApp()));
    }

    @Test
    public void userAgentHeaderHoldsOnlyPrintableAscii() {
        // The old http.agent is saved and in finally either set back or cleared, so other tests in
        // the same JVM see it unchanged.
        String agent = System.getProperty("http.agent");
        // Each non-ASCII character and the tab become '_': the two Chinese characters give "__"
        // and "\t" gives "_".
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 9; 红米 Note\t7 Build/PKQ1)");
        try {
            // OkHttp refuses any other character in a header value
            assertEquals("Dalvik/2.1.0 (Linux; U; Android 9; __ Note_7 Build/PKQ1)", DeviceInfoHelper.getUserAgent());
        } finally {
            if (agent != null) {
                System.setProperty("http.agent", agent);
            } else {
                System.clearProperty("http.agent");
            }
        }
    }
}
