/*
 * Fills MyViewModel's feedback field by route lookup when the view model's constructor calls
 * ARouter inject; a null lookup leaves the field null, which onOpenFeedback checks.
 */
package im.fenqi.jd.ui.mypage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.common.service.IFeedback;

public class MyViewModel$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyViewModel substitute = (MyViewModel)target;
    substitute.feedback = (IFeedback) ARouter.getInstance().build("/aliyun/feedback").navigation();
  }
}
