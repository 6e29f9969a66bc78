// Stand-in for the Google Mobile Ads SDK's full-screen ad load callback.
package unnamed;

/** Told whether a full-screen ad request filled; a loaded ad arrives as a FullScreenAd. */
public abstract class OnAdLoad {

    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(LoadAdError error);
}
