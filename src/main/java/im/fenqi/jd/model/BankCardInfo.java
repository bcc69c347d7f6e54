/*
 * Holds a bank card record: the account and bank name, the holder's ID number and name, and the
 * owning app and user id. It passes this record across Android parcels. writeToParcel writes the
 * six strings in declaration order and the Parcel constructor reads them in that same order, so
 * changing one side alone shifts every later field.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCardInfo implements Parcelable {
    private String appId;
    private String userId;
    private String bankAccount;
    private String bankName;
    private String idcardNo;
    private String idcardName;

    public BankCardInfo() {
    }

    public String getAppId() {
        return appId;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIdcardName() {
        return idcardName;
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIdcardName(String idcardName) {
        this.idcardName = idcardName;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Each field appears as name='value', and a null field prints as 'null' within the quotes.
     */
    @Override
    public String toString() {
        return "BankCardInfo{" +
                "appId='" + appId + '\'' +
                ", userId='" + userId + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", bankName='" + bankName + '\'' +
                ", idcardNo='" + idcardNo + '\'' +
                ", idcardName='" + idcardName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; every value is a string, and a null one is read back as null by
     * readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.userId);
        dest.writeString(this.bankAccount);
        dest.writeString(this.bankName);
        dest.writeString(this.idcardNo);
        dest.writeString(this.idcardName);
    }

    /**
     * Reads in exactly the write order: appId, userId, bankAccount, bankName, idcardNo,
     * idcardName.
     */
    protected BankCardInfo(Parcel in) {
        this.appId = in.readString();
        this.userId = in.readString();
        this.bankAccount = in.readString();
        this.bankName = in.readString();
        this.idcardNo = in.readString();
        this.idcardName = in.readString();
    }

    public static final Parcelable.Creator<BankCardInfo> CREATOR = new Parcelable.Creator<BankCardInfo>() {
        @Override
        public BankCardInfo createFromParcel(Parcel source) {
            return new BankCardInfo(source);
        }

        @Override
        public BankCardInfo[] newArray(int size) {
            return new BankCardInfo[size];
        }
    };
}
