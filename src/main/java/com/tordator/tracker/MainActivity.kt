package com.tordator.tracker

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.analytics.firebase.EventTracker
import app.injection.MainActivityBase
import app.session.model.SessionTab
import app.session.ui.tabs.SessionTabsAdapter

/**
 * The main screen: one page per tab, in the order of the injected startingTabs.
 */
class MainActivity : MainActivityBase() {

    /**
     * Both are set by MainActivityMembersInjector before onCreate runs.
     */
    lateinit var eventTracker: EventTracker

    lateinit var startingTabs: List<SessionTab>

    val viewPager: ViewPager by lazy { findViewById(R.id.viewPager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        viewPager.adapter = SessionTabsAdapter(supportFragmentManager, startingTabs)
    }
}
