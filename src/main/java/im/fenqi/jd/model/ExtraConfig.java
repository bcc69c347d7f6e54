package im.fenqi.jd.model;

/**
 * Target of the online config key huolihua.android.extraConfig. No caller reads a field of it yet.
 */
public class ExtraConfig {
}
