/*
 * Lists recorded sessions in a vertical RecyclerView and handles taps and long presses on them.
 * onCreate builds the view model factory and makes this activity the ItemController's click and
 * long-click listener. It then asks the view model to load sessions and observes mPastSessionList.
 * Each emission is diffed against the adapter's current items so only changed rows update. A tap
 * logs an analytic event and opens PastSessionDetailActivity; a long press opens a popup whose
 * click deletes that session.
 */
package com.tordator.tracker.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tordator.tracker.MyApp
import com.tordator.tracker.R
import app.ride.listeners.ItemController
import app.ui.decoration.SpacingItemDecoration
import app.ui.diff.ItemDiffCallback
import app.session.model.PastSessionSummary
import app.myrides.viewmodel.RecordedSessionsViewModel
import app.myrides.viewmodel.RecordedSessionsViewModel.PastSessionConfig

class PastSessionListActivity : AppCompatActivity(), ItemController.OnSessionClickListener, ItemController.OnSessionLongClickListener {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val recyclerView by lazy<RecyclerView> { findViewById(R.id.pass_session_recycle_view) }

    /**
     * Lazy so the provider is built only after onCreate assigns the lateinit viewModelFactory.
     */
    private val viewModel: RecordedSessionsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[RecordedSessionsViewModel::class.java]
    }

    /**
     * Starts empty; bindSessionList later replaces the contents of this same items list.
     */
    private val adapter = ItemController(emptyList<PastSessionSummary>().toMutableList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModelFactory = (applicationContext as MyApp).appComponent
            .componentBuilder()
            .plus()
            .viewModelFactory()

        setContentView(R.layout.past_session_activity)

        adapter.apply {
            setOnSessionClickListener(this@PastSessionListActivity)
            setOnSessionLongClickListener(this@PastSessionListActivity)
        }

        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                this@PastSessionListActivity, LinearLayoutManager.VERTICAL, false
            )
            this.adapter = this@PastSessionListActivity.adapter
            // Spacing of 100 is added between rows.
            addItemDecoration(SpacingItemDecoration(100))
        }

        viewModel.loadPastSessions()

        viewModel.mPastSessionList.observe(this, Observer { pastSessionConfig ->
            pastSessionConfig.bindSessionList(adapter)
        })
    }

    override fun onSessionLongClick(
        index: Int, previousIndex: Int, pastSessionSummary: PastSessionSummary, anchorView: View
    ) {
        // Inflated with no parent; the PopupWindow gives it wrap-content size.
        val view = layoutInflater.inflate(R.layout.past_session_setting_pop_up, null)
        val popUpWindow = PopupWindow(view,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = true
            animationStyle = R.style.delete_session_popup_animation
        }

        // The whole popup view works as the delete action. It dismisses itself before asking the
        // view model to delete the session.
        view.setOnClickListener {
            popUpWindow.dismiss()
            viewModel.deleteSession(pastSessionSummary)
        }

        // Drops down from the long-pressed row's anchor view.
        popUpWindow.showAsDropDown(anchorView)
    }

    override fun onSessionClick(index: Int, previousIndex: Int, pastSessionSummary: PastSessionSummary) {
        // The event is tracked before navigating, and it passes both the clicked and previous
        // indices.
        viewModel.trackPastSessionClickEvent(pastSessionSummary, index, previousIndex)
        PastSessionDetailActivity.start(this, pastSessionSummary.sessionId)
    }

    private fun PastSessionConfig.bindSessionList(adapter: ItemController) {
        val (sessionList, measureUnit) = this
        adapter.run {
            setMeasureUnit(measureUnit)
            // The diff is computed before items change and sent after the new list is in place, so
            // the adapter already holds the new data when the notifications arrive. For example,
            // going from [A, B, C] to [A, C] would dispatch a single removal at position 1, if the
            // callback matches A and C as the same items.
            val result = DiffUtil.calculateDiff(ItemDiffCallback(items, sessionList))
            items.clear()
            items.addAll(sessionList)
            result.dispatchUpdatesTo(this)
        }
    }
}
