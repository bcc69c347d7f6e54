/*
 * Base for an application record made of an id, product id, user id, principal and status, which
 * subclasses extend and send across parcels. No CREATOR is declared here, so each subclass
 * supplies one that calls the Parcel constructor, which reads fields in the order writeToParcel
 * writes them. Create fills an existing instance from a JSON object.
 */
package im.fenqi.jd.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public abstract class Application implements Parcelable {
    private String id;
    private String productId;
    private String userId;
    /**
     * -1 is the value until a setter, Create or a parcel replaces it.
     */
    private double principal = -1;
    private String status;

    public Application() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.productId);
        dest.writeString(this.userId);
        dest.writeDouble(this.principal);
        dest.writeString(this.status);
    }


    protected Application(Parcel in) {
        this.id = in.readString();
        this.productId = in.readString();
        this.userId = in.readString();
        this.principal = in.readDouble();
        this.status = in.readString();
    }

    public String getId() {
        return id;
    }


    public double getPrincipal() {
        return principal;
    }

    public String getProductId() {
        return productId;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrincipal(double principal) {
        this.principal = principal;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Fills any subclass instance passed in. A missing id becomes null through the explicit
     * fallback, a missing or non-numeric principal becomes NaN from optDouble, and status is left
     * unchanged.
     */
    public static void Create(JSONObject object, Application application) {
        application.setId(object.optString("id", null));
        application.setProductId(object.optString("productId", null));
        application.setUserId(object.optString("userId", null));
        application.setPrincipal(object.optDouble("principal"));
    }
}
