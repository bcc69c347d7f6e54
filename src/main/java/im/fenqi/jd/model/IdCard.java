/*
 * Holds the fields read from the front and back of an identity card, each main text value with a
 * matching image string, and lets the record pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair that must list the fields in the same
 * order, and CREATOR exposes that constructor to the platform.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IdCard implements Parcelable {

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setIdImage(String idImage) {
        this.idImage = idImage;
    }

    public void setNameImage(String nameImage) {
        this.nameImage = nameImage;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public void setOfficeImage(String officeImage) {
        this.officeImage = officeImage;
    }

    public void setValidateImage(String validateImage) {
        this.validateImage = validateImage;
    }

    public String getId() {

        return id;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getIdImage() {
        return idImage;
    }

    public String getNameImage() {
        return nameImage;
    }

    public String getImage() {
        return image;
    }

    public String getOffice() {
        return office;
    }

    public String getValidate() {
        return validate;
    }

    public String getOfficeImage() {
        return officeImage;
    }

    public String getValidateImage() {
        return validateImage;
    }

    private String id;
    private String name;
    private String nation;
    private String gender;
    private String address;
    private String idImage;
    private String nameImage;
    private String image;
    private String office;
    private String validate;
    private String officeImage;
    private String validateImage;

    /**
     * Returns 0 because no field is a file descriptor that would need special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, gender, address, nation and then the image and office
        // fields, which differs from the declaration order (nation is declared before gender); the
        // Parcel constructor reads in this same order, so both lists must change together or, for
        // example, gender and nation would swap values.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.gender);
        dest.writeString(this.address);
        dest.writeString(this.nation);
        dest.writeString(this.idImage);
        dest.writeString(this.nameImage);
        dest.writeString(this.image);
        dest.writeString(this.office);
        dest.writeString(this.validate);
        dest.writeString(this.officeImage);
        dest.writeString(this.validateImage);
    }

    /**
     * Leaves every field null; writeString and readString carry null through a Parcel, so an empty
     * card survives a round trip.
     */
    public IdCard() {
    }

    /**
     * Restores the fields by reading strings back in exactly the order writeToParcel wrote them.
     */
    protected IdCard(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.gender = in.readString();
        this.address = in.readString();
        this.nation = in.readString();
        this.idImage = in.readString();
        this.nameImage = in.readString();
        this.image = in.readString();
        this.office = in.readString();
        this.validate = in.readString();
        this.officeImage = in.readString();
        this.validateImage = in.readString();
    }

    /**
     * The platform looks up this static CREATOR field to rebuild an IdCard from a Parcel and to
     * allocate arrays of them.
     */
    public static final Parcelable.Creator<IdCard> CREATOR = new Parcelable.Creator<IdCard>() {
        @Override
        public IdCard createFromParcel(Parcel source) {
            return new IdCard(source);
        }

        @Override
        public IdCard[] newArray(int size) {
            return new IdCard[size];
        }
    };
}
