/*
 * Empty interface with no methods; NavigationSalesPage implements it.
 */
package im.fenqi.jd.fragment.navigation;

public interface NavigationCallback {
}
