/*
 * Declares the main-screen view model graph: it supplies ViewModelProvider.Factory instances and
 * field-injects two fragments, and its nested Provider can create it through build(), plus() or
 * createViewModelsComponent().
 */
package app.di.session

import androidx.lifecycle.ViewModelProvider
import app.rating.RatingDialogFragment
import com.tordator.tracker.ui.DiscoveryFragment

/**
 * The main screens' view model graph; Provider is its builder.
 */
interface ProviderHolder {
    fun createViewModelMap(): ViewModelProvider.Factory
    fun viewModelFactory(): ViewModelProvider.Factory

    /**
     * RatingDialogFragment calls this from onAttach to fill its userInfoRepository and myClock
     * fields.
     */
    fun inject(fragment: RatingDialogFragment)

    fun inject(fragment: DiscoveryFragment)

    interface Provider {
        fun build(): ProviderHolder
        fun plus(): ProviderHolder
        fun createViewModelsComponent(): ProviderHolder
    }
}
