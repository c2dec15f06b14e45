/*
 * Entry point that AppBase uses to inject MyApp instances.
 */
package app.injection;

import com.tordator.tracker.MyApp;

public interface ApplicationInjector {

    void injectApp(MyApp app);
}
