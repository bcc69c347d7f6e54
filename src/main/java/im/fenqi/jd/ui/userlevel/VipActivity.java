/*
 * Level page for the user. onCreate binds views, injects the userLevelInfo passed through ARouter
 * and requests the VIP level configs for the logged-in user. When a successful response arrives,
 * showLevelInfo combines both sources to fill the avatar, name, multiplier and experience text. It
 * then trims the level list to the next milestone and wires a pager adapter and an indicator that
 * are both given a step of 4. Page changes and the page itself are reported to UbtServer under the
 * toolbar title.
 */
package im.fenqi.jd.ui.userlevel;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import im.fenqi.common.utils.DensityUtils;
import im.fenqi.common.utils.statusbar.StatusBarUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.account.AccountManager;
import im.fenqi.jd.activity.BaseActivity;
import im.fenqi.jd.adapter.VipLevelPagerAdapter;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.UserLevelInfo;
import im.fenqi.jd.model.VipLevelInfo;
import im.fenqi.jd.rx.RxTransformers;
import service.UbtServer;
import im.fenqi.jd.util.CommonUtils;
import im.fenqi.jd.view.AvatarProgressView;
import im.fenqi.jd.view.UserLevelIndicatorView;

import java.util.List;

@Route(path = "/user/vip", extras = 2)
public class VipActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Sends the level object as the "userLevel" extra; ARouter's withObject serializes it, and the
     * Autowired injector parses it back under the same key.
     */
    public static void launch(UserLevelInfo userLevel) {
        ARouter.getInstance().build("/user/vip")
                .withObject("userLevel", userLevel)
                .navigation();
    }

    @BindView(R.id.user_level_indicator)
    UserLevelIndicatorView mUserLevelIndicator;

    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    @BindView(R.id.avatar_pv)
    AvatarProgressView mAvatarPv;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_exp_multiplier)
    TextView mTvExpMutiplier;

    private TextView titleView;

    /**
     * Filled by ARouter.inject in onCreate; it stays null if no SerializationService exists, and
     * then showLevelInfo does nothing.
     */
    @Autowired(name="userLevel")
    UserLevelInfo userLevelInfo;

    @BindView(R.id.tv_level_value)
    TextView mTvLevelValue;

    /**
     * Nothing is requested for a logged-out user. Failed or empty responses are dropped by the
     * filter, so showLevelInfo only receives a non-null VipLevelInfo, and errors are just printed.
     */
    private void loadVipLevelInfo() {
        if (!AccountManager.isLogin()) {
            return;
        }
        ApiClient.getService().getVipLevelInfo(AccountManager.getUserId())
                .compose(RxTransformers.doApi(this))
                .filter(r -> r.isSuccess() && r.getData() != null)
                .subscribe(r -> showLevelInfo(r.getData()), Throwable::printStackTrace);
    }

    /**
     * Sets titleView, which getActivityName reads, so this has to run before any page event is
     * reported.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        titleView.setText("我的等级");
        setSupportActionBar(toolbar);
        // 设置返回箭头颜色
        final Drawable indicator = CommonUtils.getTintDrawable(im.fenqi.jd.R.mipmap.ic_arrow_back,
                ColorStateList.valueOf(Color.WHITE));
        toolbar.setNavigationIcon(indicator);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        initToolbar();
        // Binding needs the inflated layout, and injection comes before the request so
        // userLevelInfo is in place when the response is handled.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        loadVipLevelInfo();
        // getActivityName reads titleView here, which initToolbar has already set.
        UbtServer.getInstance().onPageEvent(getActivityName(), "活力花-我的等级");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The reported level is the page index times 4, e.g. page 2 reports Level:8.
        UbtServer.getInstance().onViewEvent("用户等级介绍", "scroll", "Level:" + position * 4);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtils.setLightStatusBar(this, false);
    }

    /**
     * Returns the first multiple of 20 above current that fits within maxLevel, and maxLevel once
     * current is past the last one. E.g. maxLevel 60 with current 25 gives 40, and current 60
     * gives 60. maxLevel 50 with current 45 gives 50, since only 20 and 40 are tried.
     */
    private int nextMilestone(int maxLevel, int current) {
        int milestoneNum = maxLevel / 20; // 每个里程碑代表20级
        for (int i = 1; i <= milestoneNum; i++) {
            int milestone = i * 20;
            if (current < milestone) {
                return milestone;
            }
        }
        return maxLevel;
    }

    private void showLevelInfo(VipLevelInfo levelInfo) {
        if (this.userLevelInfo == null || levelInfo == null) {
            return;
        }
        int currentLevel = this.userLevelInfo.getCurrentLevel();
        // Progress is the position inside a group of four levels, e.g. level 6 gives 2.
        mAvatarPv.setProgress(currentLevel % 4);

        String avatarUrl = this.userLevelInfo.getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The failure and clear callbacks are empty, so only a ready bitmap changes the avatar
            // on mAvatarPv.
            Glide.with(this)
                    .asBitmap()
                    .load(avatarUrl)
                    .into(new CustomViewTarget<AvatarProgressView, Bitmap>(mAvatarPv) {
                        @Override
                        protected void onResourceCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {

                        }


                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            getView().setAvatar(resource);
                        }
                    });
        } else {
            mAvatarPv.setAvatar(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_avatar));
        }
        mTvName.setText(this.userLevelInfo.getUserName());

        String expMutiplier = this.userLevelInfo.getExpMultiplier();
        // The multiplier is compared as text, so only an empty value or exactly "1" or "1.0" hides
        // it; e.g. "1.5" shows as x1.5.
        if (!TextUtils.isEmpty(expMutiplier)
                && !"1".equals(expMutiplier)
                && !"1.0".equals(expMutiplier)) {
            mTvExpMutiplier.setVisibility(View.VISIBLE);
            mTvExpMutiplier.setText(String.format("x%s", expMutiplier));
        } else {
            mTvExpMutiplier.setVisibility(View.GONE);
        }

        String txt = getString(R.string.current_level_exp_value, this.userLevelInfo.getCurrentExp());
        SpannableString ss = new SpannableString(txt);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Both spans cover all but the last three characters of the formatted text, enlarging and
        // bolding that part.
        ss.setSpan(sizeSpan, 0, txt.length()-3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(styleSpan, 0, txt.length()-3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvLevelValue.setText(ss);

        List<VipLevelInfo.Level> configs = levelInfo.levelConfigs;
        // The last config index is passed as the max level, e.g. 61 configs give 60. The subList
        // clear below then removes every config after the milestone, e.g. max 40 leaves 41
        // entries, and when max is the last index the range is empty. Because configs is the same
        // list as levelInfo.levelConfigs, the adapter and title loop see the trimmed list.
        int max = nextMilestone(configs.size() - 1, currentLevel);

        // 剔除下一个里程碑之后的等级
        configs.subList(max + 1, levelInfo.levelConfigs.size()).clear();

        // The adapter receives the trimmed level info; 4 matches the step used for avatar
        // progress, titles and page reporting.
        VipLevelPagerAdapter adapter = new VipLevelPagerAdapter(levelInfo, this.userLevelInfo, 4);
        mViewpager.setAdapter(adapter);
        mViewpager.setPageMargin(DensityUtils.dp2px(5.0f));
        mViewpager.addOnPageChangeListener(this);

        SparseArray<String> titles = new SparseArray<>();
        for (VipLevelInfo.Level level : levelInfo.levelConfigs) {
            // Only levels divisible by 4 get a title, keyed by level number.
            if (level.getLevel() % 4 == 0) {
                titles.put(level.getLevel(), level.getTitle());
            }
        }

        // The indicator spans level 0 to the milestone and marks the current level; its configs
        // are set before it is attached to the pager.
        mUserLevelIndicator.initConfigs(0, max, currentLevel, 4, titles);

        mUserLevelIndicator.setupWithViewPager(mViewpager);
    }

    @Override
    protected String getActivityName() {
        // Uses the toolbar title when it is non-blank after trimming, else the base name;
        // titleView must already be set by initToolbar.
        String activityName = titleView.getText().toString().trim();
        if (!TextUtils.isEmpty(activityName)) {
            return activityName;
        }
        return super.getActivityName();
    }
}
