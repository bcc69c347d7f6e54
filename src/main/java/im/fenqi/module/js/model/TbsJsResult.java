/*
 * Adapts the X5 JsResult to IJsResult, forwarding confirm and cancel one-to-one, so dialog code
 * needs no engine type.
 */
package im.fenqi.module.js.model;

import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * IJsResult over the X5 engine's JsResult.
 */
public class TbsJsResult implements IJsResult {
    private final JsResult jsResult;

    public TbsJsResult(JsResult jsResult) {
        this.jsResult = jsResult;
    }

    @Override
    public void confirm() {
        jsResult.confirm();
    }

    @Override
    public void cancel() {
        jsResult.cancel();
    }
}
