// Stand-in for the HMS game SDK (not served by any registry): holds the answer callback of buoy requests.
package sdk.games.buoy.client.core.api.remote;

public final class BuoyRequest {
    private BuoyRequest() {
    }

    public interface Callback {
        void onResult(int result, String data);
    }
}
