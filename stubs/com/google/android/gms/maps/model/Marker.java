// Stand-in for Google Play services maps (not available here): a marker on the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> shapes;
    private final Runnable redraw;
    private final LatLng position;
    private final BitmapDescriptor icon;

    public Marker(List<Marker> shapes, Runnable redraw, MarkerOptions options) {
        this.shapes = shapes;
        this.redraw = redraw;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() { return position; }

    public BitmapDescriptor getIcon() { return icon; }

    public void remove() { shapes.remove(this); redraw.run(); }
}
