package app.ride.listeners

internal class MapDisplayWrapperAdapter {
}
