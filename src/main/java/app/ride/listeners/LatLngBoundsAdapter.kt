package app.ride.listeners

class LatLngBoundsAdapter {
}
