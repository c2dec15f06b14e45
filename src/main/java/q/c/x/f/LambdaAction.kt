/*
 * Adapts a no-argument Kotlin lambda to an RxJava Action, ignoring its result.
 */
package q.c.x.f

import io.reactivex.rxjava3.functions.Action

class LambdaAction(private val block: Function0<Any?>) : Action {
    override fun run() {
        block.invoke()
    }
}
