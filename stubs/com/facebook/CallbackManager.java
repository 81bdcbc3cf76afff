// Stand-in for the Facebook SDK (facebook-share 16 is served, but it runs only once the SDK is
// initialised with the app's Facebook app id and client token, which this project doesn't have):
// routes a share screen's result back to the callback that ShareDialog registered.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private final Map<Integer, FacebookCallback<com.facebook.share.Sharer.Result>> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(int requestCode, FacebookCallback<com.facebook.share.Sharer.Result> callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<com.facebook.share.Sharer.Result> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new com.facebook.share.Sharer.Result());
        } else {
            callback.onCancel();
        }
        return true;
    }
}
