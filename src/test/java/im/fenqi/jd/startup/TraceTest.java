package im.fenqi.jd.startup;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import im.fenqi.jd.AppTest;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.ui.login.LoginActivity;
import im.fenqi.jd.ui.login.LoginViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** J28: behaviour tracing of the login. */
public class TraceTest extends AppTest {

    private static JsonObject lastEvent(String action) {
        JsonObject found = null;
        for (JsonObject event : backend.ubtEvents()) {
            if (action.equals(event.get("action").getAsString())) {
                found = event;
            }
        }
        return found;
    }

    @Test
    public void loginSendsItsTraceEvent() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginViewModel form = ReflectionHelpers.getField(login, "viewModel");
        String mobile = "13900000030";
        form.phone.set(mobile);
        form.onSendCodeClick.execute(null);
        waitFor(() -> backend.lastCode(mobile, null) != null);
        form.captcha.set(backend.lastCode(mobile, null));
        form.agreed.set(true);
        form.onLoginClick.execute(null);
        waitFor(() -> lastEvent("login") != null);

        JsonObject event = lastEvent("login");
        assertEquals("登录成功", event.get("description").getAsString());
        assertEquals("手机登录", event.get("location").getAsString());
        assertEquals(AccountManager.getUserId(), event.get("userId").getAsString());
    }
}
