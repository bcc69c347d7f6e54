package im.fenqi.jd.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.activity.NoServiceActivity;
import im.fenqi.jd.startup.OnlineConfig;

import org.junit.Test;

/** A backend answer of status 10 opens the no-service page. */
public class NoServiceTest extends MeTest {

    @Test
    public void statusTenOpensTheNoServicePage() throws Exception {
        signIn("13700000051");
        // the online config is fetched once per process: get it while the service is open
        waitFor(() -> OnlineConfig.get().getPrivacyKey() != null);
        backend.setServiceOpen(false);
        try {
            open(MainActivity.class);
            NoServiceActivity page = follow(NoServiceActivity.class);
            assertEquals("活力花", ((TextView) page.findViewById(R.id.title)).getText().toString());
        } finally {
            backend.setServiceOpen(true);
        }
    }
}
