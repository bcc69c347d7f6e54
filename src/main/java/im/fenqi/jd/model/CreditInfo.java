/*
 * Holds four credit amounts as doubles and passes them across Android parcels. writeToParcel
 * writes them in declaration order (total, residue, cash, shopping), and the Parcel constructor
 * reads them back in that order. A new field must therefore go into both at the same position.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditInfo implements Parcelable{
    private double totalCredit;// 总授信额度
    private double residueCredit;// 剩余额度
    private double cashCredit;// 现金提现额度
    private double shoppingCredit;// 购物额度

    public CreditInfo() {
    }

    public double getResidueCredit() {
        return residueCredit;
    }

    public double getTotalCredit() {
        return totalCredit;
    }

    public void setResidueCredit(double residueCredit) {
        this.residueCredit = residueCredit;
    }

    public void setTotalCredit(double totalCredit) {
        this.totalCredit = totalCredit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.totalCredit);
        dest.writeDouble(this.residueCredit);
        dest.writeDouble(this.cashCredit);
        dest.writeDouble(this.shoppingCredit);
    }

    protected CreditInfo(Parcel in) {
        this.totalCredit = in.readDouble();
        this.residueCredit = in.readDouble();
        this.cashCredit = in.readDouble();
        this.shoppingCredit = in.readDouble();
    }

    /**
     * The bare Creator name resolves to Parcelable.Creator because the class implements
     * Parcelable.
     */
    public static final Creator<CreditInfo> CREATOR = new Creator<CreditInfo>() {
        @Override
        public CreditInfo createFromParcel(Parcel source) {
            return new CreditInfo(source);
        }

        @Override
        public CreditInfo[] newArray(int size) {
            return new CreditInfo[size];
        }
    };
}
