// Stand-in for the Google Mobile Ads SDK (no registry serves it): never raised, as nothing fails to load.
package com.google.android.gms.ads;

public class LoadAdError {
}
