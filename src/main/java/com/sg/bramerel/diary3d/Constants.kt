/*
 * Holds the string resource IDs of the banner and interstitial ad unit IDs, which callers resolve
 * against the app's resources.
 */
package com.sg.bramerel.diary3d

object Constants {

    private const val DEBUG = false

    val bannerAdMobUnitIdRes: Int
        get() = R.string.adUnitIdBanner

    val interstitialAdMobUnitIdRes: Int
        get() = R.string.adUnitIdInterstitial

}
