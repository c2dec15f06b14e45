/*
 * Wraps RxJava's shared schedulers in instance methods, so callers get the Android main-thread, IO
 * and computation schedulers from one injectable object.
 */
package app.scheduler

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

// provides the io and main thread schedulers
class SchedulerProvider {

    fun mainThreadScheduler(): Scheduler =
        AndroidSchedulers.mainThread()

    fun ioScheduler(): Scheduler = Schedulers.io()

    /**
     * These aliases delegate to the methods above and return the same schedulers.
     */
    fun mainThread(): Scheduler = mainThreadScheduler()

    fun io(): Scheduler = ioScheduler()

    val io get() = ioScheduler()

    fun computation(): Scheduler = Schedulers.computation()
}
