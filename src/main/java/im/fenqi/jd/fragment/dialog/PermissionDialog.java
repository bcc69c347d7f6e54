/*
 * Shows a permission dialog in one of two modes: type 0 asks the user to grant a list of
 * permissions with one confirm button, and type 1 lists denied permissions with confirm and cancel
 * buttons in a settings row. The Builder stores type, permissions, title, tips and cancelable in
 * the arguments, onCreateDialog copies them into fields, and onCreateView builds the views from
 * those fields. Each button, the close icon and a cancel of the dialog call the matching listener
 * and then, if the dialog was shown through asObservable, emit true or false once and complete.
 */
package im.fenqi.jd.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.fenqi.common.utils.Logger;
import im.fenqi.common.utils.MiscUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.adapter.PermissionAdapter;
import im.fenqi.jd.model.PermissionInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public class PermissionDialog extends CustomDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Stays true when no arguments exist; false hides the close icon and blocks touch-outside
     * cancel, and since onKey swallows back, the buttons become the only way out.
     */
    private boolean cancelable = true;

    private  String title;

    private  String tips;

    private String[] permissions;

    // 0: 申请权限, 1: 权限被拒绝, 引导去设置
    private int type;

    private  PermissionDialog.ActionListener positiveListener;

    private  PermissionDialog.ActionListener negativeListener;

    /**
     * Set by asObservable on each subscription; null when the dialog is shown directly through a
     * show overload, in which case only the listeners report the result.
     */
    private ObservableEmitter<Boolean> emitter;

    public Observable<Boolean> asObservable(FragmentActivity activity, String tag) {

        // Showing waits for subscription, and each subscribe stores its emitter and shows this
        // same instance, replacing any earlier emitter. If the activity is already destroyed, show
        // only logs and nothing is emitted.
        return Observable.create(emitter -> {

            PermissionDialog.this.emitter = emitter;

            show(activity, tag);

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {

            // Absent keys give type 0, null permissions, title and tips, and cancelable true.
            this.type = args.getInt("type");
            this.permissions = args.getStringArray("permissions");
            this.cancelable = args.getBoolean("cancelable", true);
            this.title = args.getString("title");
            this.tips = args.getString("tips");
        }


            // Applied even without arguments, using the field defaults.
            dialog.setCancelable(this.cancelable);

            dialog.setCanceledOnTouchOutside(this.cancelable);

            dialog.setOnKeyListener(this);


        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = inflater.inflate(R.layout.fragment_permission_dialog, container, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_permission_tips);
        Button btnPositive = (Button) view.findViewById(R.id.btn_yes);

        View btnClose = view.findViewById(R.id.iv_close);

        // The close icon follows cancelable: it dismisses and reports a decline, just like the
        // cancel button in the settings row.
        if (cancelable) {
            btnClose.setVisibility(View.VISIBLE);

            btnClose.setOnClickListener(v -> {
                dismissAllowingStateLoss();

                decline();
            });
        } else {

            btnClose.setVisibility(View.GONE);
        }


        View btnDivider = view.findViewById(R.id.btn_divider);

        LinearLayout llSetting = (LinearLayout) view.findViewById(R.id.ll_setting);

        // Type 0 shows only the single positive button and hides the divider and the two-button
        // settings row. A type other than 0 or 1 sets no tips text and attaches no button
        // listeners.
        if (this.type == 0) {

            tvTips.setText(R.string.permission_open_tips);
            btnPositive.setVisibility(View.VISIBLE);

            btnDivider.setVisibility(View.GONE);
            llSetting.setVisibility(View.GONE);

            // Order on confirm: dismiss, positive listener, then emit true and complete, so a
            // subscriber sees the result after the listener has run.
            btnPositive.setOnClickListener(v -> {
                dismissAllowingStateLoss();


                if (this.positiveListener != null) {

                    positiveListener.onClick(PermissionDialog.this);
                }

                if (emitter!=null){
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            });
        } else if (this.type == 1) {

            // Type 1 swaps the single button for the settings row, whose cancel reports false and
            // whose confirm reports true.
            tvTips.setText(R.string.permission_set_tips);

            btnPositive.setVisibility(View.GONE);

            btnDivider.setVisibility(View.VISIBLE);
            llSetting.setVisibility(View.VISIBLE);

            Button btnSettingConfirm = (Button) view.findViewById(R.id.btn_setting_confirm);

            Button btnSettingCancel = (Button) view.findViewById(R.id.btn_setting_cancel);

            btnSettingCancel.setOnClickListener(v -> {
                dismissAllowingStateLoss();

                if (negativeListener != null) {

                    negativeListener.onClick(PermissionDialog.this);
                }

                if (emitter!=null){
                    emitter.onNext(false);
                    emitter.onComplete();
                }

            });

            btnSettingConfirm.setOnClickListener(v -> {
                dismissAllowingStateLoss();

                if (positiveListener != null) {

                    positiveListener.onClick(PermissionDialog.this);
                }

                if (emitter!=null){
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            });
        }

        // Runs after the type-based text, so a non-empty custom tips string replaces the default
        // tips resource; null or empty values keep the defaults.
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(tips)){

            tvTips.setText(tips);
        }

        // Each permission name becomes one list row, built by PermissionInfo.create for type 0 and
        // createDeny for type 1; for other types the list stays empty. With no permissions array
        // the RecyclerView gets no adapter.
        if (permissions!=null){

            ArrayList<PermissionInfo> infos = new ArrayList<>();

            int length = permissions.length;

            for (int i = 0; i < length; i++) {
                String permission = permissions[i];

                if (this.type == 0) {

                    infos.add(PermissionInfo.create(permission));
                } else if (this.type == 1) {

                    infos.add(PermissionInfo.createDeny(permission));
                }
            }

            RecyclerView rvPermission = (RecyclerView) view.findViewById(R.id.rv_permissions);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

            rvPermission.setLayoutManager(layoutManager);
            rvPermission.setHasFixedSize(true);

            // Divider orientation follows the layout manager, vertical by default, and is drawn
            // with the dialog's own drawable instead of the default divider.
            DividerItemDecoration divider = new DividerItemDecoration(rvPermission.getContext(), layoutManager.getOrientation());
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.divider_permission_dialog_list);
            divider.setDrawable(drawable);
            rvPermission.addItemDecoration(divider);

            PermissionAdapter adapter = new PermissionAdapter(infos);

            rvPermission.setAdapter(adapter);
        }

        return view;
    }

    public void setNegativeButton(PermissionDialog.ActionListener negativeListener) {

        this.negativeListener = negativeListener;
    }

    public void setPositiveButton(PermissionDialog.ActionListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);

        if (fragment != null && fragment instanceof PermissionDialog) {

            PermissionDialog dialog = (PermissionDialog) fragment;
            if (dialog.isVisible()) {return;}
        }

        super.show(manager, tag);
    }

    public Observable<Boolean> asObservable(Fragment fragment, String tag) {

        return Observable.create(emitter -> {

            PermissionDialog.this.emitter = emitter;

            show(fragment, tag);

        });
    }
    /**
     * A destroyed activity only gets an error logged; no dialog, listener call or emission
     * follows.
     */
    public void show(FragmentActivity activity, String tag) {

        if (!MiscUtils.hasDestroyed(activity)) {
            this.show(activity.getSupportFragmentManager(), tag);
        } else {

            Logger.e("PermissionDialog", "show permission dialog failed! "+activity+" has been destroyed!");
        }
    }

    /**
     * Requires the host fragment to be added; otherwise it logs and does nothing.
     */
    public void show(Fragment fragment, String tag) {

        if (fragment.isAdded()) {
            this.show(fragment.getFragmentManager(), tag);
        } else {

            Logger.e("PermissionDialog", "show permission dialog failed! "+fragment+" has been removed!");
        }

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // 按下返回按钮
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // An outside touch counts as a decline, like the close icon.
        decline();
    }

    /**
     * Shared by the close icon and cancel: negative listener first, then false followed by
     * completion for an observable subscriber.
     */
    private void decline() {
        if (negativeListener != null) {

            negativeListener.onClick(PermissionDialog.this);
        }

        if (emitter!=null){
            emitter.onNext(false);
            emitter.onComplete();
        }
    }

    /**
     * Type starts at 0, the request mode, and cancelable at true; create copies everything except
     * the listeners into the arguments, and the listeners go straight onto the instance, so they
     * are not kept if the fragment is recreated.
     */
    public static class Builder {

        boolean cancelable = true;

        int type;

        String title;

        String tips;

        String[] permissions;

        PermissionDialog.ActionListener positiveListener;

        PermissionDialog.ActionListener negativeListener;

        public PermissionDialog create() {

            Bundle args = new Bundle();

            args.putInt("type", this.type);

            args.putStringArray("permissions", this.permissions);

            args.putBoolean("cancelable", this.cancelable);

            args.putString("title", this.title);
            args.putString("tips", this.tips);

            PermissionDialog dialog = new PermissionDialog();
            dialog.setPositiveButton(positiveListener);
            dialog.setNegativeButton(negativeListener);
            dialog.setArguments(args);

            return dialog;
        }

        public PermissionDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PermissionDialog.Builder setNegativeButton(PermissionDialog.ActionListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public PermissionDialog.Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionDialog.Builder setPositiveButton(PermissionDialog.ActionListener positiveListener) {

            this.positiveListener = positiveListener;
            return this;
        }

        public PermissionDialog.Builder setTips(String tips) {

            this.tips = tips;
            return this;
        }

        public PermissionDialog.Builder setTitle(String title) {

            this.title = title;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

    }

    /**
     * Receives the dialog fragment whose button was clicked, after its dismissal was requested.
     */
    public interface ActionListener {

        void onClick(DialogFragment dialog);
    }
}
