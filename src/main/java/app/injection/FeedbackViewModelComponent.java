package app.injection;

import k.a.a.c.c.d_2;
import k.a.b.a;

/**
 * Extended by FeedbackViewModelComponentImpl, which maps view model class names to providers.
 */
public abstract class FeedbackViewModelComponent implements d_2.b, a {

}
