/*
 * Carries camera screen settings between Android components by implementing Parcelable by hand.
 * writeToParcel writes the eight nullable strings first, then the flags and numbers. CREATOR reads
 * them back in the same order through the primary constructor. Any field that is added, removed or
 * reordered must therefore change on both sides together. The companion also holds the string
 * constants for the type and facing fields, and two source-only annotations are declared
 * alongside.
 */
package im.fenqi.jd.model

import android.os.Parcel
import android.os.Parcelable

data class CameraConfigInfo(var title: String? = null,
                            var tip1: String? = null, //第一个提示
                            var tip2: String? = null, //第二个提示
                            var button: String? = null, //按钮显示文字
                            var type: String? = null, //支持类型
                            var facing: String? = null, //摄像头：前/后
                            var action: String? = null, //操作
                            var pushTo: String? = null, //点击完成跳转的页面
                            /* 相机配置 */
                            var switchCamera: Boolean = false, //是否显示切换摄像头的按钮，默认不显示
                            var flashLight: Boolean = false, //是否显示闪光灯的按钮，默认不显示
                            var cropCard: Boolean = true, //是否裁剪身份证，默认裁剪
                            var maxPixelsForLongSide: Int = 1280,//最大像素 默认为1280
                            var compress: Boolean = true,//压缩 默认true
                            var imageQuality: Float = 0.85f//图片质量 默认85%
) : Parcelable {

    /**
     * Returns 0 because only strings, ints and a float are written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the whole format, since the reader matches values by position and
     * not by name. If one value is out of step, every value after it lands in the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(tip1)
        parcel.writeString(tip2)
        parcel.writeString(button)
        parcel.writeString(type)
        parcel.writeString(facing)
        parcel.writeString(action)
        parcel.writeString(pushTo)
        // Each boolean goes out as an int, 1 for true and 0 for false. The reader turns any
        // nonzero int back into true.
        parcel.writeInt(if (switchCamera) 1 else 0)
        parcel.writeInt(if (flashLight) 1 else 0)
        parcel.writeInt(if (cropCard) 1 else 0)
        // Written as a raw int, so the default 1280 comes back as 1280.
        parcel.writeInt(maxPixelsForLongSide)
        parcel.writeInt(if (compress) 1 else 0)
        parcel.writeFloat(imageQuality)
    }

    companion object {
        const val TYPE_SELF = "self" //拍摄用户自己
        const val TYPE_CARD = "card" //拍摄各种证件
        const val TYPE_WORKCARD = "workcard" //拍摄工牌
        const val TYPE_GROUP = "group" //拍摄联系人
        const val TYPE_INVITE_BASE = "invite_base" //自定义拍摄联系人:基础
        const val TYPE_INVITE_LIST = "invite_list" //自定义拍摄联系人:列表
        const val TYPE_INVITE_OTHER = "invite_other" //自定义拍摄联系人属性

        const val FACING_BACK = "back" //后置摄像头
        const val FACING_FRONT = "front" //前置摄像头

        @JvmField
        val CREATOR = object : Parcelable.Creator<CameraConfigInfo> {
            // Arguments fill the constructor by position: eight readString calls, then
            // switchCamera, flashLight, cropCard, maxPixelsForLongSide, compress and imageQuality.
            override fun createFromParcel(parcel: Parcel): CameraConfigInfo {
                return CameraConfigInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readFloat()
                )
            }

            override fun newArray(size: Int): Array<CameraConfigInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Source retention means these annotations leave nothing in the compiled classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class TakePictureType

    @Retention(AnnotationRetention.SOURCE)
    annotation class Facing
}
