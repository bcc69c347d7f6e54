/*
 * A dialog that edits either one stored build setting or a debug page URL, picked by the
 * "host_type" argument. In setting mode it fills the field with the current value and offers a
 * reset that clears the override and relaunches the app. In URL mode it shows the saved debug URL
 * or a built-in local test page. The action button runs the caller's listener, which reads the
 * field through getEditText. A QR scan, allowed once the camera permission is granted, can fill
 * the field.
 */
package im.fenqi.jd.fragment.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import im.fenqi.jd.App;
import im.fenqi.jd.R;
import im.fenqi.jd.account.DataManager;
import im.fenqi.jd.model.ScanQRCode;
import im.fenqi.jd.util.PermissionUtils;
import im.fenqi.jd.ui.qrcode.ScanCodeActivity;

public class HostDialog extends CustomDialogFragment {

    protected EditText editText;
    private View.OnClickListener clickListener;

    /**
     * A null arg selects URL mode. The click listener lives only in a field and is not kept across
     * recreation.
     */
    public static HostDialog newInstance(View.OnClickListener clickListener, String arg) {
        HostDialog fragment = new HostDialog();
        fragment.setOnClickListener(clickListener);
        Bundle arguments = new Bundle();
        arguments.putString("host_type", arg);
        fragment.setArguments(arguments);
        return fragment;
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the scan started below. Only non-empty results beginning with
        // "http" replace the field text.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("qr_code");
            if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
                editText.setText(result);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A clear window background lets the layout's own background shape show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view =  inflater.inflate(R.layout.fragment_host_dialog, container, false);
        TextView title = view.findViewById(R.id.tv_title);
        TextView tv_reset = view.findViewById(R.id.tv_reset);
        editText = view.findViewById(R.id.host);
        ImageView iv_scan = view.findViewById(R.id.iv_scan);
        Button actionButton = view.findViewById(R.id.btn_action);
        actionButton.setOnClickListener(clickListener);
        String hostType;
        Bundle arguments = getArguments();
        if (arguments != null) {
            hostType = arguments.getString("host_type");
        } else {
            hostType = null;
        }
        if (hostType != null) {
            String value = DataManager.getInstance().getBuildConfigValue(hostType);
            editText.setText(value);
            // The cursor is placed after the prefilled value so typing appends to it.
            editText.setSelection(value.length());
            tv_reset.setVisibility(View.VISIBLE);
            tv_reset.setOnClickListener((v) -> {
                // Setting the value to null drops the override. The launcher intent with CLEAR_TOP
                // then restarts the app's entry screen so the change takes effect.
                DataManager.getInstance().setBuildConfigValue(hostType, null);
                dismissAllowingStateLoss();
                Intent intent = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            });
        } else {
            title.setText(getString(R.string.debug_url));
            actionButton.setText(R.string.push_stack);
            // The URL is read from DataManager storage keyed by this class and "debug_url". This
            // dialog never writes it back.
            String url = DataManager.getInstance().getStringValue(HostDialog.class, "debug_url");
            if (TextUtils.isEmpty(url)) {
                url = "http://127.0.0.1:8000/test.html";
            }
            editText.setText(url);
            tv_reset.setVisibility(View.GONE);
        }
        iv_scan.setOnClickListener(v -> PermissionUtils.handle(getActivity(), new String[] {Manifest.permission.CAMERA})
                                                       .filter(granted -> granted == 0)
                                                       .subscribe(granted -> {
                                                           ScanQRCode qrCode = new ScanQRCode("扫码", "请扫描由URL生成的二维码");
                                                           qrCode.setType(2);
                                                           startActivityForResult(ScanCodeActivity.getNewIntent(qrCode), 1);
                                                           },
                                                               throwable -> {
                                                               }));
        return view;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
