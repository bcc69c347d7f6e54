/*
 * Creates and binds the rows of the message list for MsgInfo items. Each bind sets the row's top
 * margin, texts and enabled state from the item, then attaches a click listener. A click sends a
 * mark-read request and, without waiting for its result, opens the detail screen with a
 * shared-element transition. A successful result only updates the item's status and redraws that
 * row.
 */
package im.fenqi.jd.ui.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.utils.DateUtils;
import im.fenqi.common.utils.DensityUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.MessageListInfo.MsgInfo;
import im.fenqi.jd.rx.RxTransformers;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The class MessageListViewBinder describe:消息中心ViewBinder
 */
public class MessageListViewBinder extends ItemViewBinder<MsgInfo, MessageListViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.message_list_item, parent, false);
        return new ViewHolder(root);
    }

    @Override protected void onBindViewHolder(final ViewHolder holder, final MsgInfo item) {
        final Context context = holder.itemView.getContext();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The first row gets a 10dp top margin and every other row gets 0; the else branch is
        // needed because recycled holders would keep the first row's margin.
        if (getPosition(holder) == 0) {
            params.topMargin = DensityUtils.dp2px(10.0f);
        } else {
            params.topMargin = 0;
        }
        holder.itemView.setLayoutParams(params);
        holder.mTvTitle.setText(item.getTitle());
        holder.mTvDate.setText(DateUtils.getDateStr(item.getCreateTime(), "MM/dd"));
        holder.mTvSubTitle.setText(item.getSubTitle());
        // Status 0 enables the title and subtitle, and any other status disables them; for
        // example, the 1 set after marking read disables them when the row is next bound.
        final boolean isSubTitleRead = item.getStatus() == 0;
        holder.mTvTitle.setEnabled(isSubTitleRead);
        holder.mTvSubTitle.setEnabled(isSubTitleRead);
        holder.itemView.setOnClickListener(v -> {
            ApiClient.markRead(item.getMId(), AccountManager.getUserId())
                    .compose(RxTransformers.doApiQuiet(null))
                    .subscribe(result -> {
                        if (result.isSuccess()) {
                            // The item is changed in place, so the rebind triggered by
                            // notifyItemChanged reads the new status for this row only.
                            item.setStatus(1);
                            getAdapter().notifyItemChanged(getPosition(holder));
                        }
                    }, throwable -> {
                        Logger.e("MessageListViewBinder", throwable);
                    });
            // The name, title followed by id, must equal the one MessageDetailActivity gives its
            // root layout, or the transition finds no matching view.
            Pair<View, String> p2 = Pair.create(holder.itemView, item.getTitle() + item.getMId());
            // The cast requires the row's context to be an Activity.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, p2);
            ARouter.getInstance()
                    .build("/message/detail")
                    .withObject("msgInfo", item)
                    .withOptionsCompat(options)
                    .navigation(context);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title) TextView mTvTitle;
        @BindView(R.id.tv_date) TextView mTvDate;
        @BindView(R.id.tv_sub_title) TextView mTvSubTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
