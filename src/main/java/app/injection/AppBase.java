/*
 * Gives the application one dependency component, built on first request, and injects the
 * application with it at startup. The supplier gives the component builder a context module that
 * wraps this application. onCreate gets that component through the manager, casts it to
 * ApplicationInjector and calls injectApp with this object as MyApp.
 */
package app.injection;

import com.tordator.tracker.MyApp;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class AppBase extends Application implements GeneratedComponentManager<Object> {
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            DaggerApplicationComponent.ApplicationComponentBuilder builder = DaggerApplicationComponent.builder();
            builder.applicationContextModule(new ApplicationContextModule(AppBase.this));
            return builder.build();
        }
    });

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        ((ApplicationInjector) componentManager.generatedComponent()).injectApp((MyApp) this);
        // Runs after injection, so the component already exists when the base onCreate runs.
        super.onCreate();
    }
}
