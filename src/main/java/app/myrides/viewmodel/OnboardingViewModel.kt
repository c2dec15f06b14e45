/*
 * Handles the user's choice of measure unit or ride type. Each choice fires an analytics event,
 * saves a UserInfo and posts the next step to uiState. currentStep, of the nested enum, only
 * decides whether the event is a settings change or an onboarding step.
 */
package app.myrides.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.firebase.EventTracker
import app.core.data.model.UserInfo
import app.model2.RideType
import app.session.model.OnboardingStep as OnboardingUiState
import app.user.model.MeasureUnit
import com.tordator.analytic.event.AnalyticEvent
import app.core.data.repository.UserInfoRepository

class OnboardingViewModel(
        val userInfoRepository: UserInfoRepository,
        val fireEvent: EventTracker
) : ViewModel() {
    val uiStateData = MutableLiveData<OnboardingUiState>()

    val uiState: LiveData<OnboardingUiState> = uiStateData

    /**
     * Its JVM getter is renamed because getCurrentStep() below already takes that signature;
     * origin is delegated to this same property.
     */
    @get:JvmName("getCurrentOrigin") var currentStep: OnboardingStep = OnboardingStep.ONBOARDING
    var origin by ::currentStep

    fun getCurrentStep(): OnboardingUiState? = uiStateData.value

    fun updateStep(step: OnboardingUiState) {
        uiStateData.value = step
    }

    fun measureUnitSelected(measureUnit: MeasureUnit) {
        // In SETTING mode the event carries the previous unit key, or an empty string if none is
        // set, read before the save below.
        fireEvent.track(
            if (currentStep == OnboardingStep.SETTING) AnalyticEvent.Setting.ChangeMetric(
                userInfoRepository.userInfo.value.measureUnit?.key ?: "", measureUnit.key
            ) else AnalyticEvent.Onboarding.MetricStepComplete(measureUnit.key)
        )
        // Only measureUnit is passed; the other UserInfo arguments take their defaults.
        userInfoRepository.saveUserInfo(UserInfo(measureUnit = measureUnit))
        updateStep(OnboardingUiState.FinishedStep)
    }

    fun rideTypeSelected(rideType: RideType) {
        fireEvent.track(
            if (currentStep == OnboardingStep.SETTING) AnalyticEvent.Setting.ChangeRideType(
                userInfoRepository.userInfo.value.rideType?.key ?: "", rideType.key
            ) else AnalyticEvent.Onboarding.RideTypeComplete(rideType.key)
        )
        userInfoRepository.saveUserInfo(UserInfo(rideType = rideType))
        updateStep(OnboardingUiState.PendingStep())
    }

    enum class OnboardingStep {
        ONBOARDING,
        SETTING
    }
}
