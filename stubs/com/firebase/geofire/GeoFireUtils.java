// Stand-in for GeoFireUtils of geofire-android-common (not served here), over geofire-common's GeoHash.
package com.firebase.geofire;

import com.firebase.geofire.core.GeoHash;

public final class GeoFireUtils {
    private GeoFireUtils() {}

    public static String getGeoHashForLocation(GeoLocation location) { return new GeoHash(location).getGeoHashString(); }
}
