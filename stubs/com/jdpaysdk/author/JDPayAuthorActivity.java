// Stand-in for the JD Pay SDK (not served by any registry): the SDK's pay page. It shows nothing and
// returns at once the answer JDPayAuthor put in its intent.
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class JDPayAuthorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(JDPayAuthor.EXTRA_RESULT, getIntent().getStringExtra(JDPayAuthor.EXTRA_RESULT));
        setResult(JDPayAuthor.RESULT_CODE, data);
        finish();
    }
}
