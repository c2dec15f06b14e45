/*
 * Injection entry point that MainActivityMembersInjector calls to fill MainActivity fields.
 */
package app.injection;

import com.tordator.tracker.MainActivity;

public interface MainActivityInjector {

    void injectMainActivity(MainActivity mainActivity);
}
