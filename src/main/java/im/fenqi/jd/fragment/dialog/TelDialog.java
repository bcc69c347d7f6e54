/*
 * Shows a phone-call prompt with a title, a number and a time text, and dials the number when the
 * user confirms. newInstance stores the three strings in the arguments bundle, and onCreateView
 * reads them back under the same keys, so the dialog is meant to be created through newInstance.
 */
package im.fenqi.jd.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.fenqi.jd.R;
import im.fenqi.jd.util.PhoneUtils;

public class TelDialog extends FixDialogFragment {

    public static TelDialog newInstance(String title, String tel, String time) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("tel", tel);
        args.putString("time", time);

        TelDialog fragment = new TelDialog();
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The transparent background lets the inflated layout supply the dialog's visible shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        Bundle arguments = getArguments();
        // The keys match those written in newInstance; a missing key yields null text.
        String title = arguments.getString("title");
        final String tel = arguments.getString("tel");
        String time = arguments.getString("time");

        View view = inflater.inflate(R.layout.fragment_tel_dialog, container, false);
        TextView txtTitle = view.findViewById(R.id.tv_title);
        txtTitle.setText(title);

        TextView txtTel = view.findViewById(R.id.tv_tel);
        txtTel.setText(tel);

        TextView txtTime = view.findViewById(R.id.tv_time);
        txtTime.setText(time);

        Button btnYes = view.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(v -> {
            // The dialog is dismissed before the number is handed to PhoneUtils.dial, while the
            // cancel button only dismisses.
            dismiss();
            PhoneUtils.dial(tel);

        });

        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> dismiss());
        return view;
    }
}
