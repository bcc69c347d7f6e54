/*
 * Fills the title and switch fields of a settings-row holder from the row's view and nulls them on
 * unbind. The switch must be a SwitchCompat, or findRequiredViewAsType fails.
 */
package im.fenqi.jd.ui.messagecenter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.fenqi.jd.R;

public class MessageSettingListViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private MessageSettingListViewBinder.ViewHolder target;

  public MessageSettingListViewBinder$ViewHolder_ViewBinding(
      MessageSettingListViewBinder.ViewHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mViewToggle = Utils.findRequiredViewAsType(source, R.id.view_toggle, "field 'mViewToggle'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    MessageSettingListViewBinder.ViewHolder target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mViewToggle = null;
  }
}
