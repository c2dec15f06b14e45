/*
 * Turns recorded and live locations into polyline points and feeds them to the map through
 * LiveData. trackRoute first replays the stored locations the polyline does not yet hold, then
 * follows new last-location updates. MapInfoUpdater appends each batch to the shared mapInfo
 * options and reposts them on mapInfoData. Calling trackRoute again replaces the earlier
 * subscription, and onCleared ends it.
 */
package app.myrides.viewmodel

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import j.i.e.model.MapInfo
import app.ride.listeners.LocationToMapInfoMapper
import app.ride.listeners.LocationsToMapInfoMapper
import app.scheduler.SchedulerProvider
import app.session.data.OngoingSessionStats
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable

class MapViewModel(
    private val mapLocationRepository: OngoingSessionStats,
    private val locationsToMapInfo: LocationsToMapInfoMapper,
    private val locationToMapInfo: LocationToMapInfoMapper,
    private val schedulers: SchedulerProvider
) : ViewModel() {

    val mapInfoData = MutableLiveData<PolylineOptions>()

    /**
     * Grows for the life of the view model, and its point count decides which recorded locations
     * trackRoute still has to send.
     */
    var mapInfo: PolylineOptions = PolylineOptions().apply {
        clickable(false)
    }

    private var subscription: Disposable = EmptyDisposable.INSTANCE

    val mapInfoLive: LiveData<PolylineOptions> = mapInfoData

    fun mapLocations(locations: List<Location>): MapInfo {
        return locationsToMapInfo.map(locations)
    }

    // A single location is both the pick and the drop point
    fun mapLocation(location: Location): MapInfo {
        return MapInfo(
            points = listOf(LatLng(location.latitude, location.longitude)),
            pickLat = location.latitude,
            pickLng = location.longitude,
            dropLat = location.latitude,
            dropLng = location.longitude
        )
    }

    /**
     * Sends the kept points that mapInfo lacks, then each new check point, to mapInfoData on the
     * main thread.
     */
    fun trackRoute() {
        // Disposing first keeps a second call from leaving two streams appending points.
        subscription.dispose()
        val recorded = mapLocationRepository.locations.toList()
        // Assumes mapInfo holds a prefix of the recorded list, in order: with 5 recorded and 3
        // drawn, only the last 2 are sent.
        val missing = recorded.drop(mapInfo.points.size)
        // skipWhile drops live updates already in the snapshot only until the first new one; after
        // that every update passes, even repeats.
        subscription = mapLocationRepository.observeLastLocation()
            .skipWhile { recorded.contains(it) }
            .map { mapLocation(it) }
            .startWithIterable(if (missing.isEmpty()) emptyList() else listOf(mapLocations(missing)))
            .observeOn(schedulers.mainThreadScheduler())
            .subscribe(MapInfoUpdater(this), ObserveSessionErrorHandler)
    }

    override fun onCleared() {
        subscription.dispose()
    }
}
