/*
 * Hands out the default Firestore and Cloud Storage instances; getInstance returns the same
 * instance on every call.
 */
package modules

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage

class FirebaseModule {
    fun provideFirestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

    fun provideFirebaseStorage(): FirebaseStorage = FirebaseStorage.getInstance()
}
