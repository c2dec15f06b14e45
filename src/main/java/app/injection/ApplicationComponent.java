package app.injection;

import k.a.a.c.d.c;
import k.a.b.a;

/**
 * Root component; AppBase casts it to ApplicationInjector in onCreate.
 */
public abstract class ApplicationComponent implements ApplicationInjector, c.a, a {
}
