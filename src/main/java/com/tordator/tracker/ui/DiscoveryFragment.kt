/*
 * Shows a paged list of discovery sessions and opens a map detail screen for the session the user
 * taps. onAttach injects the factory and adapter through the application's component chain, and
 * viewModel is only built on first read, so that read must come after onAttach. onViewCreated sets
 * up the list and then observes three LiveData streams from the view model: the measure unit and
 * page updates go to the adapter, and the discovery state sets the progress bars. A tapped row
 * comes back to onSessionClick, which tracks an analytic event and then starts the detail
 * activity.
 */
package com.tordator.tracker.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.user.model.MeasureUnit
import app.ride.listeners.DiscoverySessionAdapter
import app.ui.decoration.SpacingItemDecoration
import app.myride.ui.DiscoveryScrollListener
import app.session.model.DiscoverySession
import j.i.e.discovery.DiscoveryState
import app.myrides.viewmodel.DiscoveryListViewModel
import com.tordator.analytic.event.AnalyticEvent
import com.tordator.tracker.MyApp
import com.tordator.tracker.R
import com.tordator.tracker.activity.DiscoveryMapDetailActivity
import javax.inject.Inject
import app.util.bindView

class DiscoveryFragment : Fragment(), DiscoverySessionAdapter.OnSessionClickListener {

    private val recyclerView: RecyclerView by bindView(R.id.discovery_session_recyclerview)

    private val indeterminateBar: ProgressBar by bindView(R.id.indeterminateBar)

    private val loadMoreProgress: ProgressBar by bindView(R.id.loadMoreProgress)

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var adapter: DiscoverySessionAdapter

    /**
     * Reads viewModelFactory, which is only set once onAttach has injected it. The provider is
     * scoped to this fragment, so repeated calls return the same view model while the fragment's
     * ViewModelStore lives.
     */
    private inner class DiscoveryViewModelInitializer : () -> DiscoveryListViewModel {
        override fun invoke(): DiscoveryListViewModel =
                ViewModelProvider(this@DiscoveryFragment, viewModelFactory)
                        .get(DiscoveryListViewModel::class.java)
    }

    /**
     * The first read happens in onViewCreated or onSessionClick, and both come after onAttach.
     */
    internal val viewModel: DiscoveryListViewModel by lazy(DiscoveryViewModelInitializer())

    private fun onMeasureUnitChanged(measureUnit: MeasureUnit) {
        adapter.measureUnit = measureUnit
    }

    private fun onSessionsChanged(pagedList: PagedList<DiscoverySession>?) {
        // The value from the LiveData, null included, goes to the adapter unchanged.
        adapter.submitList(pagedList)
    }

    /**
     * The two checks are independent of each other. indeterminateBar is only hidden here and never
     * shown again. loadMoreProgress is visible only for Idle. For example, Loaded hides both bars,
     * and Idle shows loadMoreProgress while leaving indeterminateBar as it was.
     */
    private fun onLoadingStateChanged(discoveryState: DiscoveryState) {
        if (discoveryState == DiscoveryState.Loaded) {
            indeterminateBar.visibility = View.GONE
        }
        if (discoveryState == DiscoveryState.Idle) {
            loadMoreProgress.visibility = View.VISIBLE
        } else {
            loadMoreProgress.visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the application object is not a MyApp, the cast throws ClassCastException.
        val appContext = requireContext().applicationContext
        (appContext as MyApp).myAppComponent
                .createSessionComponent()
                .createViewModelsComponent()
                .inject(this)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.discovery_fragment, container, false)

    override fun onSessionClick(session: DiscoverySession) {
        val totalDuration = session.totalDuration
        val totalDistance = session.totalDistance
        // averageSpeed is widened to Double for the event, while the distance and duration are
        // passed as read.
        val averageSpeed = session.averageSpeed.toDouble()
        viewModel.fireEvent.track(AnalyticEvent.DiscoverySession.DiscoverySessionClick(
                totalDuration,
                totalDistance,
                averageSpeed
        ))
        val context = requireContext()
        val intent = Intent(context, DiscoveryMapDetailActivity::class.java)
        // DiscoveryMapDetailActivity has to read the session back under this exact key.
        intent.putExtra("_discoverySession_", session)
        context.startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.onSessionClickListener = this
        recyclerView.addItemDecoration(SpacingItemDecoration(100))
        recyclerView.addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )

        viewModel.observeMeasureUnit()

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed.
        // Without it, each recreation of the view while the fragment lives would stack another set
        // of observers.
        viewModel.measureUnitLiveData.observe(viewLifecycleOwner, ::onMeasureUnitChanged)
        viewModel.sessions.observe(viewLifecycleOwner, ::onSessionsChanged)
        viewModel.discoveryState.observe(viewLifecycleOwner, ::onLoadingStateChanged)
        // Added after the adapter and the observers have been set up.
        recyclerView.addOnScrollListener(DiscoveryScrollListener(this))
    }
}
