package app.auth

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import io.reactivex.rxjava3.core.Observable

class FirebaseAuthObservable(private val firebaseAuth: FirebaseAuth) : AuthObservableSource {
    override fun invoke(): Observable<FirebaseUser> {
        return Observable.create { emitter ->

            //listen to auth changes
            val authStateListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
                val user = firebaseAuth.currentUser
                // Emits only the first non-null user, then completes, so later sign-outs or
                // account switches never reach subscribers.
                if (user != null) {
                    emitter.onNext(user)
                    emitter.onComplete()
                }
            }

            firebaseAuth.addAuthStateListener(authStateListener)
            // Anonymous sign-in reports its user through the listener; if it fails, the error is
            // passed on.
            if (firebaseAuth.currentUser == null) {
                firebaseAuth.signInAnonymously().addOnFailureListener { emitter.tryOnError(it) }
            }

            //remove listener when cancel observable
            emitter.setCancellable {
                firebaseAuth.removeAuthStateListener(authStateListener)
            }
        }
    }
}
