package app.ride.listeners

internal class LatLngListAdapter {
}
