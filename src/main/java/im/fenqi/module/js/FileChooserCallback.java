package im.fenqi.module.js;

import android.content.Intent;

/**
 * One file request from a page's file input: the intent to start, and the answer to the page once
 * the result is back. Exactly one of parseResult or reset must be called.
 */
public interface FileChooserCallback {

    /**
     * Never empty; a single wildcard type when the input accepts anything.
     */
    String[] getAcceptTypes();

    Intent createIntent();

    /**
     * Answers the page with the chosen file, or with nothing when cancelled.
     */
    void parseResult(int resultCode, Intent data);

    /**
     * Answers the page with nothing, e.g. when the chooser could not be opened.
     */
    void reset();
}
