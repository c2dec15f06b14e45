/*
 * Turns the activity's context-available callback into injection: it asks the activity for its
 * component and casts it to FeedbackActivityInjector.
 */
package app.injection;

import android.content.Context;

import com.tordator.tracker.FeedbackActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Registered by the FeedbackActivityBase constructor; onContextAvailable() injects at most once per activity
 * instance.
 */
public class FeedbackActivityMembersInjector implements OnContextAvailableListener {
    public final FeedbackActivityBase activity;

    public FeedbackActivityMembersInjector(FeedbackActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context currentContext) {
        // The flag is set before injecting, so a later callback, even one made during injection,
        // does nothing.
        if (!activity.injected) {
            activity.injected = true;
            ((FeedbackActivityInjector) activity.generatedComponent()).injectFeedbackActivity((FeedbackActivity) activity);
        }
    }
}
