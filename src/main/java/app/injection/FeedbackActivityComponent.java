/*
 * Activity component type that combines both activity injectors and the activity component marker
 * with entry points for the view model factory and fragment component builders.
 */
package app.injection;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FeedbackActivityComponent implements FeedbackActivityInjector, MainActivityInjector, ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
