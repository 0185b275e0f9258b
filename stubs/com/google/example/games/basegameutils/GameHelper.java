/*
 * Stand-in for the Google Play Games sign-in helper, which no registry here serves. It reaches no
 * server: a sign-in that the player asks for succeeds at once, and it is kept for the whole device
 * in the app's preferences until signOut. It never signs in by itself.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public static final int CLIENT_GAMES = 1;
    private static final String PREFS_NAME = "GameHelperSignIn";
    private static final String KEY_SIGNED_IN = "signedIn";

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();
    }

    private final SharedPreferences prefs;
    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;

    public GameHelper(Activity activity, int clientsToUse) {
        prefs = activity.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setMaxAutoSignInAttempts(int max) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public boolean isSignedIn() {
        return prefs.getBoolean(KEY_SIGNED_IN, false);
    }

    public void beginUserInitiatedSignIn() {
        prefs.edit().putBoolean(KEY_SIGNED_IN, true).commit();
        listener.onSignInSucceeded();
    }

    public void signOut() {
        prefs.edit().putBoolean(KEY_SIGNED_IN, false).commit();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
