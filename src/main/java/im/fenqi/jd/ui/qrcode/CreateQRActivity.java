/*
 * Shows a QR code for a string passed in the intent, with the logged-in user's name under it.
 * getNewIntent stores the string under the extra that onCreate reads back. The image is built in a
 * post to the image view so its measured width is known, and it is created square at that width
 * with the launcher icon passed as the logo.
 */
package im.fenqi.jd.ui.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.activity.ToolBarActivity;
import im.fenqi.jd.model.User;

public class CreateQRActivity extends ToolBarActivity {
    private ImageView qrImageView;
    private TextView nameTextView;
    private TextView tipTextView;

    public static Intent getNewIntent(String data) {
        // Uses the application instance as context, so callers can build the intent without an
        // activity.
        Intent intent = new Intent(App.getInstance(), CreateQRActivity.class);
        intent.putExtra("user_qr_code", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qr);
        setTitle(R.string.share_qr);

        qrImageView = (ImageView) findViewById(R.id.qr);
        nameTextView = (TextView) findViewById(R.id.tv_user);
        tipTextView = (TextView) findViewById(R.id.tv_tip);

        Intent intent = getIntent();
        if (intent != null) {
            String qrCodeData = intent.getStringExtra("user_qr_code");
            // Posting defers the work until after layout; before the first measure pass,
            // getMeasuredWidth would still be 0.
            qrImageView.post(() -> {
                User user = AccountManager.getUser();
                Bitmap bitmap = CodeUtils.createImage(qrCodeData, qrImageView.getMeasuredWidth(),
                        qrImageView.getMeasuredWidth(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                // If either the bitmap or the user is missing, only the error message is shown and
                // the views are left unset.
                if (bitmap != null && user != null) {
                    qrImageView.setImageBitmap(bitmap);
                    nameTextView.setText(user.getName());
                    tipTextView.setText(R.string.share_qr_tip);
                } else {
                    showMessage(R.string.error_create_qr_code);
                }
            });
        }
    }
}
