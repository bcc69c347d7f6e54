/*
 * Base view-model that lets screen logic request UI work without holding a view. Each request is
 * posted to a one-shot event in UiEvents, which BaseFragment observes and carries out. It also
 * owns an optional model and a CompositeDisposable; when the view-model is cleared it notifies the
 * model and clears the collected subscriptions. The fragment injects a lifecycle provider built
 * from its own lifecycle, while the lifecycle callbacks here only log. getUC creates the events
 * holder, so it must be called before any method that posts an event.
 */
package im.fenqi.common.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import im.fenqi.common.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class BaseViewModel<M extends BaseModel> extends AndroidViewModel implements IBaseViewModel,
    Consumer<Disposable>, ViewActions {
  protected M model;
  /**
   * Collects subscriptions added through addDisposable or accept, so onCleared can cancel them
   * together.
   */
  private CompositeDisposable disposables;
  private BaseViewModel<M>.UiEvents uc;
  /**
   * Null until injectLifecycleProvider runs; getLifecycleProvider returns whatever is stored,
   * including null.
   */
  private LifecycleProvider lifecycleProvider;

  public BaseViewModel(@NonNull Application application, M model) {
    super(application);
    this.model = model;
    disposables = new CompositeDisposable();
  }

  public BaseViewModel(@NonNull Application application) {
    this(application, null);
  }

  protected void addDisposable(Disposable disposable) {
    if (disposables == null) {
      disposables = new CompositeDisposable();
    }
    disposables.add(disposable);
  }

  protected String getString(int resId) {
    return getApplication().getString(resId);
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // model is null when the one-argument constructor was used.
    if (model != null) {
      model.onCleared();
    }
    if (disposables != null) {
      // clear disposes every collected subscription but keeps the container usable, so later
      // addDisposable calls still work.
      disposables.clear();
    }
  }

  @Override
  public void dismissProgress() {
    // postValue hands the value to the main thread, where it passes through
    // SingleLiveEvent.setValue and marks the event pending, so this may be called from any thread.
    uc.showProgressEvent.postValue(false);
  }

  public void finish() {
    // call goes straight to setValue, which is main-thread only, unlike the postValue used by most
    // other requests here.
    uc.finishEvent.call();
  }

  @Override
  public <E> LifecycleProvider<E> getLifecycleProvider() {
    return lifecycleProvider;
  }

  public BaseViewModel<M>.UiEvents getUC() {
    // Created lazily. The event methods read uc directly and throw NullPointerException until this
    // has run; BaseFragment.observeViewModel calls it first.
    if (uc == null) {
      uc = new UiEvents();
    }
    return uc;
  }

  //注入RxLifecycle生命周期
  public void injectLifecycleProvider(LifecycleOwner lifecycleOwner) {
    // Wraps the owner's lifecycle so Rx streams can be bound to it; BaseFragment passes itself,
    // giving the fragment lifecycle.
    lifecycleProvider = AndroidLifecycle.createLifecycleProvider(lifecycleOwner);
  }

  @Override
  public void onAny(LifecycleOwner owner, Lifecycle.Event event) {

  }

  public void onBackPressed() {
    uc.onBackPressedEvent.call();
  }

  @Override
  public void onCreate() {
    Log.d("BaseViewModel", "onCreate");
  }

  @Override
  public void onDestroy() {
    Log.d("BaseViewModel", "onDestroy");
  }

  @Override
  public void onNoService(String message) {
    uc.noServiceEvent.postValue(message);
  }

  @Override
  public void onPause() {
    Log.d("BaseViewModel", "onPause");
  }

  @Override
  public void onResume() {
    Log.d("BaseViewModel", "onResume");
  }

  @Override
  public void onStart() {
    Log.d("BaseViewModel", "onStart");
  }

  @Override
  public void onStop() {
    Log.d("BaseViewModel", "onStop");
  }

  @Override
  public void registerRxBus() {
  }

  @Override
  public void removeRxBus() {
  }

  public void showDialog(DialogFragment fragment, String tag) {
    uc.showDialogEvent.postValue(new Pair<DialogFragment, String>(fragment, tag));
  }

  public void showMessage(String message) {
    ToastUtils.show(message);
  }

  public void showMessage(int resId) {
    ToastUtils.show(resId);
  }

  @Override
  public void showProgress() {
    uc.showProgressEvent.postValue(true);
  }

  public void startActivity(Intent intent) {
    uc.startActivityEvent.postValue(new Pair<Intent, Bundle>(intent, null));
  }

  public void startContainerActivity(String canonicalName) {
    startContainerActivity(canonicalName, null);
  }

  public void startActivity(Intent intent, Bundle bundle) {
    uc.startActivityEvent.postValue(new Pair<Intent, Bundle>(intent, bundle));
  }

  public void startContainerActivity(String canonicalName, Bundle bundle) {
    // Packs the class name and the optional bundle into a map; BaseFragment reads them back under
    // the same ExtraKeys and opens ContainerActivity.
    Map<String, Object> params = new HashMap<>();
    params.put(ExtraKeys.CANONICAL_NAME_KEY, canonicalName);
    if (bundle != null) {
      params.put(ExtraKeys.BUNDLE_KEY, bundle);
    }
    uc.startContainerActivityEvent.postValue(params);
  }

  @Override
  public void accept(Disposable disposable) {
    // As a Consumer<Disposable> this view-model can be passed where Rx expects a subscribe
    // callback, so each new subscription is added to disposables.
    addDisposable(disposable);
  }

  /**
   * Holds one event per kind of UI request; BaseFragment.observeViewModel reads them through these
   * getters.
   */
  public final class UiEvents extends SingleLiveEvent {
    private SingleLiveEvent<Pair<DialogFragment, String>> showDialogEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> showProgressEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<String> noServiceEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Pair<Intent, Bundle>> startActivityEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Map<String, Object>> startContainerActivityEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Void> finishEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Void> onBackPressedEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<Void> getFinishEvent() {
      return finishEvent;
    }

    public SingleLiveEvent<String> getNoServiceEvent() {
      return noServiceEvent;
    }

    public SingleLiveEvent<Void> getOnBackPressedEvent() {
      return onBackPressedEvent;
    }

    public SingleLiveEvent<Pair<DialogFragment, String>> getShowDialogEvent() {
      return showDialogEvent;
    }

    public SingleLiveEvent<Boolean> getShowProgressEvent() {
      return showProgressEvent;
    }

    public SingleLiveEvent<Pair<Intent, Bundle>> getStartActivityEvent() {
      return startActivityEvent;
    }

    public SingleLiveEvent<Map<String, Object>> getStartContainerActivityEvent() {
      return startContainerActivityEvent;
    }
  }

  public static final class ExtraKeys {
    //跳转页面时携带的参数的key
    public static String CLASS_KEY = "CLASS";
    public static String CANONICAL_NAME_KEY = "CANONICAL_NAME";
    public static String BUNDLE_KEY = "BUNDLE";
  }
}
