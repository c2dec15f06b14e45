package app.injection;

import k.a.a.c.c.a;
import k.a.a.c.d.f_2;

/**
 * Extended by FeedbackActivityComponentImpl, which injects MainActivity and leaves
 * FeedbackActivity alone.
 */
public abstract class FeedbackActivityComponent implements FeedbackActivityInjector, MainActivityInjector, a, f_2.a, k.a.b.a {
}
