// Stand-in for Google Play services maps (not available here): the map's gesture settings.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean gestures = true;

    UiSettings() {}

    public void setAllGesturesEnabled(boolean enabled) { gestures = enabled; }

    public boolean isScrollGesturesEnabled() { return gestures; }
}
