/*
 * Fetches the store from the producer's owner on each call, so the owner is resolved late.
 */
package app.myride.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreGetter(private val ownerProducer:()-> ViewModelStoreOwner): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
