package q.c.x.f

import io.reactivex.rxjava3.functions.Consumer

/**
 * Adapts a one-argument Kotlin lambda to a Consumer and discards its result.
 */
class e_2(private val e: Function1<Any, Any?>) : Consumer<Any> {
    override fun accept(t: Any) {
        e.invoke(t)

    }
}
