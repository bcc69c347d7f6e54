/*
 * View-facing operations that BaseViewModel implements by posting UI events and exposing its
 * injected lifecycle provider.
 */
package im.fenqi.common.base;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * <pre>
 *     desc   : 封装了View层相关共用的方法
 * </pre>
 */
public interface ViewActions {
  void showProgress();

  void dismissProgress();

  void onNoService(String message);

  <E> LifecycleProvider<E> getLifecycleProvider();
}
