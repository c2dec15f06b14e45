package app.injection;

import i.b.k.h_2;
import i.o.j0;

/**
 * Base for FeedbackActivity: injection is queued in the constructor and the component manager is
 * created lazily.
 */
public abstract class FeedbackActivityBase extends h_2 implements k.a.b.b {
    public volatile k.a.a.c.d.a componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards one-time injection; only FeedbackActivityMembersInjector reads and sets it.
     */
    public boolean injected = false;

    public FeedbackActivityBase() {
        r(new FeedbackActivityMembersInjector(this));
    }

    @Override // k.a.b.b
    public final Object f() {
        // Double-checked creation under componentLock; the volatile field lets other threads see
        // the finished manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new k.a.a.c.d.a(this);
                }
            }
        }
        return componentManager.f();
    }

    /**
     * Returns the default factory passed through k.a.a.c.a.k together with this activity.
     */
    @Override
    public j0.b t() {
        return k.a.a.c.a.k(this, super.t());
    }
}
