/*
 * Seeds IpUtils' cached remote IP with an old address and fires every registered network callback
 * with new link properties. It then checks that the cache takes the IP the backend reports and
 * that the next code request carries it.
 */
package im.fenqi.jd.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import im.fenqi.jd.App;
import im.fenqi.jd.AppTest;
import im.fenqi.jd.api.ApiClient;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** A network change refreshes the remote IP that the next code request carries. */
public class RemoteIpTest extends AppTest {

    @Test
    public void networkChangeUpdatesTheIpSentWithTheNextCodeRequest() throws Exception {
        // The address the backend saw before the device changed networks.
        ReflectionHelpers.setStaticField(IpUtils.class, "remoteIp", "10.0.0.1");
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Calls each callback the app registered with the connectivity manager, as a network
        // change would.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLinkPropertiesChanged(cm.getActiveNetwork(), new LinkProperties());
        }
        // Asks the backend for the IP it sees, the value the refreshed cache must reach.
        String seen = ApiClient.getRemoteIp().blockingFirst().getData().get("ip").getAsString();
        waitFor(() -> seen.equals(IpUtils.getRemoteIp()));

        ApiClient.getValidationCode("13900000029").blockingFirst();
        // The backend recorded this IP with the code request.
        assertEquals(seen, backend.lastCodeIp("13900000029", null));
    }
}
