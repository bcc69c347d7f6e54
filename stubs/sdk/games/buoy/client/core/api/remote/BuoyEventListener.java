// Stand-in for the HMS game SDK (not served by any registry): listener for events of the GameBox buoy.
package sdk.games.buoy.client.core.api.remote;

public interface BuoyEventListener {
    void onEvent();
}
