/*
 * Runs MainActivity injection from the context-available callback: it asks the activity for its
 * component and casts it to MainActivityInjector.
 */
package app.injection;

import android.content.Context;

import com.tordator.tracker.MainActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Registered by the MainActivityBase constructor; onContextAvailable() injects at most once per activity.
 */
public class MainActivityMembersInjector implements OnContextAvailableListener {
    public final MainActivityBase activity;

    public MainActivityMembersInjector(MainActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context currentContext) {
        // The flag is raised before injecting, so repeated callbacks skip injection.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.generatedComponent()).injectMainActivity((MainActivity) activity);
        }
    }
}
