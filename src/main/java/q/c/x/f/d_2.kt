package q.c.x.f

import io.reactivex.rxjava3.functions.Action

/**
 * Adapts a no-argument Kotlin lambda to an Action and discards its result.
 */
class d_2(private val a: Function0<Any?>) : Action {
    override fun run() {
        a.invoke()
    }
}
