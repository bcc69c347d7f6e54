/*
 * Shows the user's messages in a paged list inside a pull-to-refresh layout. onCreate sets up the
 * adapter and the refresh and load-more listeners, then starts a first load. Every load goes
 * through loadMessages with a type code, and that code decides how the response is applied to the
 * list and how the refresh layout is finished. mPage is shared by all loads: it holds the next
 * page to request, is reset to 1 on refresh and goes up by one after each non-empty page.
 * finishWithFailure ends a refresh or load-more after a missing login, an unsuccessful result or
 * an error, and closes the progress on a first load that fails.
 */
package im.fenqi.jd.ui.messagecenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.activity.ToolBarActivity;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.MessageListInfo.MsgInfo;
import im.fenqi.jd.rx.RxTransformers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The class MessageActivity describe:消息中心
 */
@Route(path = "/message/list")
public class MessageActivity extends ToolBarActivity {
    @BindView(R.id.rv) RecyclerView mRv;
    @BindView(R.id.tv_empty) TextView mTvEmpty;
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
    /**
     * The adapter reads this list directly, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
     */
    private Items mItems = new Items();
    private MultiTypeAdapter mAdapter;
    /**
     * Next page to request; it starts at 1 because the first load does not reset it.
     */
    private int mPage = 1;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        setTitle(R.string.message_list_title);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(
                new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.divider_horizontal)
                        .sizeResId(R.dimen.divider_line_height).build());
        mAdapter = new MultiTypeAdapter();
        // Only MsgInfo is registered, so every entry put into mItems must be a MsgInfo.
        mAdapter.register(MsgInfo.class, new MessageListViewBinder());
        mAdapter.setItems(mItems);
        mRv.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Reset before the request because loadMessages reads mPage when it builds the call.
            mPage = 1;
            loadMessages(1);
        });
        // Load-more keeps mPage, so it asks for the page after the last one shown.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMessages(2));

        loadMessages(0);
    }

    // type: 0 = first load, 1 = pull to refresh, 2 = load more
    private void loadMessages(int type) {
        // Without a login no request is sent; a refresh or load-more is ended as failed.
        if (!AccountManager.isLogin()) {
            if (type != 0) {
                finishWithFailure(type);
            }
            return;
        }
        // The page is read here, at request time; for example, after pages 1 and 2 have loaded,
        // mPage is 3.
        ApiClient.getMessageList(AccountManager.getUserId(), mPage)
                .compose(RxTransformers.doApi(this))
                .doOnSubscribe(disposable -> {
                    // Only the first load shows the progress dialog; refresh and load-more use the
                    // refresh layout's own indicators.
                    if (type == 0) {
                        showProgress();
                    }
                })
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        List<MsgInfo> list = result.getData().getMsgList();
                        switch (type) {
                            // A refresh ends its header animation and then falls through to
                            // replace the list exactly as a first load does.
                            case 1:
                                mRefreshLayout.finishRefresh();
                                // fall through
                            case 0:
                                dismissProgress();
                                // An empty first page shows the empty text instead of the list and
                                // leaves mPage unchanged.
                                if (list == null || list.isEmpty()) {
                                    mTvEmpty.setVisibility(View.VISIBLE);
                                    mRv.setVisibility(View.GONE);
                                } else {
                                    mTvEmpty.setVisibility(View.GONE);
                                    mRv.setVisibility(View.VISIBLE);
                                    // Clears before adding, so a refresh drops earlier pages: with
                                    // mPage at 3, a refresh fetches page 1, shows only it and sets
                                    // mPage to 2.
                                    mItems.clear();
                                    mItems.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                    mPage++;
                                }
                                break;
                            case 2:
                                if (list == null || list.isEmpty()) {
                                    // In SmartRefreshLayout the arguments are delay, success and
                                    // no-more-data, so an empty page ends load-more at once and
                                    // marks that there is nothing further to load.
                                    mRefreshLayout.finishLoadMore(0, true, true);
                                } else {
                                    mItems.addAll(list);
                                    mAdapter.notifyDataSetChanged();
                                    mPage++;
                                    mRefreshLayout.finishLoadMore(true);
                                }
                                break;
                        }
                    } else {
                        finishWithFailure(type);
                    }
                }, throwable -> {
                    Logger.e("MessageActivity", throwable);

                    finishWithFailure(type);
                });
    }

    /**
     * Type 1 fails the refresh and type 2 fails the load-more; any other value, meaning a first
     * load, only closes the progress.
     */
    private void finishWithFailure(int type) {
        if (type == 1) {
            mRefreshLayout.finishRefresh(false);
        } else if (type == 2) {
            mRefreshLayout.finishLoadMore(false);
        } else {
            dismissProgress();
        }
    }
}
