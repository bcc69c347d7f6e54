/*
 * Fills the title, date and subtitle fields of a message-list row holder from the row's view and
 * nulls them on unbind. There is no decor-view constructor here, because the holder always passes
 * its own item view as the source.
 */
package im.fenqi.jd.ui.messagecenter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.fenqi.jd.R;

public class MessageListViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private MessageListViewBinder.ViewHolder target;

  public MessageListViewBinder$ViewHolder_ViewBinding(MessageListViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageListViewBinder.ViewHolder target = this.target;
    // A second unbind throws instead of nulling the holder's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvSubTitle = null;
  }
}
