// Stand-in for the Mobile Ads SDK's obfuscated class com.google.android.gms.ads.s (no creative, no network):
// the type AdView.e() returns; nothing is called on it.
package com.google.android.gms.ads;

public final class s {
}
