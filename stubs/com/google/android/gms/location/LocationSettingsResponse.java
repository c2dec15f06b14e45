// Stand-in for Google Play services location settings (not available here): the answer when settings suffice.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {}
}
