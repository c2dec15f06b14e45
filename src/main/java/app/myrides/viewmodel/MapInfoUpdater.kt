package app.myrides.viewmodel

import j.i.e.model.MapInfo

internal class MapInfoUpdater(
    private val viewModel: MapViewModel
) : (MapInfo) -> Unit {
    override fun invoke(mapInfo: MapInfo) {
        // Empty point lists are dropped, so observers keep the last non-empty map.
        if (mapInfo.points.isNotEmpty()) {
            with(viewModel) {
                // `this.` is needed: inside `with`, a bare `mapInfo` is the parameter, not the
                // view model property.
                this.mapInfo.addAll(mapInfo.points)
                // The same PolylineOptions instance is posted each time, changed in place by the call above.
                mapInfoData.value = this.mapInfo
            }
        }
    }
}
