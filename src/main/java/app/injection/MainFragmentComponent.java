package app.injection;

import app.injection.ui.ProfileFragmentInjector;
import k.a.a.c.c.b;
import k.a.b.a;

/**
 * Extended by FragmentComponentImpl, which reuses its activity component's view model factory.
 */
public abstract class MainFragmentComponent implements ProfileFragmentInjector, b, a {
}
