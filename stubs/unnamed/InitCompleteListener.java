// Stand-in for the Google Mobile Ads SDK's initialization completion listener.
package unnamed;

/** Told when MobileAds.initialize has finished. */
public interface InitCompleteListener {
    void onComplete();
}
