package app.di.session

import androidx.lifecycle.ViewModelProvider

/**
 * The onboarding view model graph; Value is its builder.
 */
interface ValueHolder {
    fun createViewModelMap(): ViewModelProvider.Factory

    interface Value {
        fun build(): ValueHolder
    }
}
