/*
 * Posts red-dot updates to the app event bus, either a new RedDotStatusChangedEvent or the
 * caller's PlaceState as is.
 */
package im.fenqi.jd.util;

import im.fenqi.jd.App;
import im.fenqi.jd.state.PlaceState;
import im.fenqi.jd.state.RedDotStatusChangedEvent;

public class RedDotUtils {

  public static void redDotStatusChanged() {
    App.getEventBus().post(new RedDotStatusChangedEvent());
  }

  public static void showRedDot(PlaceState placeState) {
    App.getEventBus().post(placeState);
  }
}
