/*
 * Builds ViewModels by finding the requested class in an injected map of Providers and returning
 * that Provider's instance.
 */
package app.session.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(
    private val viewModels: MutableMap<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The lookup keys on the exact Class passed in, so only classes registered in the map find
        // a Provider.
        return viewModels[modelClass]?.get() as T
    }
}
