/*
 * Checks behaviour tracing against the backend's record of UBT events, the tracer's in-memory
 * cache and its trace file, and ErrorConsumer's routing of Rx errors. Events are matched by their
 * action field, with lastEvent returning the most recent of each. Where results arrive later, the
 * tests poll with waitFor rather than assert at once.
 */
package im.fenqi.jd.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import im.fenqi.common.utils.CacheDirUtils;
import im.fenqi.jd.AppTest;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.rx.ErrorConsumer;
import im.fenqi.jd.ui.login.LoginActivity;
import im.fenqi.jd.ui.login.LoginViewModel;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import java.io.File;
import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.HttpException;
import retrofit2.Response;
import service.UbtServer;

/** Behaviour tracing: the events sent to the backend, the local trace file, error routing. */
public class TraceTest extends AppTest {

    /**
     * Keeps overwriting found, so the last matching event wins; null when no event has that
     * action.
     */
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
        // viewModel is private, so it is read by reflection and the form is then filled as a user
        // would.
        LoginViewModel form = ReflectionHelpers.getField(login, "viewModel");
        String mobile = "13900000030";
        form.phone.set(mobile);
        form.onSendCodeClick.execute(null);
        // Login needs the code the backend issued for this number, so the test waits for it before
        // entering it as the captcha.
        waitFor(() -> backend.lastCode(mobile, null) != null);
        form.captcha.set(backend.lastCode(mobile, null));
        form.agreed.set(true);
        form.onLoginClick.execute(null);
        waitFor(() -> lastEvent("login") != null);

        JsonObject event = lastEvent("login");
        assertEquals("登录成功", event.get("description").getAsString());
        assertEquals("手机登录", event.get("location").getAsString());
        // The login event carries the id of the user just signed in.
        assertEquals(AccountManager.getUserId(), event.get("userId").getAsString());
    }

    @Test
    public void pageViewsAndClicksAreSentOnlyWhenLoggedInAndClicksCarryTheirPage() throws Exception {
        // Logged out first, so this page view must not reach the backend.
        AccountManager.logout();
        UbtServer.getInstance().onPageEvent("未登录首页", "hlh://logged-out");
        signIn("13900000033");
        UbtServer.getInstance().onPageEvent("首页", "hlh://home");
        UbtServer.getInstance().onClickEvent("菜单-提额");
        // Waits on this click's location, not on any click event.
        waitFor(() -> lastEvent("click") != null && "菜单-提额".equals(lastEvent("click").get("location").getAsString()));

        // The click takes the href of the page view sent just before it.
        assertEquals("hlh://home", lastEvent("click").get("href").getAsString());
        assertEquals("首页", lastEvent("pv").get("description").getAsString());
        for (JsonObject event : backend.ubtEvents()) {
            // A missing description gives null, which String.valueOf turns into "null"; quotes
            // from the JSON form are stripped before comparing.
            assertNotEquals("未登录首页", String.valueOf(event.get("description")).replace("\"", ""));
        }
    }

    @Test
    public void traceKeepsFortyLinesInMemoryAndAppendsOlderOnesToItsFile() throws Exception {
        // 41 lines, one more than the forty kept in memory.
        for (int i = 0; i < 41; i++) {
            UserBehaviorTracer.add("line " + i);
        }
        File trace = new File(CacheDirUtils.getDiskCacheDir(), "ubt.trace");
        // the tracer's own thread writes the file when the 41st line comes: read after it
        waitFor(() -> trace.exists() && new String(Files.readAllBytes(trace.toPath()), StandardCharsets.UTF_8).split("\n").length == 40);
        // A short extra pause so the tracer's thread is done before the cache is read.
        Thread.sleep(100);

        String cache = UserBehaviorTracer.getCache();
        assertTrue(cache.contains("40)."));
        assertTrue(cache.startsWith("0)."));
        assertTrue(cache.contains("：line 40\n"));
    }

    @Test
    public void rxErrorsRouteByKind() throws Exception {
        ErrorConsumer errors = new ErrorConsumer();
        // A connection failure wrapped as undeliverable still ends in the network toast.
        errors.accept(new UndeliverableException(new ConnectException()));
        waitFor(() -> "网络异常，请稍后重试（INTERRUPTION）".equals(ShadowToast.getTextOfLatestToast()));

        // HTTP 462 gets its own message naming the code.
        errors.accept(new HttpException(Response.error(462, ResponseBody.create(null, ""))));
        waitFor(() -> "暂不支持境外网络访问（HTTP 462）".equals(ShadowToast.getTextOfLatestToast()));

        // An array so the handler lambda can store what it catches.
        Throwable[] crashed = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        // Replaces this thread's handler so a rethrown bug lands in crashed; finally restores the
        // previous one.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashed[0] = e);
        try {
            NullPointerException bug = new NullPointerException("bug");
            errors.accept(new OnErrorNotImplementedException(bug));
            // Same instance with no wait: the wrapper is unwrapped and the original error handed
            // to this thread's handler synchronously.
            assertSame(bug, crashed[0]);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }
}
