/*
 * Fragment component type that injects ProfileFragment and gives Hilt the entry point for the
 * fragment view model factory.
 */
package app.injection;

import app.injection.ui.ProfileFragmentInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class MainFragmentComponent implements ProfileFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {
}
