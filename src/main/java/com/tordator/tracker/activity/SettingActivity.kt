/*
 * Opens one settings screen chosen by the SettingType carried in the launching Intent. start()
 * stores the enum as an extra, and onCreate reads it back and adds the matching fragment into
 * R.id.container. The activity's OnboardingViewModel is built from the app component's factory and
 * tagged with the SETTING origin. Every event type handled from its uiState calls finish().
 */
package com.tordator.tracker.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.myride.ui.EditEmailFragment
import app.myride.ui.EditNameFragment
import app.myride.ui.MeasureUnitFragment
import app.myride.ui.RideTypeFragment
import app.session.model.OnboardingStep as OnboardingEvent
import app.myrides.viewmodel.OnboardingViewModel
import com.tordator.tracker.MyApp
import com.tordator.tracker.R

class SettingActivity : AppCompatActivity() {

    /**
     * Created on first access through viewModelFactory, so nothing may read viewModel before
     * onCreate assigns the factory; reading it earlier makes the lateinit property throw
     * UninitializedPropertyAccessException.
     */
    private val viewModel: OnboardingViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(OnboardingViewModel::class.java)
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the first viewModel access just below, because that access triggers the
        // lazy creation that uses this factory.
        viewModelFactory = (applicationContext as MyApp).appComponent.viewModelFactoryBuilder.build().createViewModelMap()
        setContentView(R.layout.onboarding_activity)
        // Set before the fragment transaction is committed and before observing, so the view model
        // already carries the SETTING origin when the fragment and observer start using it.
        viewModel.origin = OnboardingViewModel.OnboardingStep.SETTING
        // The cast to SettingType? works because start() stored the enum, and enums are
        // Serializable. A missing extra falls to the null branch and leaves the container empty.
        when (intent.getSerializableExtra(EXTRA_SETTING_TYPE) as SettingType?) {
            SettingType.USER_NAME -> supportFragmentManager
                .beginTransaction()
                .add(R.id.container, EditNameFragment())
                .commit()
            SettingType.RIDE_TYPE -> supportFragmentManager
                .beginTransaction()
                .add(R.id.container, RideTypeFragment())
                .commit()
            SettingType.MEASURE_UNIT -> supportFragmentManager
                .beginTransaction()
                .add(R.id.container, MeasureUnitFragment())
                .commit()
            SettingType.USER_EMAIL -> supportFragmentManager
                .beginTransaction()
                .add(R.id.container, EditEmailFragment())
                .commit()
            null -> Unit
        }
        // handleSettingEvent takes the activity explicitly because it lives in the companion
        // object and has no instance of its own.
        viewModel.uiState.observe(this) { handleSettingEvent(this, it) }
    }

    enum class SettingType {
        USER_NAME, RIDE_TYPE, MEASURE_UNIT, USER_EMAIL
    }

    companion object {

        @JvmStatic
        fun start(context: Context, type: SettingType) {
            val intent = Intent(context, SettingActivity::class.java)
            intent.putExtra(EXTRA_SETTING_TYPE, type)
            context.startActivity(intent)
        }

        // Any event from the onboarding flow closes the settings screen.
        private fun handleSettingEvent(activity: SettingActivity, event: OnboardingEvent) =
            when (event) {
                is OnboardingEvent.FinishedStep -> activity.finish()
                is OnboardingEvent.NameStep -> activity.finish()
                is OnboardingEvent.WelcomeStep -> activity.finish()
                is OnboardingEvent.PendingStep -> activity.finish()
                is OnboardingEvent.EmailStep -> activity.finish()
            }
    }
}

/**
 * Private at top level, so only this file sees the key, which start() and onCreate share.
 */
private const val EXTRA_SETTING_TYPE = "_setting_type_"
