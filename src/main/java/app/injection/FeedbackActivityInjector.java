/*
 * Injection entry point that FeedbackActivityMembersInjector calls for FeedbackActivity.
 */
package app.injection;

import com.tordator.tracker.FeedbackActivity;

public interface FeedbackActivityInjector {

    void injectFeedbackActivity(FeedbackActivity feedbackActivity);
}
