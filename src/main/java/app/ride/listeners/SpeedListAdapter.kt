package app.ride.listeners

internal class SpeedListAdapter {
}
