// Stand-in for Google Play services location settings (not available here): the requests to check settings for.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LocationSettingsRequest {
    final List<LocationRequest> requests;

    private LocationSettingsRequest(List<LocationRequest> requests) { this.requests = requests; }

    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();

        public Builder addAllLocationRequests(Collection<LocationRequest> locationRequests) {
            requests.addAll(locationRequests);
            return this;
        }

        public LocationSettingsRequest build() { return new LocationSettingsRequest(new ArrayList<>(requests)); }
    }
}
