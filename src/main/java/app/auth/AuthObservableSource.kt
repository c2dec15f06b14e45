/*
 * Functional interface, invoked as source(), yielding an Observable of FirebaseUser values.
 */
package app.auth

import com.google.firebase.auth.FirebaseUser
import io.reactivex.rxjava3.core.Observable

fun interface AuthObservableSource {
    operator fun invoke(): Observable<FirebaseUser>
}
