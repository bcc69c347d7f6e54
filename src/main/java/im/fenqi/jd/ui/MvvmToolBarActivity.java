/*
 * Builds each screen as a vertical CustomInsetsLinearLayout holding the custom action bar with the
 * subclass's data-bound layout below it, then wires the toolbar. Titles go to a separate TextView
 * because the action bar's own title is turned off.
 */
package im.fenqi.jd.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import im.fenqi.common.base.BaseViewModel;
import im.fenqi.common.utils.KeyboardUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.view.CustomInsetsLinearLayout;

public abstract class MvvmToolBarActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends MvvmBaseActivity<V, VM> {

    protected Toolbar toolbar;

    private TextView titleView;

    /**
     * Needs the content view set first, since it finds the toolbar and title by id;
     * onCreateBinding calls it last.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back);
        toolbar.setNavigationOnClickListener((View view) -> {
            // Hides the soft keyboard before leaving the screen.
            KeyboardUtils.hiddenIMM(this);
            onBackPressed();
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected V onCreateBinding(Bundle savedInstanceState) {

        CustomInsetsLinearLayout contentView = new CustomInsetsLinearLayout(this);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setFitsSystemWindows(true);


        View customActionBar = getLayoutInflater().inflate(R.layout.custom_actionbar, contentView, false);
        contentView.addView(customActionBar);

        int layoutId = initContentView(savedInstanceState);
        // Inflated without attaching so it can be appended after the action bar.
        V vdBinding = DataBindingUtil.inflate(getLayoutInflater(), layoutId, contentView, false);
        contentView.addView(vdBinding.getRoot());
        setContentView(contentView);
        initToolbar();

        return vdBinding;
    }


    @Override
    public void setTitle(CharSequence title) {
        // titleView exists only after onCreateBinding, so calling this earlier fails. Null titles
        // are ignored, and unchanged text is not set again.
        String oldTitle = titleView.getText().toString();
        if (title != null && !title.equals(oldTitle)) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resource ids of zero or below are ignored.
        if (titleId > 0) {
            setTitle(getString(titleId));
        }
    }
}
