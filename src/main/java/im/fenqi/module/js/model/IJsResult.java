package im.fenqi.module.js.model;

/**
 * Pending answer to a page's blocking dialog (alert, beforeunload); one of the two must be called.
 */
public interface IJsResult {

    void confirm();

    void cancel();
}
