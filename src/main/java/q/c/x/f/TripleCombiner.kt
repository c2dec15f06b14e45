/*
 * A shared RxJava Function3 that combines three values into a Kotlin Triple, in argument order.
 */
package q.c.x.f

import io.reactivex.rxjava3.functions.Function3

object TripleCombiner : Function3<Any, Any, Any, Triple<Any, Any, Any>> {
    override fun apply(t1: Any, t2: Any, t3: Any): Triple<Any, Any, Any> {
        return Triple(t1, t2, t3)
    }
}
