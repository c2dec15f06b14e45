// Stand-in for Google Play services maps (not available here): a line on the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> shapes;
    private final Runnable redraw;
    private List<LatLng> points;
    private final int color;

    public Polyline(List<Polyline> shapes, Runnable redraw, PolylineOptions options) {
        this.shapes = shapes;
        this.redraw = redraw;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }

    public void setPoints(List<LatLng> latLngs) { points = new ArrayList<>(latLngs); redraw.run(); }

    public int getColor() { return color; }

    public void remove() { shapes.remove(this); redraw.run(); }
}
