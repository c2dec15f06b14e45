package app.injection;

import com.tordator.tracker.MyApp;

import i.s.b;

import k.a.a.c.d.d_2;
import k.a.a.c.d.e_2;
import k.a.a.c.e.a;

public abstract class AppBase extends b implements k.a.b.b {
    /**
     * The component is built on first use, with this application wrapped as the context module.
     */
    public final d_2 componentManager = new d_2(new e_2() {
        @Override
        public Object a() {
            DaggerApplicationComponent.ApplicationComponentBuilder builder = DaggerApplicationComponent.builder();
            builder.applicationContextModule(new a(AppBase.this));
            return builder.build();
        }
    });

    @Override
    public final Object f() {
        return this.componentManager.f();
    }

    /**
     * Injection runs before super.onCreate, so the component is built at the latest here.
     */
    @Override
    public void onCreate() {
        ((ApplicationInjector) componentManager.f()).injectApp((MyApp) this);
        super.onCreate();
    }
}
