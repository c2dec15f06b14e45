package app.ride.listeners

internal class LocationToMapInfoMapper {
}
