// Stand-in for Firebase Crashlytics (not served here): keeps recorded exceptions and log lines in memory and logs them.
package com.google.firebase.crashlytics;

import android.util.Log;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseCrashlytics {
    public static final List<Throwable> EXCEPTIONS = new CopyOnWriteArrayList<>();
    public static final List<String> LOGS = new CopyOnWriteArrayList<>();
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    public void recordException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
        Log.e("FirebaseCrashlytics", "recordException", throwable);
    }

    public void log(String message) {
        LOGS.add(message);
        Log.i("FirebaseCrashlytics", message);
    }
}
