/*
 * Base for screens with a custom toolbar. setContentView(int) stacks an inflated toolbar above the
 * given layout in a vertical container, then makes that toolbar the action bar with a back arrow.
 * Titles go to a separate TextView rather than the action bar, so setTitle and getActivityName
 * depend on setContentView(int) having run.
 */
package im.fenqi.jd.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import im.fenqi.common.utils.KeyboardUtils;
import im.fenqi.jd.R;
import im.fenqi.jd.view.CustomInsetsLinearLayout;

public abstract class ToolBarActivity extends BaseActivity {

    protected Toolbar toolbar;

    private TextView titleView;

    private void initToolbar() {
        // Runs after the wrapper is set as content, since both views are looked up by id in it;
        // titleView must be found before setTitle(getInitialTitle()) reads it.
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        setTitle(getInitialTitle());
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back);
        // The back arrow hides the keyboard and then handles back like the system key.
        toolbar.setNavigationOnClickListener(v -> {
            KeyboardUtils.hiddenIMM(ToolBarActivity.this);
            onBackPressed();
        });

        // The action bar's own title is hidden, so only titleView shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        CustomInsetsLinearLayout capsuleLinearLayout = new CustomInsetsLinearLayout(this);
        capsuleLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        capsuleLinearLayout.setOrientation(LinearLayout.VERTICAL);
        capsuleLinearLayout.setFitsSystemWindows(true);

        // Inflated against the container without attaching, so layout params come from it; the
        // toolbar is added first, then the content.
        View toolbar = getLayoutInflater().inflate(R.layout.custom_actionbar, capsuleLinearLayout, false);
        capsuleLinearLayout.addView(toolbar);

        View view = getLayoutInflater().inflate(layoutResID, capsuleLinearLayout, false);
        capsuleLinearLayout.addView(view);

        // Calls the View overload, so this method does not call itself again.
        setContentView(capsuleLinearLayout);

        initToolbar();
    }

    @Override
    public void setTitle(CharSequence title) {
        String curTitle = titleView.getText().toString();

        // A null title, or one equal to the current text, leaves the view untouched.
        if (title == null || title.equals(curTitle)) {
            return;
        }

        titleView.setText(title);
    }

    @Override
    protected String getActivityName() {
        // Falls back to the base name when the title is blank after trimming.
        String title = titleView.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            return title;
        }

        return super.getActivityName();
    }

    @Override
    public void setTitle(int titleId) {
        // Resource ids of 0 or below are ignored.
        if (titleId > 0) {
            setTitle(getString(titleId));
        }
    }

    // initial toolbar title, subclasses may override
    protected String getInitialTitle() {
        // With this empty default, setTitle sees no change when the layout's title text is also
        // empty, and does nothing.
        return "";
    }

}
