package im.fenqi.jd.model;

/**
 * Reply of the WeChat access token request. No caller reads a field of it yet.
 */
public class WxTokenResp {
}
