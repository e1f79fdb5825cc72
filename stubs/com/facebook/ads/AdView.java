/*
 * Stand-in for the Facebook Audience Network SDK's AdView: the app only declares a field of this
 * type.
 */
package com.facebook.ads;

public class AdView {
}
