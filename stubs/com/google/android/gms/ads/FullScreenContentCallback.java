/* Stand-in for the Google Mobile Ads SDK (not served by a public registry): full-screen ad events. */
package com.google.android.gms.ads;

public class FullScreenContentCallback {
}
