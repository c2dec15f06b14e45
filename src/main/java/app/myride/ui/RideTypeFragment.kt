/*
 * Onboarding screen that shows every RideType as a page in a ViewPager and, on confirm, sends the
 * ride type at the current page to the activity-scoped OnboardingViewModel. onAttach builds both
 * the ViewModel factory and the pager adapter, so both exist before onViewCreated installs the
 * adapter and the confirm listener. The lazy viewModel is first read on confirm.
 */
package app.myride.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.tordator.tracker.MyApp
import com.tordator.tracker.R
import app.myrides.viewmodel.OnboardingViewModel
import app.ride.listeners.RideTypePagerAdapter as RideTypeAdapter
import app.ride.listeners.RideTypeUiAdapter
import app.model2.RideType
import app.util.bindView

class RideTypeFragment : Fragment() {

    private val viewPager: ViewPager by bindView(R.id.viewPager)
    private val confirmButton: Button by bindView(R.id.confirm_button)

    private val viewModel: OnboardingViewModel by lazy {
        // Throws if read while the fragment has no activity.
        activity?.let { ViewModelProvider(it, viewModelFactory).get(OnboardingViewModel::class.java) }
            ?: throw Exception("Invalid Activity for ChooseRideFragment")
    }

    private lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * A new adapter is built on each onAttach and kept until the next one.
     */
    private lateinit var rideTypeAdapter: RideTypeAdapter

    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The page position indexes the adapter's rideTypes. For example, on the first page
        // currentItem is 0, so the first entry is sent.
        val rideType = rideTypeAdapter.rideTypes[viewPager.currentItem]
        viewModel.rideTypeSelected(rideType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appContext = requireContext().applicationContext as MyApp
        viewModelFactory = appContext.appComponent.viewModelFactoryBuilder()
            .build()
            .createViewModelMap()

        // values() returns the constants in declaration order, and the full list is passed on, so
        // the adapter is given every ride type.
        val rideTypes = RideType.values().toList()
        val rideTypeAdapterDecorator = RideTypeUiAdapter()
        rideTypeAdapter = RideTypeAdapter(rideTypes, rideTypeAdapterDecorator)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.choose_ride_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set here rather than in onAttach because viewPager is a view and only exists once the
        // layout is inflated.
        viewPager.adapter = rideTypeAdapter
        confirmButton.setOnClickListener(::onConfirmClick)
    }
}
