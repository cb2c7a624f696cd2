// Stand-in for Firebase Crashlytics (not rebuilt here): nothing is collected either way.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * The argument is ignored here; the real call persists the setting across app runs.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
