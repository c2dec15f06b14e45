/*
 * Root component type that joins the application injector with the singleton marker and the
 * retained-component builder entry point, so one object serves all three.
 */
package app.injection;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ApplicationComponent implements ApplicationInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        SingletonComponent, GeneratedComponent {
}
