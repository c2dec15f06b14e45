package app.scheduler

import q.c.x.b.m_2

// provides the io and main thread schedulers
class SchedulerProvider {

    /**
     * Throws a NullPointerException instead of returning null when the main-thread scheduler is
     * unset.
     */
    fun mainThreadScheduler(): m_2 =
        q.c.x.a.a.a.a_4 ?: throw NullPointerException("scheduler == null")

    fun ioScheduler(): m_2 = q.c.x.i.a.b
}
