/*
 * Lists the user's message notification settings, each row with a switch handled by
 * MessageSettingListViewBinder. onCreate sets up the list and adapter and then loads once. Results
 * that are unsuccessful or have no data are filtered out, which leaves the list as it was, and
 * errors are only logged. Without a login nothing is requested and the list stays empty.
 */
package im.fenqi.jd.ui.messagecenter;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.activity.ToolBarActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.MessageSettingInfo;
import im.fenqi.jd.rx.RxTransformers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The class MessageSettingActivity describe:消息设置
 */
@Route(path = "/settings/messageSetting")
public class MessageSettingActivity extends ToolBarActivity {
    @BindView(R.id.rv) RecyclerView mRv;
    private MultiTypeAdapter mAdapter;
    private Items mItems = new Items();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        ButterKnife.bind(this);

        setTitle(R.string.msg_setting);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(
                new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.divider_horizontal)
                        .sizeResId(R.dimen.divider_line_height)
                        .build());
        mAdapter = new MultiTypeAdapter();
        // The binder receives this activity as its ViewActions, which it passes to doApi when a
        // switch change is sent.
        mAdapter.register(MessageSettingInfo.class, new MessageSettingListViewBinder(this));
        mAdapter.setItems(mItems);
        mRv.setAdapter(mAdapter);

        loadMessageSettings();
    }


    private void loadMessageSettings() {
        if (!AccountManager.isLogin()) {
            return;
        }
        ApiClient.getService()
                .getMessageSettingList(AccountManager.getUserId())
                .compose(RxTransformers.doApi(this))
                .filter(result -> result.isSuccess() && result.getData() != null)
                .subscribe(result -> {
                    List<MessageSettingInfo> list = result.getData();
                    // Replaces the whole list, so a repeated load does not add duplicate rows.
                    mItems.clear();
                    mItems.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }, throwable -> Logger.e("MessageSettingActivity", throwable));
    }
}
