/*
 * Adapts a one-argument Kotlin lambda to an RxJava Consumer, discarding its return value.
 */
package q.c.x.f

import io.reactivex.rxjava3.functions.Consumer

class LambdaConsumer(private val block: Function1<Any, Any?>) : Consumer<Any> {
    override fun accept(t: Any) {
        block.invoke(t)

    }
}
