/*
 * Declares callbacks for the stages of a pull-to-refresh gesture and for the current pull
 * position.
 */
package im.fenqi.common.view;

public interface PullRefreshListener {

    void onComplete();

    void onPositionChange(float currentPosY);

    void onPrepare();

    void onRelease();

    void onReset();

    void setIsHeaderOrFooter(boolean isHeaderOrFooter);

}
