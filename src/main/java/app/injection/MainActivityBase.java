package app.injection;

import i.b.k.h_2;
import i.o.j0;

/**
 * Base for MainActivity: injection is queued in the constructor and the component manager is
 * created lazily.
 */
public abstract class MainActivityBase extends h_2 implements k.a.b.b {
    public volatile k.a.a.c.d.a componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards one-time injection; only MainActivityMembersInjector sets it.
     */
    public boolean injected = false;

    public MainActivityBase() {
        r(new MainActivityMembersInjector(this));
    }

    @Override // k.a.b.b
    public final Object f() {
        // Double-checked creation under componentLock; volatile publishes the finished manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new k.a.a.c.d.a(this);
                }
            }
        }
        return componentManager.f();
    }

    @Override
    public j0.b t() {
        return k.a.a.c.a.k(this, super.t());
    }
}
