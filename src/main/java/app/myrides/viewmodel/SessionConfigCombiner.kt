/*
 * Combines the latest SessionViewModel and MeasureUnit into a SessionConfig for the combineLatest
 * in observeSessionConfig.
 */
package app.myrides.viewmodel

import app.session.model.SessionViewModel
import app.user.model.MeasureUnit
import io.reactivex.rxjava3.functions.BiFunction

class SessionConfigCombiner : BiFunction<Any, Any, RecordSessionViewModel.SessionConfig> {
    override fun apply(
        t1: Any,
        t2: Any
    ): RecordSessionViewModel.SessionConfig {
        // Parameters are typed Any, so sources passed in the wrong order fail here with
        // ClassCastException.
        val sessionViewModel = t1 as SessionViewModel
        val measureUnit = t2 as MeasureUnit
        return RecordSessionViewModel.SessionConfig(
            sessionViewModel = sessionViewModel,
            measureUnit = measureUnit
        )
    }

}
