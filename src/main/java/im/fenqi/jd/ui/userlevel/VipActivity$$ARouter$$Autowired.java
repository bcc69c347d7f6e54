/*
 * ARouter injector for VipActivity: inject looks up the SerializationService, parses the
 * "userLevel" string extra into a UserLevelInfo and assigns it to the target's userLevelInfo
 * field.
 */
package im.fenqi.jd.ui.userlevel;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import im.fenqi.jd.model.UserLevelInfo;

public class VipActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        VipActivity substitute = (VipActivity)target;
        // Without a SerializationService the field stays unset and only an error is logged, so
        // VipActivity has to cope with a null userLevelInfo.
        if (null != serializationService) {
            substitute.userLevelInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("userLevel"), new TypeWrapper<UserLevelInfo>(){}.getType());
        } else {
            Log.e("ARouter::" ,"You want automatic inject the field 'mUserLevel' in class 'VipActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
    }
}
