/*
 * Covers both ways into the feedback screen: from the me tab, and from a page through
 * FeedbackWidget. Each test clicks or execs and then uses MeTest.follow to show FeedbackActivity
 * over the current activity. It then checks the contact that is prefilled or sent.
 */
package im.fenqi.jd.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;

import im.fenqi.jd.R;
import im.fenqi.jd.activity.MainActivity;
import im.fenqi.jd.h5.WidgetHost;
import im.fenqi.jd.h5.widget.FeedbackWidget;
import im.fenqi.jd.h5.widget.JsWidget;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Feedback through "/aliyun/feedback" (the FeedbackAPI stand-in's screen). */
public class FeedbackTest extends MeTest {

    @Test
    public void opensFromTheMeTabWithTheUsersContact() throws Exception {
        signIn("13700000021");
        MainActivity main = MeTabTest.openMeTab();
        main.findViewById(R.id.my_feedback_text).performClick();
        FeedbackActivity screen = follow(FeedbackActivity.class);
        // The contact field is prefilled with the signed-in user's mobile.
        assertEquals("13700000021", ((TextView) screen.findViewById(android.R.id.input)).getText().toString());
    }

    @Test
    public void sentFromH5WithThePagesContactAndCallsThePageBack() throws Exception {
        String userId = signIn("13700000022").getId();
        List<String> called = new ArrayList<>();
        // The host drops activity starts, since follow finds the feedback screen among the
        // application's started activities; it records only the names of the functions run on the
        // page.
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
        // The page passes its own mobile and an extraInfo whose userId is "x".
        new FeedbackWidget(page).exec("{\"action\":\"onFeedbackClosed\",\"mobile\":\"13700000099\",\"extraInfo\":{\"userId\":\"x\"}}");
        FeedbackActivity screen = follow(FeedbackActivity.class);
        ((TextView) screen.findViewById(android.R.id.edit)).setText("页面打不开");
        screen.findViewById(android.R.id.button1).performClick();
        List<String> sent = FeedbackAPI.sentFeedback();
        // The page's mobile is kept as the contact, but userId "x" is replaced by the signed-in
        // user's id. Sending 页面打不开 therefore gives "13700000099 {"userId":"<id>"}: 页面打不开".
        assertEquals("13700000099 {\"userId\":\"" + userId + "\"}: 页面打不开", sent.get(sent.size() - 1));
        // After sending, the page is called back with the action from the payload.
        assertEquals("onFeedbackClosed", called.get(called.size() - 1));
    }
}
