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

  private lateinit var viewModelFactory: ViewModelProvider.Factory
  private val viewModel: OnboardingViewModel by lazy {
    ViewModelProvider(this, viewModelFactory).get(OnboardingViewModel::class.java)
  }

  override fun onBackPressed() {
    // Back moves to the current step's nextStep when there is one. The activity closes only when
    // there is none.
    val currentStep = viewModel.getCurrentStep()
    currentStep?.nextStep()?.let {
      viewModel.updateStep(it)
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
    viewModel.uiState.observe(this, Observer { page -> routeToScreen(page) })
    // This runs on every onCreate, so a recreated activity starts again at WelcomeStep.
    viewModel.updateStep(OnboardingStep.WelcomeStep)
  }

  private fun routeToScreen(page: OnboardingStep) {
    when (page) {
      is OnboardingStep.WelcomeStep -> {
        // replace adds no back-stack entry, so back navigation goes through onBackPressed instead.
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
        // finish() takes onboarding off the stack, so back from MainActivity cannot return here.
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
