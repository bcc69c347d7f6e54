/*
 * Binds one row per MessageSettingInfo, showing its name and a switch for its enabled state. When
 * the user flips the switch, the new value is written to the item and sent to the server for the
 * current user and that message type. The ViewActions given to the constructor is used only as the
 * argument to doApi for those requests.
 */
package im.fenqi.jd.ui.messagecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.fenqi.common.base.ViewActions;
import im.fenqi.common.utils.DensityUtils;
import im.fenqi.common.utils.Logger;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.MessageSettingInfo;
import im.fenqi.jd.rx.RxTransformers;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The class MessageSettingListViewBinder describe:消息设置列表布局binder
 */
public class MessageSettingListViewBinder extends ItemViewBinder<MessageSettingInfo, MessageSettingListViewBinder.ViewHolder> {

    /**
     * The host passed to doApi for each switch request.
     */
    private ViewActions mActivity;

    public MessageSettingListViewBinder(ViewActions activity) {
        mActivity = activity;
    }

    @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_message_setting_list_item, parent, false);
        return new ViewHolder(root);
    }

    @Override protected void onBindViewHolder(ViewHolder holder, final MessageSettingInfo item) {
        final Context context = holder.itemView.getContext();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The first row gets a 10dp top margin and every other row gets 0, so a recycled holder
        // does not keep the first row's margin.
        if (getPosition(holder) == 0) {
            params.topMargin = DensityUtils.dp2px(10.0f);
        } else {
            params.topMargin = 0;
        }
        holder.itemView.setLayoutParams(params);
        holder.mTvTitle.setText(item.getMsgName());
        // drop the listener of a recycled row so setChecked does not update the previous item
        holder.mViewToggle.setOnCheckedChangeListener(null);
        // Because the listener was removed just before, setting the saved state here sends no
        // request.
        holder.mViewToggle.setChecked(item.isEnable());
        holder.mViewToggle.setOnCheckedChangeListener((compoundButton, b) -> {
            // The item is updated before the request, and the response is ignored while an error
            // is only logged, so the item keeps the new value either way.
            item.setEnable(b);
            ApiClient.updateMsgSetting(AccountManager.getUserId(), item.getMsgType(), item.isEnable())
                    .compose(RxTransformers.doApi(mActivity))
                    .subscribe(result -> {
                    }, throwable -> Logger.e("MessageSettingListViewBinder", throwable));
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title) TextView mTvTitle;
        @BindView(R.id.view_toggle) SwitchCompat mViewToggle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
