/*
 * Describes the texts and kind of one OCR scan screen (ID card front, ID card back or bank card)
 * and carries it between Android components as a Parcelable. The two static factories set the scan
 * type and fill the title and first tip from string resources read through App.getInstance().
 * tip2, button and action stay null unless set later. writeToParcel and the Parcel constructor
 * share one field order.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

import im.fenqi.jd.App;
import im.fenqi.jd.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OcrConfigInfo implements Parcelable {

    private String title;
    private String tip1;
    private String tip2;
    private String button;
    private String type;
    private String action;

    public static final String TYPE_ID_FRONT = "idFront";
    public static final String TYPE_ID_BACK = "idBack";
    public static final String TYPE_BANKCARD = "bankcard";

    /**
     * This annotation is kept only in source and marks parameters meant to hold one of the TYPE_
     * constants. It has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanType {

    }

    /**
     * Stores scanType unchanged, then picks the texts. Only TYPE_ID_FRONT gets the front title and
     * tip. Every other value, including TYPE_BANKCARD or null, gets the back texts. equals is
     * called on the constant, so a null scanType does not throw here.
     */
    public static OcrConfigInfo createIdCardConfigInfo(String scanType) {
        OcrConfigInfo configInfo = new OcrConfigInfo(scanType);
        if (TYPE_ID_FRONT.equals(scanType)) {
            configInfo.setTitle(App.getInstance().getString(R.string.id_front));
            configInfo.setTip1(App.getInstance().getString(R.string.id_front_ocr_tip));
        } else {
            configInfo.setTitle(App.getInstance().getString(R.string.id_back));
            configInfo.setTip1(App.getInstance().getString(R.string.id_back_ocr_tip));
        }
        return configInfo;
    }

    /**
     * Uses TYPE_BANKCARD as the type, with the bank-card title and the front-side tip.
     */
    public static OcrConfigInfo createBankcardConfigInfo() {
        OcrConfigInfo configInfo = new OcrConfigInfo(TYPE_BANKCARD);
        configInfo.setTitle(App.getInstance().getString(R.string.scan_bankcard));
        configInfo.setTip1(App.getInstance().getString(R.string.scan_bankcard_front_info));
        return configInfo;
    }


    public OcrConfigInfo(@ScanType String scanType) {
        this.type = scanType;
    }

    public String getAction() {
        return action;
    }

    public String getButton() {
        return button;
    }

    public String getTip1() {
        return tip1;
    }

    public String getTip2() {
        return tip2;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setTip1(String tip1) {
        this.tip1 = tip1;
    }

    public void setTip2(String tip2) {
        this.tip2 = tip2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.tip1);
        dest.writeString(this.tip2);
        dest.writeString(this.button);
        dest.writeString(this.type);
        dest.writeString(this.action);
    }

    protected OcrConfigInfo(Parcel in) {
        this.title = in.readString();
        this.tip1 = in.readString();
        this.tip2 = in.readString();
        this.button = in.readString();
        this.type = in.readString();
        this.action = in.readString();
    }

    public static final Creator<OcrConfigInfo> CREATOR = new Creator<OcrConfigInfo>() {
        @Override
        public OcrConfigInfo createFromParcel(Parcel source) {
            return new OcrConfigInfo(source);
        }

        @Override
        public OcrConfigInfo[] newArray(int size) {
            return new OcrConfigInfo[size];
        }
    };

}
