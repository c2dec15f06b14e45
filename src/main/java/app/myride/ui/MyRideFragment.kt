/*
 * Shows rides in a two-column Epoxy grid and reacts to its view model's events. onAttach must
 * build the factory before the lazy view model is first read. onViewCreated loads rides, pushes
 * each LiveData update into the controller, and starts item-event collection, which calls back
 * into findAnchorView and onMenuItemClick.
 */
package app.myride.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import j.i.e.model.TimelineItem
import app.myrides.viewmodel.MyRidesViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.tordator.tracker.MyApp
import com.tordator.tracker.R
import com.tordator.tracker.adapter.MyRideController

/**
 * A simple [Fragment] subclass.
 */
class MyRideFragment : Fragment() {
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is created on first read in this fragment's own store. The factory reference
     * is read at that point, so onAttach must set it first.
     */
    internal val viewModel by createViewModelLazy(MyRidesViewModel::class, ViewModelStoreGetter(FragmentOwnerGetter(this)), ::viewModelFactory)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val myApp = (requireContext().applicationContext as MyApp)
        viewModelFactory = myApp.appComponent.subcomponent().build().createViewModelMap()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_my_ride, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        myRideController = MyRideController(viewModel)

        rideRecyclerView.setHasFixedSize(true)
        rideRecyclerView.layoutManager = GridLayoutManager(context, 2)
        rideRecyclerView.setController(myRideController)

        viewModel.loadMyRides()

        viewModel.myRidesLive.observe(viewLifecycleOwner, Observer(this::onRidesChanged))

        // Collection pauses while the view is below CREATED and ends with the view, so a recreated
        // view has one collector.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { ItemClickCollector(this@MyRideFragment).invoke() }
    }



    /**
     * Looked up on every read, so a recreated view's list is the one used. requireView throws
     * before onCreateView returns a view.
     */
    private val rideRecyclerView: EpoxyRecyclerView get() = requireView().findViewById<EpoxyRecyclerView>(R.id.ride_recyclerview)

    /**
     * Maps the session to its position by its index in the live list. The result is null if the
     * list is unset, or if findViewByPosition finds no attached view there, as with a missing
     * session giving -1.
     */
    internal fun findAnchorView(sessionModel: TimelineItem.SessionModel): View? {
        return viewModel
                    .myRidesLive.value
                    ?.indexOf(sessionModel)
                    ?.let { rideRecyclerView.layoutManager?.findViewByPosition(it) }
    }

    private fun onRidesChanged(sessions: List<TimelineItem>) {
        myRideController.setData(sessions)
    }

    internal fun onMenuItemClick(sessionModel: TimelineItem.SessionModel, item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.delete ->
                viewModel.deleteSession(sessionModel)
        }
        // Every item is reported as handled whichever id was chosen, though only delete acts.
        return true

    }

    /**
     * Assigned in onViewCreated before LiveData is observed, because onRidesChanged reads it.
     */
    lateinit var myRideController: MyRideController
}
