/*
 * Stand-in for the Google Play Games base activity, which no registry here serves: an Activity that
 * hears sign-in results and declares the sign-in calls that its subclasses provide.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;

public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {

    public abstract boolean isSignedIn();

    public abstract void signOut();
}
