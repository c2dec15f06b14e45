// Stand-in for Google Play services maps (not available here): a camera move, applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    // Bounds are fitted into the view (less padding) with Web Mercator math, zoom kept within 2..21.
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds == null) return new CameraPosition(target, zoom, current.tilt, current.bearing);
        double dx = (GoogleMap.x(bounds.northeast.longitude) - GoogleMap.x(bounds.southwest.longitude)) * 256;
        double dy = (GoogleMap.y(bounds.southwest.latitude) - GoogleMap.y(bounds.northeast.latitude)) * 256;
        double fit = Math.min(Math.max(1, width - 2 * padding) / dx, Math.max(1, height - 2 * padding) / dy);
        float z = (float) Math.max(2, Math.min(21, Math.log(fit) / Math.log(2)));
        return new CameraPosition(bounds.getCenter(), z, current.tilt, current.bearing);
    }
}
