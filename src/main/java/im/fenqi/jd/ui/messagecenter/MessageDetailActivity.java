/*
 * Shows one message's title, content and creation time on the "/message/detail" route. onCreate
 * binds the views and then lets ARouter inject mMsgInfo from the "msgInfo" extra, so both are set
 * before any field is read. With no message passed, only the screen title is set.
 */
package im.fenqi.jd.ui.messagecenter;

import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.utils.DateUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.activity.ToolBarActivity;
import im.fenqi.jd.model.MessageListInfo.MsgInfo;

/**
 * The class MessageDetailActivity describe:消息详情
 */
@Route(path = "/message/detail")
public class MessageDetailActivity extends ToolBarActivity {

    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_date) TextView mTvDate;
    @BindView(R.id.tv_content) TextView mTvContent;
    @BindView(R.id.ll_rootlayout) LinearLayout mLlRootlayout;

    /**
     * Set by ARouter injection from the object that the list row passes when it opens this screen;
     * it can be null.
     */
    @Autowired(name = "msgInfo") MsgInfo mMsgInfo;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_detail);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        setTitle(R.string.message_detail_title);
        if (mMsgInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The list row uses this same title-plus-id name for its shared view, so the scene
                // transition can match the two; setTransitionName exists only from API 21.
                mLlRootlayout.setTransitionName(mMsgInfo.getTitle() + mMsgInfo.getMId());
            }
            mTvTitle.setText(mMsgInfo.getTitle());
            mTvContent.setText(mMsgInfo.getContent());
            mTvDate.setText(DateUtils.getDateStr(mMsgInfo.getCreateTime(), "yyyy/MM/dd   HH:mm:ss"));
        }
    }
}
