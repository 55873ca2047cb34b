// Stand-in for Google Mobile Ads' InterstitialAd: the app only names it as a field's type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
