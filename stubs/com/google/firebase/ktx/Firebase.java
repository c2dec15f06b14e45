// Stand-in for the Firebase KTX entry object (not served here): receiver of Firebase.analytics.
package com.google.firebase.ktx;

public final class Firebase {
    public static final Firebase INSTANCE = new Firebase();

    private Firebase() {}
}
