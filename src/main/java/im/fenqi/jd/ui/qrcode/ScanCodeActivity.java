/*
 * Runs a QR scan screen and returns the decoded text to the caller through setResult. initContent
 * sets up the toolbar and places the library's CaptureFragment in the container with the analyze
 * callback. It then applies optional title and tip texts from a ScanQRCode passed through
 * getNewIntent. On success the text is returned under "qr_code"; on failure a toast is shown and a
 * bundle with result_type and an empty result_string is returned. Both outcomes use RESULT_OK and
 * finish the activity, so callers must read the extras to tell them apart.
 */
package im.fenqi.jd.ui.qrcode;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import im.fenqi.common.utils.ToastUtils;
import im.fenqi.common.utils.statusbar.StatusBarUtils;
import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.activity.BaseActivity;
import im.fenqi.jd.model.ScanQRCode;
import im.fenqi.jd.util.CommonUtils;

public class ScanCodeActivity extends BaseActivity {

    private TextView titleView;
    /**
     * Called by CaptureFragment with the outcome of decoding, and either path finishes the
     * activity.
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("qr_code", result);
            ScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onAnalyzeFailed() {
            ToastUtils.show(R.string.scan_code_failed);
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            // A failed scan carries no "qr_code" extra, only these two keys, so a caller reading
            // qr_code gets null.
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            ScanCodeActivity.this.setResult(RESULT_OK, resultIntent);
            ScanCodeActivity.this.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        initContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start rather than once, so the status bar style is restored when
        // returning to this screen.
        StatusBarUtils.setLightStatusBar(this, false);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = ((TextView) findViewById(R.id.title));
        titleView.setText(R.string.scan);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(CommonUtils.getTintDrawable(R.mipmap.ic_arrow_back, ColorStateList.valueOf(Color.WHITE)));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // The built-in title is hidden, and the title text view is used instead, which initContent
        // may overwrite.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initContent() {
        // initToolbar must come first because it assigns titleView, which the scanner title below
        // writes to.
        initToolbar();
        CaptureFragment captureFragment = new CaptureFragment();
        // Passes the custom scan layout to the fragment through its arguments before the fragment
        // is attached.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_scan_code);
        captureFragment.setAnalyzeCallback(analyzeCallback);

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        Intent intent = getIntent();
        if (intent != null) {
            ScanQRCode scan = intent.getParcelableExtra("scanner");
            if (scan != null) {
                String title = scan.getTitle();
                String tips1 = scan.getTips1();
                String tips2 = scan.getTips2();
                // Each field is optional. Empty or null values keep the layout's default text, and
                // the bottom line becomes visible only when tips2 is set.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
                if (!TextUtils.isEmpty(tips1)) {
                    ((TextView) findViewById(R.id.info_top)).setText(tips1);
                }
                if (!TextUtils.isEmpty(tips2)) {
                    TextView bottomInfo = (TextView) findViewById(R.id.info_bottom);
                    bottomInfo.setVisibility(View.VISIBLE);
                    bottomInfo.setText(tips2);
                }
            }
        }
    }

    public static Intent getNewIntent() {
        // The no-argument form builds an intent without the scanner extra, so the screen keeps its
        // default title and tips.
        return getNewIntent(null);
    }

    public static Intent getNewIntent(ScanQRCode scanner) {
        Intent intent = new Intent(App.getInstance(), ScanCodeActivity.class);
        if (scanner != null) {
            intent.putExtra("scanner", scanner);
        }
        return intent;
    }
}
