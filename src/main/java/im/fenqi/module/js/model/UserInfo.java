package im.fenqi.module.js.model;

/**
 * The "user" entry of the JS context, supplied by JsInterface subclasses and serialised with
 * fastjson. Nothing in the app fills it yet.
 */
public class UserInfo {
}
