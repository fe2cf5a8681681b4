/*
 * Keeps the process-wide App instance and a list of the app's live activities, so other code can
 * reach the Application and close every screen at once. onCreate sets the instance and registers
 * lifecycle callbacks that add an activity when it is created and drop it when it is destroyed.
 * exit then walks that list.
 */
package com.ellevan.complete.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    /** The store channel this build is published on; "huawei" hides the personalised switch. */
    public static String viterbi_app_channel = "official";
    /**
     * Null until onCreate runs, and getInstance returns it as it is.
     */
    private static App instance;
    /**
     * Holds each activity from onActivityCreated to onActivityDestroyed, in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, so code reached from them can already call
        // getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Third-party libraries start only once the user has agreed to the privacy policy. */
    public void initThirdSdk() {
        Utils.init(this);
    }

    /** Finishes every activity of the app. */
    public void exit() {
        // Walks a copy, because finishing leads to onActivityDestroyed, which removes entries from
        // the list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
