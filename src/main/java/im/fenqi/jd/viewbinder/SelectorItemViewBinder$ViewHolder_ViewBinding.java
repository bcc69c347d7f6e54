/*
 * Binds the two views of a SelectorItemViewBinder.ViewHolder from its item layout, and fails with
 * the quoted field name when an id is missing or has the wrong type. unbind sets both fields back
 * to null.
 */
package im.fenqi.jd.viewbinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.fenqi.jd.R;

public class SelectorItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private SelectorItemViewBinder.ViewHolder target;

  public SelectorItemViewBinder$ViewHolder_ViewBinding(SelectorItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'mCheckBox'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectorItemViewBinder.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mTvTitle = null;
  }
}
