/*
 * Runs a step-by-step onboarding flow whose current step lives in the view model's uiState. The
 * activity observes that state and swaps the fragment in its container for each step, or opens
 * MainActivity and closes itself on the two final steps. Back moves the view model one step back
 * instead of popping fragments.
 */
package com.tordator.tracker.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.session.SessionComponentImpl
import app.myride.ui.EditNameFragment
import app.myride.ui.MeasureUnitFragment
import app.myride.ui.RideTypeFragment
import app.session.model.OnboardingStep
import app.myrides.viewmodel.OnboardingViewModel
import com.tordator.tracker.MainActivity
import com.tordator.tracker.MyApp
import com.tordator.tracker.R

class OnboardingActivity : AppCompatActivity() {

  /**
   * Set in onCreate before the first viewModel access; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var viewModelFactory: ViewModelProvider.Factory
  private val viewModel: OnboardingViewModel by lazy {
    ViewModelProvider(this, viewModelFactory).get(OnboardingViewModel::class.java)
  }

  override fun onBackPressed() {
    // Back returns to the step shown before the current one: ride type (NameStep) to name
    // (FinishedStep), name to measure unit (WelcomeStep). The activity closes on the first step.
    val currentStep = viewModel.getCurrentStep()
    // The when yields the previous step or null; WelcomeStep, EmailStep and PendingStep fall into
    // else, which leaves the default back handling.
    when (currentStep) {
      OnboardingStep.NameStep -> OnboardingStep.FinishedStep
      OnboardingStep.FinishedStep -> OnboardingStep.WelcomeStep
      else -> null
    }?.let {
      viewModel.updateStep(it)
      // Returning here skips super, so the activity stays open while the step changes.
      return
    }
    super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val component = (applicationContext as MyApp).appComponent as SessionComponentImpl
    viewModelFactory =
        component.getOnboardingComponentBuilder().build().createViewModelMap()

    setContentView(R.layout.onboarding_activity)
    // Each new step replaces the visible fragment through routeToScreen.
    viewModel.uiState.observe(this, Observer { page -> routeToScreen(page) })
    // Only a first start begins at WelcomeStep; a recreated activity keeps the retained step.
    if (savedInstanceState == null) viewModel.updateStep(OnboardingStep.WelcomeStep)
  }

  private fun routeToScreen(page: OnboardingStep) {
    when (page) {
      is OnboardingStep.WelcomeStep -> {
        // replace without addToBackStack keeps the fragment back stack empty, so onBackPressed
        // alone decides where back goes.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, MeasureUnitFragment())
            .commit()
      }

      is OnboardingStep.NameStep -> {
        supportFragmentManager.beginTransaction().replace(R.id.container, RideTypeFragment())
            .commit()
      }

      is OnboardingStep.FinishedStep -> {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, EditNameFragment())
            .commit()
      }

      is OnboardingStep.EmailStep -> {
        // finish() removes onboarding from the back stack, so back from MainActivity does not
        // return here; PendingStep below does the same.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
      }
      is OnboardingStep.PendingStep -> {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
      }
    }
  }
}
