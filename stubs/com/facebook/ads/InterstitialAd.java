/*
 * Stand-in for the Facebook Audience Network SDK's InterstitialAd: the app only declares fields of
 * this type.
 */
package com.facebook.ads;

public class InterstitialAd {
}
