/*
 * Stand-in for Google Mobile Ads' AdListener: the callbacks of an ad, none of which this stand-in fires.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
}
