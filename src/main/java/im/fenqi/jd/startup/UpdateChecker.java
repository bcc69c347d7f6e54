/*
 * The contract an UpdateManager uses to check for, report and cancel app updates.
 */
package im.fenqi.jd.startup;

public interface UpdateChecker {
    boolean appForceUpdate();

    void checkNewApp(UpdateManager updateManager);

    void cancelCheck();

    String getNewAppUri();
}
