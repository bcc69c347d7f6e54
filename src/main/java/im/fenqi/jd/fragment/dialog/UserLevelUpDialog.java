/*
 * Shows a level-up popup with a level line, a list of reward strings and one confirm button.
 * Builder packs its values into an arguments Bundle, and onCreateDialog turns that Bundle into an
 * Args object that onCreateView then reads, so the dialog must exist before the view is built. The
 * show overloads do nothing when a visible instance already holds the tag. They toast the title
 * instead when the host activity is destroyed or the host fragment is not added. The confirm
 * listener is kept outside the Bundle and set on the instance by Builder.create.
 */
package im.fenqi.jd.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.fenqi.common.utils.MiscUtils;
import im.fenqi.common.utils.ToastUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.adapter.LevelUpAdapter;

/**
 * <p>用户升级时弹出的窗口<p/>
 */
public class UserLevelUpDialog extends CustomDialogFragment implements DialogInterface.OnKeyListener {

  /**
   * Parsed from the arguments in onCreateDialog; it stays null when no arguments were set, and
   * onCreateView then returns the bare layout.
   */
  private Args args;
  /**
   * Held only in this field, not in the arguments Bundle; it may be null, which the click handler
   * allows.
   */
  private OnPositiveClickListener positiveListener;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    if (getArguments() != null) {
      args = new Args(getArguments());
    }
    // Cancelable comes from the Bundle with a default of true, because Builder never writes that
    // key; the key listener is installed only here, so without arguments the back key is not
    // intercepted.
    if (args != null) {
      dialog.setCancelable(args.cancelable);
      dialog.setCanceledOnTouchOutside(args.cancelable);
      dialog.setOnKeyListener(this);
    }
    return dialog;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Window window = getDialog().getWindow();
    // The transparent window background lets the inflated layout supply the visible shape, and the
    // window spans the full width while wrapping its content height.
    window.setBackgroundDrawableResource(android.R.color.transparent);
    window.setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    );
    View root = inflater.inflate(R.layout.fragment_user_level_up_dialog, container, false);
    // Without arguments the layout stays unfilled. Otherwise the level line shows the title when
    // the level is a multiple of four and "LV.<n>" when it is not: level 8 gives the title, level
    // 5 gives LV.5, and level 0 also gives the title.
    if (args == null) return root;

    ((TextView) root.findViewById(R.id.tv_level)).setText(
        args.level % 4 == 0 ? args.title : String.format("LV.%d", args.level));

    RecyclerView rvRewards = (RecyclerView) root.findViewById(R.id.rv_rewards);
    rvRewards.setLayoutManager(new LinearLayoutManager(getContext()));
    rvRewards.setHasFixedSize(true);
    LevelUpAdapter adapter = new LevelUpAdapter(args.coupons);
    rvRewards.setAdapter(adapter);

    Button btnOK = (Button) root.findViewById(R.id.btn_yes);
    // The button keeps the layout's own text unless text was given through
    // Builder.setPositiveButton.
    if (!TextUtils.isEmpty(args.okBtnText)) btnOK.setText(args.okBtnText);
    btnOK.setOnClickListener(v -> {
      // Allowing state loss lets the click close the dialog even after the host has saved its
      // state; the listener runs after the dismiss request.
      dismissAllowingStateLoss();
      if (positiveListener != null) positiveListener.onClick();
    });
    return root;
  }

  public void setPositiveButton(OnPositiveClickListener listener) {
    positiveListener = listener;
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // A dialog already visible under the same tag blocks a second copy; one that is found but not
    // visible, or is of another class, does not.
    Fragment prev = manager.findFragmentByTag(tag);
    if (prev != null && prev instanceof UserLevelUpDialog) {
      if (((UserLevelUpDialog) prev).isVisible()) {
        return;
      }
    }
    super.show(manager, tag);
  }

  public void show(FragmentActivity activity, String tag) {
    // args is assigned only in onCreateDialog, so on an instance not yet shown the toast reads the
    // title from the arguments.
    if (!MiscUtils.hasDestroyed(activity)) {
      show(activity.getSupportFragmentManager(), tag);
    } else  if (getArguments() != null){
      ToastUtils.show(new Args(getArguments()).title);
    }
  }

  public void show(Fragment fragment, String tag) {
    if(fragment.isAdded()) {
      // getFragmentManager is the manager the host fragment belongs to, not its child manager, so
      // the dialog is added beside the host.
      show(fragment.getFragmentManager(), tag);
    } else  if (getArguments() != null){
      ToastUtils.show(new Args(getArguments()).title);
    }
  }

  /**
   * Collects values for create, with each setter returning the builder for chaining; the button
   * text and listener are set together only through setPositiveButton.
   */
  public static class Builder {

    int level;
    CharSequence title;
    String url;
    String okBtnText;
    String[] coupons;

    OnPositiveClickListener positiveListener;

    public Builder setCoupons(String[] coupons) {
      this.coupons = coupons;
      return this;
    }

    public Builder setLevel(int level) {
      this.level = level;
      return this;
    }

    public Builder setTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    public Builder setUrl(String url) {
      this.url = url;
      return this;
    }

    /**
     * Each call builds a fresh dialog and Bundle, and unset fields go in as 0 or null. No
     * cancelable value is written, so Args later falls back to true.
     */
    public UserLevelUpDialog create() {
      Bundle args = new Bundle();
      args.putInt(Args.KEY_LEVEL, level);
      args.putCharSequence(Args.KEY_TITLE, title);
      args.putString(Args.KEY_URL, url);
      args.putStringArray(Args.KEY_COUPONS, coupons);
      args.putString(Args.KEY_OK_BUTTON_TEXT, okBtnText);
      UserLevelUpDialog dialog = new UserLevelUpDialog();
      dialog.setPositiveButton(positiveListener);
      dialog.setArguments(args);
      return dialog;
    }

    public Builder setPositiveButton(String text, OnPositiveClickListener listener) {
      okBtnText = text;
      positiveListener = listener;
      return this;
    }
  }

  /**
   * Returning true for the back key consumes it, both down and up, so back presses do not close
   * the dialog; other keys fall through to the default handling.
   */
  @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }

  /**
   * Typed view of the arguments Bundle, rebuilt on each onCreateDialog; its key constants are
   * shared with Builder.
   */
  private static class Args {

    static final String KEY_LEVEL = "level";
    static final String KEY_TITLE = "title";
    static final String KEY_URL = "url";
    static final String KEY_COUPONS = "coupons";
    static final String KEY_OK_BUTTON_TEXT = "okBtnText";
    static final String KEY_CANCELABLE = "cancelable";

    private int level;
    private CharSequence title;
    private String[] coupons;
    private String okBtnText;
    private boolean cancelable;

    Args(Bundle args) {
      this.level = args.getInt(KEY_LEVEL);
      this.title = args.getCharSequence(KEY_TITLE);
      args.getString(KEY_URL); // the url is read but not kept
      this.coupons = args.getStringArray(KEY_COUPONS);
      this.okBtnText = args.getString(KEY_OK_BUTTON_TEXT);
      this.cancelable = args.getBoolean(KEY_CANCELABLE, true);
    }
  }

  public interface OnPositiveClickListener {
    void onClick();
  }
}
