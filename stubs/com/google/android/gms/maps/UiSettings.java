// Stand-in for Google Play services maps (not available here): the map's gesture settings.
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {}

    /** The stand-in map takes no gestures, so there is nothing to turn on or off. */
    public void setAllGesturesEnabled(boolean enabled) {}
}
