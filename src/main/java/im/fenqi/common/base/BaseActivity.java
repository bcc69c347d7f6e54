package im.fenqi.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import im.fenqi.common.utils.MiscUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Activity counterpart of BaseFragment: shows a data-binding layout and attaches a ViewModel to
 * it. Keep the type parameter order: the second argument is read as the ViewModel class.
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel>
        extends AppCompatActivity {
    protected V binding;
    protected VM viewModel;

    /**
     * Order: binding, ViewModel, UI events, initData, initViewObservable, then the bus.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = onCreateBinding(savedInstanceState);
        bindViewModel();
        observeViewModel();
        initData();
        initViewObservable();
        viewModel.registerRxBus();
    }

    /**
     * Sets the layout from initContentView as the content view. Override to wrap it in other
     * views; the returned binding is the one the ViewModel is bound to.
     */
    protected V onCreateBinding(Bundle savedInstanceState) {
        return DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
    }

    private void bindViewModel() {
        Type type = getClass().getGenericSuperclass();
        Class<VM> modelClass;
        if (type instanceof ParameterizedType) {
            // Only the direct superclass is inspected, as in BaseFragment.
            modelClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1];
        } else {
            modelClass = (Class<VM>) BaseViewModel.class;
        }
        viewModel = ViewModelProviders.of(this).get(modelClass);
        binding.setVariable(initVariableId(), viewModel);
        // The ViewModel's lifecycle hooks follow this activity.
        getLifecycle().addObserver(viewModel);
        viewModel.injectLifecycleProvider(this);
    }

    /**
     * getUC creates the events the ViewModel helpers post to, so it must run before any of them.
     */
    private void observeViewModel() {
        BaseViewModel.UiEvents uc = viewModel.getUC();
        uc.getShowDialogEvent().observe(this, pair -> {
            Pair<DialogFragment, String> p = (Pair<DialogFragment, String>) pair;
            p.first.show(getSupportFragmentManager(), p.second);
        });
        uc.getShowProgressEvent().observe(this, show -> showProgress((Boolean) show));
        uc.getNoServiceEvent().observe(this, message -> onNoService((String) message));
        uc.getStartActivityEvent().observe(this, pair -> {
            Pair<Intent, Bundle> p = (Pair<Intent, Bundle>) pair;
            if (p.second != null) {
                p.first.putExtras(p.second);
            }
            startActivity(p.first);
        });
        uc.getStartContainerActivityEvent().observe(this, params -> {
            Map<String, Object> map = (Map<String, Object>) params;
            Intent intent = new Intent(this, ContainerActivity.class);
            intent.putExtra("fragment", (String) map.get(BaseViewModel.ExtraKeys.CANONICAL_NAME_KEY));
            Bundle bundle = (Bundle) map.get(BaseViewModel.ExtraKeys.BUNDLE_KEY);
            if (bundle != null) {
                intent.putExtra("bundle", bundle);
            }
            startActivity(intent);
        });
        uc.getFinishEvent().observe(this, v -> finish());
        uc.getOnBackPressedEvent().observe(this, v -> onBackPressed());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(viewModel);
        viewModel.removeRxBus();
        binding.unbind();
    }

    /**
     * True once this activity is finishing or destroyed.
     */
    public boolean hasDestroyed() {
        return MiscUtils.hasDestroyed(this);
    }

    public abstract int initContentView(Bundle savedInstanceState);

    /**
     * @return the BR id of the ViewModel variable in the layout
     */
    public abstract int initVariableId();

    public abstract void initData();

    public abstract void initViewObservable();

    public abstract void showProgress(boolean show);

    protected abstract void onNoService(String message);
}
