/*
 * Plain holder for the device and SIM details named in its field comments: four String fields with
 * matching getters and setters, no logic and no validation, so each value stays null until its
 * setter is called.
 */
package im.fenqi.jd.model;

public class SimInfo {
    private String imei; //	String	手机设备唯一识别号
    private String simCcom;//	String	运营商名
    private String simId;//	String	SIM卡ID
    private String simPhoneNumber; //	String	手机号码


    public String getImei() {
        return imei;
    }

    public String getSimCcom() {
        return simCcom;
    }

    public String getSimId() {
        return simId;
    }

    public String getSimPhoneNumber() {
        return simPhoneNumber;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSimCcom(String simCcom) {
        this.simCcom = simCcom;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setSimPhoneNumber(String simPhoneNumber) {
        this.simPhoneNumber = simPhoneNumber;
    }
}
