/*
 * Takes a camera request from the web page as JSON and opens a capture screen once camera
 * permission is granted. The config is parsed into CameraConfigInfo, its facing is filled in if
 * absent, and its action is kept in jsCallback. After a result of 0 from the permission stream,
 * the type picks a card-capture or a general camera fragment. That fragment is either pushed onto
 * the current page stack or hosted in a new ContainerActivity started for result. parseResult
 * later relies on jsCallback to send the image data back to the page, then releases the host.
 */
package im.fenqi.jd.h5.widget

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import im.fenqi.common.utils.JsonUtils
import im.fenqi.common.utils.Logger
import im.fenqi.jd.activity.ContainerActivity
import im.fenqi.jd.fragment.CameraFragment
import im.fenqi.jd.fragment.CardPictureTakeFragment
import im.fenqi.jd.h5.WidgetHost
import im.fenqi.jd.model.CameraConfigInfo
import im.fenqi.jd.util.CommonUtils
import im.fenqi.jd.util.PermissionUtils
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class CameraWidget(host: WidgetHost) : AbsJsInterfaceWidget(host) {
    /**
     * Lets through only a permission result of 0, so any other result never opens a capture
     * screen.
     */
    private object SuccessPredicate : Predicate<Int> {
        override fun test(t: Int): Boolean {
            return t == 0
        }
    }

    /**
     * Errors on the permission stream are only printed, and the page gets no callback.
     */
    private object ErrorPrinter : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }


    override fun exec(paramJson: String) {
        // When fromJson yields null, the call ends without saving a callback or asking for
        // permission.
        val configInfo = JsonUtils.fromJson(paramJson, CameraConfigInfo::class.java) ?: return
        jsCallback = configInfo.action
        // Facing is filled in only when empty: type "self" gets "front", and every other type gets
        // "back", e.g. type "card" with no facing becomes "back".
        if (TextUtils.isEmpty(configInfo.facing)) {
            if (configInfo.type == "self") {
                configInfo.facing = "front"
            } else {
                configInfo.facing = "back"
            }
        }
        val requestPermissionAndGetResult = PermissionUtils.handle(
            pageFragment.activity,
            *arrayOf(Manifest.permission.CAMERA)
        )
        requestPermissionAndGetResult
            .filter(SuccessPredicate)
            .subscribe(Consumer { integer: Int? ->
                val fragment = pageFragment
                val stackInfo = fragment.stackInfo
                // The group id is null when the fragment has no stack info, and is passed on like
                // that.
                val gid = stackInfo?.groupId
                val pageBundle =
                    if (configInfo.type == "card") {
                        CardPictureTakeFragment.PageBundle(
                            configInfo,
                            gid
                        )
                    } else {
                        CameraFragment.PageBundle(
                            configInfo,
                            gid
                        )
                    }
                // A non-empty pushTo keeps the capture inside the current fragment's stack, so no
                // activity result and no parseResult follow from this path.
                if (!TextUtils.isEmpty(configInfo.pushTo)) {
                    fragment.pushStack(pageBundle)
                } else {
                    val cls = ArrayList<String>()
                    if (configInfo.type == "card") {
                        cls.add(CardPictureTakeFragment::class.java.name)
                    } else {
                        cls.add(CameraFragment::class.java.name)
                    }
                    val intent = ContainerActivity.getNewIntent(
                        null,
                        pageBundle, cls
                    )
                    // The result of this launch returns through parseResult under code 2008.
                    launchActivityForResult(intent, requestCode())
                }
            }, ErrorPrinter)
    }

    override fun requestCode(): Int {
        return 2008
    }


    override fun parseResult(requestCode: Int, result: Intent?) {
        val callJs = jsCallback
        // Sends {"image": ...}, built from the "img_path" extra, to the saved callback.
        // releaseHost below runs whether or not anything is sent.
        if (requestCode == Activity.RESULT_OK && result != null && !TextUtils.isEmpty(callJs)) {
            val imgUri: String? = result.getStringExtra("img_path")

            val jsonObject = JSONObject()
            try {
                jsonObject.put("image", CommonUtils.getImageData(true, imgUri))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val jsonString = jsonObject.toString()
            Logger.json("camera for H5: ", jsonObject.toString())
            Logger.d("CameraWidget", "length: " + jsonString.length)
            callJs(callJs, jsonString)
        }
        releaseHost()
    }
}
