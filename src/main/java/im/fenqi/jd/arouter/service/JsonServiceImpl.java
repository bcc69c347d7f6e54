/*
 * JSON serialization service that ARouter finds at /service/json and uses to convert objects
 * passed between routes; every conversion goes through JsonUtils.
 */
package im.fenqi.jd.arouter.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;

import im.fenqi.common.utils.JsonUtils;

import java.lang.reflect.Type;

@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {
    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        // A Class is also a Type, so both parse entry points share parseObject and the default
        // JsonUtils instance.
        return parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JsonUtils.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JsonUtils.getDefault().fromJson(input, clazz);
    }

    @Override
    public void init(Context context) {

    }
}
