package im.fenqi.jd;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.Signature;
import android.os.Environment;

import com.alibaba.security.rp.RPSDK;
import com.google.gson.JsonParser;

import im.fenqi.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The README's start command: launches the app's launcher activity (App as the application) against
 * the backend stand-in and follows the app's own navigation. Steps come from -Dsteps, separated by
 * ';': tap:ID (also ID#N, the Nth view with that id or text, and ID@POSITION, an item of a list or
 * pager), type:ID=TEXT, swipe:ID (a pager's next page), grant:yes|no (the system permission
 * prompts), back, wait:MILLIS, js:METHOD(ARGS) (a page's call on the shown page's "Android" bridge
 * object), launch (the launcher icon again), seek:ID=VALUE, scroll:ID=POSITION, refresh:ID,
 * loadmore:ID, netchange, request:URL, download:URL and choose:ACCEPT (the page shown asks for a
 * resource, starts a download, opens a file input), answer:photo|file=NAME|cancel (the outside
 * activity the app started for a result answers), scan:TEXT (the camera shows a QR code of TEXT),
 * push:CHANNEL=JSON, notification (the newest one tapped), mipush:JSON, wechat:CODE, face:pass|fail,
 * service:closed|open and config:SERVER.KEY=JSON (set before the app starts; stand-ins, see README).
 * After each step it prints the screen shown and saves a PNG under target/screens. Not rerun on
 * failure (pom.xml, profile start-command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp", shadows = ShadowArchivePackageManager.class)
public class StartCommand extends AppTest {

    /** A new install: no permission given yet. */
    @Before
    public void newInstall() {
        shadowOf(App.getApp()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A phone: free external storage, public folders in it, and this app installed signed with its maker's
     * certificate (the key the backend stand-in signs its updates with).
     */
    @Before
    public void device() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(App.getApp().getPackageManager()).getInternalMutablePackageInfo(App.getApp().getPackageName()).signatures =
                new Signature[]{new Signature(BackendStub.makerCertificate().getEncoded())};
    }

    /** The online config is the backend's before the app starts: the app reads it once, at the splash. */
    @Before
    public void onlineConfig() {
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().startsWith("config:")) {
                String[] keyValue = step.trim().substring(7).split("=", 2);
                int dot = keyValue[0].indexOf('.');
                backend.setConfig(keyValue[0].substring(0, dot), keyValue[0].substring(dot + 1), JsonParser.parseString(keyValue[1]));
            }
        }
    }

    @Test
    public void run() throws Exception {
        // this run's screens only
        File[] old = new File("target/screens").listFiles();
        for (File png : old == null ? new File[0] : old) {
            png.delete();
        }
        AppDriver app = new AppDriver();
        app.start();
        show(app, "start");
        for (String step : System.getProperty("steps", "wait:2000").split(";")) {
            String[] parts = step.trim().split(":", 2);
            switch (parts[0]) {
                case "tap":
                    app.tap(parts[1]);
                    break;
                case "type":
                    String[] idText = parts[1].split("=", 2);
                    app.type(idText[0], idText[1]);
                    break;
                case "swipe":
                    app.swipe(parts[1]);
                    break;
                case "grant":
                    app.grant(!"no".equals(parts[1]));
                    break;
                case "back":
                    app.back();
                    break;
                case "js":
                    Object returned = app.js(parts[1]);
                    if (returned != null) {
                        System.out.println("  returned to the page: " + returned);
                    }
                    break;
                case "wait":
                    app.waitFor(Long.parseLong(parts[1]));
                    break;
                case "push":
                    String[] channelJson = parts[1].split("=", 2);
                    app.push(channelJson[0], channelJson[1]);
                    break;
                case "notification":
                    app.tapNotification();
                    break;
                case "mipush":
                    app.mipush(parts[1]);
                    break;
                case "wechat":
                    app.wechat(Integer.parseInt(parts[1]));
                    break;
                case "face":
                    RPSDK.setNextResult("pass".equals(parts[1]) ? RPSDK.AUDIT.AUDIT_PASS : RPSDK.AUDIT.AUDIT_FAIL);
                    break;
                case "service":
                    backend.setServiceOpen(!"closed".equals(parts[1]));
                    break;
                case "config":
                    break;
                case "launch":
                    app.launch();
                    break;
                case "seek":
                    app.seek(parts[1].split("=")[0], Integer.parseInt(parts[1].split("=")[1]));
                    break;
                case "scroll":
                    app.scroll(parts[1].split("=")[0], Integer.parseInt(parts[1].split("=")[1]));
                    break;
                case "refresh":
                    app.refresh(parts[1]);
                    break;
                case "loadmore":
                    app.loadMore(parts[1]);
                    break;
                case "netchange":
                    app.netChange();
                    break;
                case "request":
                    app.request(parts[1]);
                    break;
                case "download":
                    app.download(parts[1]);
                    break;
                case "choose":
                    app.choose(parts[1]);
                    break;
                case "answer":
                    app.answer(parts[1]);
                    break;
                case "scan":
                    app.scan(parts[1]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            show(app, parts[0]);
        }
    }

    private static void show(AppDriver app, String step) throws Exception {
        System.out.println("[" + step + "] " + app.describe());
        app.screenshot(step);
    }
}
