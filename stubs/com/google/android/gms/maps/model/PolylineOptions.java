// Stand-in for Google Play services maps (not available here): line settings for GoogleMap.addPolyline.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) points.add(latLng);
        return this;
    }

    public PolylineOptions color(int color) { this.color = color; return this; }

    /**
     * The flag is dropped here; the real options keep it for click events.
     */
    public PolylineOptions clickable(boolean clickable) { return this; }

    public List<LatLng> getPoints() { return points; }

    public int getColor() { return color; }
}
