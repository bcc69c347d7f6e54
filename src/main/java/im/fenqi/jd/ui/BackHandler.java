/*
 * Contract for back-key handling: a boolean check plus a back action.
 */
package im.fenqi.jd.ui;

public interface BackHandler {

    boolean handleBackKey();

    void back();

}
