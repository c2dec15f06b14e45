package app.injection;

import android.content.Context;

import com.tordator.tracker.MainActivity;

import i.a.f.b;

/**
 * Registered by the MainActivityBase constructor; a() injects at most once per activity.
 */
public class MainActivityMembersInjector implements b {
    public final MainActivityBase activity;

    public MainActivityMembersInjector(MainActivityBase activity2) {
        activity = activity2;
    }

    @Override // i.a.f.b
    public void a(Context currentContext) {
        // Setting the flag first keeps repeat or failed calls from injecting twice.
        if (!activity.injected) {
            activity.injected = true;
            ((MainActivityInjector) activity.f()).injectMainActivity((MainActivity) activity);
        }
    }
}
