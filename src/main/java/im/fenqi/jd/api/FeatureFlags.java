/*
 * Holds one mutable global switch, false until code assigns it.
 */
package im.fenqi.jd.api;

public final class FeatureFlags {

	// 功能开关
	public static boolean enabled;
}
