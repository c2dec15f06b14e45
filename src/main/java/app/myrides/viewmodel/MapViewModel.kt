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
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import j.e.a.b.i.h.i_2

class MapViewModel(
    private val mapLocationRepository: OngoingSessionStats,
    private val locationsToMapInfo: LocationsToMapInfoMapper,
    private val locationToMapInfo: LocationToMapInfoMapper,
    private val schedulers: SchedulerProvider
) : ViewModel() {

    val mapInfoData = MutableLiveData<i_2>()

    var mapInfo: i_2 = i_2().apply {
        k = false
    }

    /**
     * Starts as an empty disposable so `onCleared` can dispose without a null check.
     */
    private var subscription: Disposable = EmptyDisposable.INSTANCE

    /**
     * Read-only view of `mapInfoData` for observers; only this class and `MapInfoUpdater` set it.
     */
    val mapInfoLive: LiveData<i_2> = mapInfoData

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

    override fun onCleared() {
        subscription.dispose()
    }
}
