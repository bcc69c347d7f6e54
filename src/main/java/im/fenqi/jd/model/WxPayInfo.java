/*
 * Public-field holder for the six values of a WeChat Pay request, all Strings including timeStamp,
 * with no methods or checks.
 */
package im.fenqi.jd.model;

public class WxPayInfo {
    /**
     * 商家根据财付通文档填写的数据和签名
     */
    public String packageValue;
    /**
     * 商家向财付通申请的商家id
     */
    public String partnerId;
    /**
     * 随机串，防重发
     */
    public String nonceStr;
    /**
     * 时间戳，防重发
     */
    public String timeStamp;
    /**
     * 商家根据微信开放平台文档对数据做的签名
     */
    public String sign;
    /**
     * 预支付订单
     */
    public String prepayId;
}
