/*
 * A shared RxJava BiFunction that combines two values into a Kotlin Pair.
 */
package q.c.x.f

import io.reactivex.rxjava3.functions.BiFunction

object PairCombiner : BiFunction<Any, Any, Pair<Any, Any>> {
    override fun apply(t1: Any, t2: Any): Pair<Any, Any> {
        return Pair(t1, t2)
    }
}
