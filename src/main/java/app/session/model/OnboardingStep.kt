/*
 * Models onboarding steps as a sealed hierarchy in which each step names its successor.
 * WelcomeStep leads to NameStep and then to FinishedStep, which ends the chain.
 */
package app.session.model

sealed class OnboardingStep {

    object WelcomeStep : OnboardingStep() {
        override fun nextStep(): OnboardingStep? {
            return NameStep
        }
    }

    object NameStep : OnboardingStep() {
        override fun nextStep(): OnboardingStep? {
            return FinishedStep
        }
    }

    object EmailStep : OnboardingStep() {
        override fun nextStep(): OnboardingStep? {
            return null
        }
    }

    /**
     * Unlike its siblings, this is a class, so each PendingStep instance is distinct and compares
     * by identity.
     */
    class PendingStep : OnboardingStep() {
        override fun nextStep(): OnboardingStep? {
            return null
        }
    }

    object FinishedStep : OnboardingStep() {
        override fun nextStep(): OnboardingStep? {
            return null
        }
    }

    abstract fun nextStep(): OnboardingStep?
}
