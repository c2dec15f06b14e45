package app.myrides.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.firebase.EventTracker
import app.myrides.ui.model.OnboardingUiState
import app.session.data.UserInfoRepository

class OnboardingViewModel(
        private val userInfoRepository: UserInfoRepository,
        private val fireEvent: EventTracker
) : ViewModel() {
    private val uiStateData = MutableLiveData<OnboardingUiState>()

    val uiState: LiveData<OnboardingUiState> = uiStateData

    /**
     * Every new instance starts at ONBOARDING. This step is not exposed through uiState.
     */
    private var currentStep: OnboardingStep = OnboardingStep.ONBOARDING

    /**
     * Declaration order gives ONBOARDING ordinal 0 and SETTING ordinal 1.
     */
    enum class OnboardingStep {
        ONBOARDING,
        SETTING
    }
}
