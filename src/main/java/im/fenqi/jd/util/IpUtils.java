/*
 * Caches the device's public IP as reported by the server. updateRemoteIp fires an asynchronous
 * request; on success, it stores the "ip" field of the response data, which getRemoteIp returns.
 * Errors are swallowed and leave the previous value, which is "" before any success.
 */
package im.fenqi.jd.util;

import com.google.gson.JsonObject;

import im.fenqi.common.utils.Logger;
import im.fenqi.jd.api.ApiClient;
import im.fenqi.jd.model.Result;
import im.fenqi.jd.rx.RxTransformers;

import io.reactivex.functions.Consumer;

public class IpUtils {

  private static String remoteIp = "";

  public static String getRemoteIp() {
    return remoteIp;
  }

  public static void updateRemoteIp() {
    Logger.d("IpUtils", "updateRemoteIp");
    ApiClient.getRemoteIp().compose(RxTransformers.doApiQuiet(null))
        .subscribe(new Consumer<Result<JsonObject>>() {
          @Override
          public void accept(Result<JsonObject> jsonObjectResult) throws Exception {
            remoteIp = jsonObjectResult.getData().get("ip").getAsString();
          }
        }, (t) -> {

        });
  }
}
