/*
 * Generic base fragment that wires a data-binding layout to a lifecycle-aware view-model and turns
 * the view-model's one-shot UI events into fragment actions. onCreateView inflates the layout
 * whose id the subclass returns and keeps the binding. onViewCreated then resolves or creates the
 * view-model, binds it into the layout, subscribes to its events and runs the subclass hooks.
 * Because the binding and viewModel fields are shared by these steps, onCreateView must run before
 * bindViewModel, and bindViewModel before anything that touches viewModel; onDestroyView undoes
 * the lifecycle observation and unbinds the layout.
 */
package im.fenqi.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Subclasses supply the binding type V and the view-model type VM as concrete type arguments;
 * bindViewModel reads VM back by reflection when initViewModel returns null.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel>
    extends Fragment {
  protected V binding;
  protected VM viewModel;
  /**
   * Data-binding variable id returned by initVariableId, kept so refreshLayout can rebind the same
   * slot.
   */
  private int variableId;

  private void bindViewModel() {
    variableId = initVariableId();
    viewModel = initViewModel();
    if (viewModel == null) {
      Type type = getClass().getGenericSuperclass();
      Class<VM> modelClass;
      if (type instanceof ParameterizedType) {
        // Index 1 is the second type argument, VM. With class LoginFragment extends
        // BaseFragment<LoginBinding, LoginViewModel>, this yields LoginViewModel.class. Only the
        // direct superclass is inspected, so the type arguments must be written on that
        // declaration.
        modelClass = (Class<VM>) ((ParameterizedType) type).getActualTypeArguments()[1];
      } else {
        //如果没有指定泛型参数，则默认使用BaseViewModel
        modelClass = (Class<VM>) BaseViewModel.class;
      }
      // The provider is scoped to this fragment, so the same instance is returned after a
      // configuration change rather than a new one.
      viewModel = createViewModel(this, modelClass);
    }
    // binding was assigned in onCreateView, which the framework runs before onViewCreated calls
    // this method.
    binding.setVariable(variableId, viewModel);
    //让ViewModel拥有View的生命周期感应
    getLifecycle().addObserver(viewModel);
    //注入RxLifecycle生命周期
    viewModel.injectLifecycleProvider(this);
  }

  //刷新布局
  public void refreshLayout() {
    // Before bindViewModel has run, viewModel is null and nothing is rebound.
    if (viewModel != null) {
      binding.setVariable(variableId, viewModel);
    }
  }

  public <T extends ViewModel> T createViewModel(Fragment fragment, Class<T> cls) {
    return ViewModelProviders.of(fragment).get(cls);
  }

  public abstract int initContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState);

  /**
   * 初始化ViewModel的id
   *
   * @return BR的id
   */
  public abstract int initVariableId();

  /**
   * 初始化ViewModel
   *
   * @return 继承BaseViewModel的ViewModel
   */
  public VM initViewModel() {
    return null;
  }

  public void initData() {
    //use for init data
  }

  public void initParam() {
  }

  public void initViewObservable() {
    //use for observe event
  }

  /**
   * Every observer is tied to this fragment's view lifecycle. Each event is a SingleLiveEvent, so a
   * value is delivered to one observer at most once.
   */
  protected void observeViewModel() {
    viewModel.getUC().getShowDialogEvent()
        .observe(
            getViewLifecycleOwner(),
            pair -> showDialog((DialogFragment) ((Pair) pair).first, (String) ((Pair) pair).second)
        );
    viewModel.getUC().getShowProgressEvent()
        .observe(
            getViewLifecycleOwner(),
            showProgress -> showProgress((Boolean) showProgress)
        );
    viewModel.getUC().getNoServiceEvent()
        .observe(
            getViewLifecycleOwner(),
            message -> onNoService((String) message)
        );

    viewModel.getUC().getStartActivityEvent()
        .observe(getViewLifecycleOwner(), new Observer<Pair<Intent, Bundle>>() {
              @Override
              public void onChanged(Pair<Intent, Bundle> pair) {
                // The bundle's extras are merged into the intent before launch; a null bundle
                // leaves the intent exactly as posted.
                if (pair.second != null) {
                  pair.first.putExtras(pair.second);
                }
                startActivity(pair.first);
              }
            }
        );
    viewModel.getUC().getStartContainerActivityEvent()
        .observe(
            getViewLifecycleOwner(), new Observer<Map<String, Object>>() {
              @Override
              public void onChanged(Map<String, Object> params) {
                // These keys match the ones BaseViewModel.startContainerActivity writes; the
                // bundle entry is absent when no bundle was given, so bundle is null here.
                String canonicalName = (String) params.get(BaseViewModel.ExtraKeys.CANONICAL_NAME_KEY);
                Bundle bundle = (Bundle) params.get(BaseViewModel.ExtraKeys.BUNDLE_KEY);
                startContainerActivity(canonicalName, bundle);
              }
            }
        );
    viewModel.getUC().getFinishEvent()
        .observe(getViewLifecycleOwner(), new Observer<Void>() {
          @Override
          public void onChanged(Void v) {
            getActivity().finish();
          }
        });
    viewModel.getUC().getOnBackPressedEvent()
        .observe(getViewLifecycleOwner(), new Observer<Void>() {
          @Override
          public void onChanged(Void v) {
            getActivity().onBackPressed();
          }
        });
  }

  /**
   * 是否可以返回
   *
   * @return true:可返回
   */
  public boolean isBackPressed() {
    return false;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initParam();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The subclass returns a layout id; attachToRoot is false because the fragment manager
    // attaches the returned root view itself.
    int layoutId = initContentView(inflater, container, savedInstanceState);
    binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    //移除ViewModel的生命周期观察
    getLifecycle().removeObserver(viewModel);
    if (viewModel != null) {
      viewModel.removeRxBus();
    }

    if (binding != null) {
      // After unbind the binding stops reacting to data changes; the next onCreateView assigns a
      // fresh binding.
      binding.unbind();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    //私有的ViewModel与View的契约事件回调逻辑
    bindViewModel();
    //私有的ViewModel的通用事件回调绑定
    observeViewModel();
    //页面数据初始化方法
    initData();
    //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
    initViewObservable();
    //注册RxBus
    viewModel.registerRxBus();
  }


  protected abstract void showProgress(boolean show);

  protected void onNoService(String message) {
  }

  public void showDialog(DialogFragment fragment, String tag) {
    // Uses getFragmentManager, the manager this fragment belongs to, rather than its child
    // fragment manager.
    fragment.show(getFragmentManager(), tag);
  }

  public void startActivity(Class<?> clz) {
    startActivity(new Intent(getContext(), clz));
  }

  public void startContainerActivity(String canonicalName) {
    startContainerActivity(canonicalName, null);
  }

  public void startActivity(Class<?> clz, Bundle bundle) {
    Intent intent = new Intent(getContext(), clz);
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    startActivity(intent);
  }

  public void startContainerActivity(String canonicalName, Bundle bundle) {
    Intent intent = new Intent(getContext(), ContainerActivity.class);
    // The target fragment name travels under the extra key "fragment" and its arguments under
    // "bundle". These differ from the ExtraKeys map keys, which are used only between the
    // view-model and this fragment.
    intent.putExtra("fragment", canonicalName);
    if (bundle != null) {
      intent.putExtra("bundle", bundle);
    }
    startActivity(intent);
  }

}
