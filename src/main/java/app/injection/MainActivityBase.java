/*
 * Does for MainActivity what FeedbackActivityBase does for its activity: it registers an injector
 * in the constructor, creates the activity component manager on first use and wraps the view model
 * factory with Hilt.
 */
package app.injection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class MainActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Created at most once through double-checked locking on componentLock; volatile makes the
     * finished manager visible to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public MainActivityBase() {
        addOnContextAvailableListener(new MainActivityMembersInjector(this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * Hands the default factory to Hilt, which uses it for view models whose class names are not
     * in the component's key set.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
