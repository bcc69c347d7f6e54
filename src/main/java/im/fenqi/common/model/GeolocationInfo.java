/*
 * Holder filled one value at a time through setters. It has no getters, so its fields can be read
 * only through reflection, as JSON serialisers do.
 */
package im.fenqi.common.model;

/**
 * Last known position, serialised to JSON for crash reports.
 */
public class GeolocationInfo {

    private double latitude;
    private double longitude;
    /**
     * Radius in metres.
     */
    private float accuracy;
    /**
     * Stays false, and the other fields stay zero, until their setters run.
     */
    private boolean allowMockLocation;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAllowMockLocation(boolean allowMockLocation) {
        this.allowMockLocation = allowMockLocation;
    }
}
