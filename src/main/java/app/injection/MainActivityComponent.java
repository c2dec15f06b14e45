package app.injection;

import k.a.a.b.a;
import k.a.a.c.d.c;

/**
 * Extended by MainActivityComponentImpl, which hands out activity builders and one retained
 * lifecycle object.
 */
public abstract class MainActivityComponent implements a, k.a.a.c.d.a.a_2, c.c_2, k.a.b.a {
}
