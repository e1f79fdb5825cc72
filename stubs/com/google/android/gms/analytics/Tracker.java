/*
 * Stand-in for the Google Analytics SDK's Tracker: the app only declares a field of this type.
 */
package com.google.android.gms.analytics;

public class Tracker {
}
