/*
 * Stand-in for the Google Play services client, which no registry here serves: the handle that
 * GameHelper gives to the Games calls. It connects to nothing.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
