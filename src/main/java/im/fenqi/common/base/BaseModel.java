/*
 * Base for models; its empty onCleared hook is called by BaseViewModel.onCleared.
 */
package im.fenqi.common.base;

/**
 * Model基类
 */
public class BaseModel {
  public void onCleared(){

  }
}
