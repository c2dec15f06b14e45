// Stand-in for Google Play services maps (not available here): a latitude/longitude box.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * No check is made here that the south latitude is at most the north latitude; the real
     * constructor throws IllegalArgumentException then.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() { return new Builder(); }

    /**
     * Plain averaging here, while the real getCenter handles bounds that cross the antimeridian.
     */
    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLngBounds && ((LatLngBounds) o).southwest.equals(southwest) && ((LatLngBounds) o).northeast.equals(northeast);
    }

    @Override
    public int hashCode() { return southwest.hashCode() * 31 + northeast.hashCode(); }

    @Override
    public String toString() { return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}"; }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY, north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (Double.isInfinite(south)) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
