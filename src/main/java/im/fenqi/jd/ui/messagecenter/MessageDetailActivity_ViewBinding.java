/*
 * Assigns MessageDetailActivity's title, date, content and root layout fields from its view tree
 * and nulls them on unbind. The one-argument constructor searches the window's decor view. A
 * missing id or a view of the wrong type makes findRequiredViewAsType fail while the activity
 * binds.
 */
package im.fenqi.jd.ui.messagecenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.fenqi.jd.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLlRootlayout = Utils.findRequiredViewAsType(source, R.id.ll_rootlayout, "field 'mLlRootlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise silently null fields of an activity
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvContent = null;
    target.mLlRootlayout = null;
  }
}
