/*
 * Shows the rider's total duration, total distance, ride-type image and name on the home screen,
 * and handles the start button. onAttach builds the view-model factory and location helpers.
 * onViewCreated subscribes the view model's repository streams on the io scheduler, observes its
 * LiveData with the view lifecycle to refresh the views, and adds a banner ad. A start click does
 * one of two things: it checks location settings and hands the outcome to HomeSettingsCallback, or
 * it requests the fine-location permission and records an analytics event.
 */
package app.myride.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.session.SessionComponentImpl
import app.user.model.MeasureUnit
import app.model2.RideType
import app.core.data.model.UserInfo
import app.rating.RatingDialogFragment
import app.session.model.TotalSessionStats
import app.myrides.viewmodel.HomeUserInfoConsumer
import app.myrides.viewmodel.HomeViewModel
import app.myrides.viewmodel.RatingPromptHandler
import app.myrides.viewmodel.TotalStatsCombiner
import app.myrides.viewmodel.TotalStatsErrorLogger
import app.myrides.viewmodel.UserInfoErrorLogger
import app.util.ViewUtils.formatDuration
import app.util.ViewUtils.formatKilometers
import app.util.ViewUtils.formatMiles
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.MyApp
import com.tordator.tracker.R
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import location.settings.LocationSettingsChecker
import location.settings.SettingsHelper
import java.util.concurrent.TimeUnit
import views.StartButton

class HomeFragment : Fragment() {

    /**
     * Each view getter looks the view up again on every access. requireView throws
     * IllegalStateException if a getter is read before onCreateView or after the view is
     * destroyed.
     */
    private val totalDurationView: AppCompatTextView
        get() = requireView().findViewById(R.id.total_duration_content)

    private val totalDistanceView: AppCompatTextView
        get() = requireView().findViewById(R.id.total_distance_content)

    private val startButton: StartButton
        get() = requireView().findViewById(R.id.start_button)

    private val equipmentImageView: ImageView
        get() = requireView().findViewById(R.id.equipment_imageView)

    private val usernameTextView: TextView
        get() = requireView().findViewById(R.id.username_textView)

    private val distanceMetricView: TextView
        get() = requireView().findViewById(R.id.distance_metric)

    private val durationMetricView: TextView
        get() = requireView().findViewById(R.id.duration_metric)

    private val nativeAdContainer: LinearLayoutCompat
        get() = requireView().findViewById(R.id.native_ad_container)

    /**
     * Set in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var checkLocationSetting: LocationSettingsChecker

    lateinit var settingsHelper: SettingsHelper

    /**
     * Resolved once per fragment instance on first read, so onAttach must already have set
     * viewModelFactory. The view model is scoped to this fragment and kept across view recreation.
     */
    private val viewModelLazy: HomeViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[HomeViewModel::class.java]
    }

    private fun getViewModel(): HomeViewModel {
        return viewModelLazy
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the application component or its builder is of
        // another type. A new view-models component is built on every attach.
        val appComponent = (requireContext().applicationContext as MyApp).appComponent as SessionComponentImpl
        val componentBuilder = appComponent.componentBuilder as SessionComponentImpl.ViewModelsComponentBuilderImpl
        val viewModelsComponent = componentBuilder.build()
        viewModelFactory = viewModelsComponent.createViewModelMap()
        checkLocationSetting = LocationSettingsChecker()
        settingsHelper = SettingsHelper()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.home_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // combineLatest emits nothing until distance, duration and user info have each emitted
        // once. After that it emits one combined TotalSessionStats on every later emission of any
        // of them. Work runs on the io scheduler and results arrive on the main thread.
        val recordsQuery = with(getViewModel()) {
            Observables.combineLatest(
                totalSessionDistanceRepository.observeTotalDistance(),
                totalSessionDurationRepository.observeTotalDuration(),
                userInfoRepository.observeUserInfo(),
                TotalStatsCombiner<Any, Any, Any, TotalSessionStats>()::apply
            )
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.mainThread())
        }

        // These subscriptions are added to the view model's disposables. A previous view's are
        // cleared first, so a recreated view does not add a second set.
        getViewModel().disposables.clear()
        // Combined values go to a RatingPromptHandler built with the view model, and errors go to
        // TotalStatsErrorLogger.
        recordsQuery.subscribeBy(
            onError = TotalStatsErrorLogger,
            onNext = RatingPromptHandler(getViewModel())
        ).addTo(getViewModel().disposables)

        // User info is subscribed a second time here, on its own, apart from the combined query
        // above.
        getViewModel().userInfoRepository.observeUserInfo()
            .subscribeOn(getViewModel().schedulers.io())
            .observeOn(getViewModel().schedulers.mainThread())
            .subscribeBy(
                onError = UserInfoErrorLogger,
                onNext = HomeUserInfoConsumer(getViewModel())
            )
            .addTo(getViewModel().disposables)

        // These LiveData observers are tied to viewLifecycleOwner, so they stop when this view is
        // destroyed and are registered afresh for each new view.
        getViewModel().totalStatsLiveData.observe(viewLifecycleOwner, ::updateTotalStats)

        getViewModel().userInfoLiveData.observe(viewLifecycleOwner, ::updateUserInfo)

        startButton.setOnClickListener { onStartButtonClick(it) }

        getViewModel().ratingPromptShown.observe(viewLifecycleOwner, ::onRatingDialogRequest)

        // A new 50-dp-high banner ad view is created, added to the container and loaded on every
        // view creation.
        val adView = AdView(requireContext(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50)
        nativeAdContainer.addView(adView)
        adView.loadAd()
    }

    private fun onStartButtonClick(view: View) {
        val hasPermission = with(settingsHelper) {
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        }
        // The settings check runs only when fine-location permission is already granted. Otherwise
        // the permission is requested and no settings check starts on this click.
        if (hasPermission) {
            // check location setting
            with(checkLocationSetting) {
                val activity = requireActivity()
                val intentBack = HomeSettingsCallback(this@HomeFragment)
                // The settings request holds a single high-accuracy location request, so the check
                // asks whether device settings can satisfy high-accuracy location.
                val locationList = ArrayList<LocationRequest>().apply {
                    add(
                        LocationRequest().apply {
                            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        }
                    )
                }
                val builder = LocationSettingsRequest.Builder()
                    .addAllLocationRequests(locationList)
                val task = LocationServices.getSettingsClient(activity)
                    .checkLocationSettings(
                        builder.build()
                    )
                // The listener runs on success and failure alike. handleSettingsResult tells the
                // two apart and reports to HomeSettingsCallback, which holds this fragment.
                task.addOnCompleteListener { callback ->
                    LocationSettingsChecker.handleSettingsResult(intentBack, activity, callback)
                }
            }
        } else {
            // request location permission
            ActivityCompat.requestPermissions(
                activity as Activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
            // Missing values fall back to defaults for analytics: no stats gives duration 0 and
            // distance 0.0, and no user info or ride type gives "Unknown".
            with(getViewModel()) {
                val duration = totalStats.value?.totalDuration ?: 0L
                val distance = totalStats.value?.totalDistance ?: 0.0
                val ridingType = userInfo.value?.rideType?.toAnalyticsName() ?: "Unknown"
                analyticsTracker.track(AnalyticEvent.PermissionRequest.RequestLocationPermission(duration, distance, ridingType))
            }
        }
    }

    /**
     * Only a true value shows the rating dialog, tagged "rating_dialog"; if fragmentManager is
     * null, nothing is shown.
     */
    private fun onRatingDialogRequest(showRatingDialog: Boolean) {
        if (showRatingDialog) {
            val ratingDialog = RatingDialogFragment()
            fragmentManager?.let { ratingDialog.show(it, "rating_dialog") }
        }
    }

    private fun updateTotalStats(totalStats: TotalSessionStats) {
        val measureUnit = totalStats.userInfo.measureUnit
        val duration = totalStats.totalDuration

        // For example, 5,400,000 ms is at least 3,600,000, so hours is 1 and minutes is 30, giving
        // "1:30". 3,900,000 ms gives 1 hour and 5 minutes, padded to "1:05". Seconds are dropped.
        if (duration >= TimeUnit.HOURS.toMillis(1)) {
            // if total duration is at least one hour, set the format to "hour:minute"
            val hours = TimeUnit.MILLISECONDS.toHours(duration)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(duration - TimeUnit.HOURS.toMillis(hours))
            totalDurationView.text = if (minutes < 10) "$hours:0$minutes" else "$hours:$minutes"
        } else {
            // if total duration is less than one hour, use the shared duration format
            totalDurationView.text = formatDuration(duration)
        }

        // Only KiloMeter is formatted as kilometres; every other unit uses the miles format.
        totalDistanceView.text = when (measureUnit) {
            MeasureUnit.KiloMeter -> formatKilometers(totalStats.totalDistance)
            MeasureUnit.Mile -> formatMiles(totalStats.totalDistance)
            else -> formatMiles(totalStats.totalDistance)
        }

        distanceMetricView.text = when (measureUnit) {
            MeasureUnit.KiloMeter -> getString(R.string.kilometer)
            else -> getString(R.string.mile)
        }

        // The unit label uses the same one-hour threshold as the duration text above, so "hour"
        // always pairs with the hour:minute form.
        durationMetricView.text = if (duration >= TimeUnit.HOURS.toMillis(1)) {
            getString(R.string.hour)
        } else {
            getString(R.string.minute)
        }
    }

    private fun updateUserInfo(userInfo: UserInfo) {
        // A null rideType skips the image update and leaves whatever image was shown before.
        userInfo.rideType?.let {
            when (it) {
                RideType.SKATEBOARD -> R.drawable.skateboard
                RideType.MOTORIZED_SKATEBOARD -> R.drawable.e_board
                RideType.ONEWHEEL -> R.drawable.onewheel
                RideType.NINEBOT_UNICYCLE -> R.drawable.ninebot_unicycle
                RideType.SCOOTER -> R.drawable.scooter
            }
        }?.let {
            equipmentImageView.setImageResource(it)
        }

        usernameTextView.text = "${userInfo.username}'s Journey"

        // updateTotalStats also sets the distance unit label, so whichever LiveData delivers last
        // decides it. Both map KiloMeter to kilometres and everything else to miles.
        when (userInfo.measureUnit) {
            MeasureUnit.KiloMeter -> getString(R.string.kilometer)
            else -> getString(R.string.mile)
        }.also { distanceMetricView.text = it }
    }

    /**
     * Gives HomeSettingsCallback the same lazily created view model, so it may only be called
     * after onAttach.
     */
    fun viewModelOf(): HomeViewModel {
        return getViewModel()
    }

    companion object {
        /**
         * Request code passed with the fine-location permission request.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1234
    }
}
