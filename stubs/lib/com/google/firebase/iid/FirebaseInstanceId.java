// Stand-in for Firebase's FirebaseInstanceId (the push-token service can't be had here): hands out a
// token it makes once per process and keeps.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            // Made locally and never null, unlike Firebase's getToken.
            token = "stand-in-" + UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
