package im.fenqi.jd.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.h5.WidgetHost;
import im.fenqi.jd.h5.widget.FeedbackWidget;
import im.fenqi.jd.h5.widget.JsWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J24: feedback through "/aliyun/feedback" (the FeedbackAPI stand-in answers that its service is unavailable). */
public class FeedbackTest extends MeTest {

    @Test
    public void opensFromTheMeTab() throws Exception {
        signIn("13700000021");
        MainActivity main = MeTabTest.openMeTab();
        main.findViewById(R.id.my_feedback_text).performClick();
        waitFor(() -> "Feedback error: the feedback service is not available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callsThePageBackWhenLeftFromH5() throws Exception {
        signIn("13700000022");
        List<String> called = new ArrayList<>();
        WidgetHost page = new WidgetHost() {
            public void startActivity(Intent intent) {
            }

            public void startActivityForResult(Intent intent, int requestCode) {
            }

            public void addWidget(JsWidget jsWidget) {
            }

            public void executeJs(String func, String json) {
                called.add(func);
            }
        };
        new FeedbackWidget(page).exec("{\"action\":\"onFeedbackClosed\"}");
        assertEquals("onFeedbackClosed", called.get(called.size() - 1));
    }
}
