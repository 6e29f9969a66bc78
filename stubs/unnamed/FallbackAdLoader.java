// Stand-in for the Google Mobile Ads SDK's ad loader delegate.
package unnamed;

/** The loader a NativeAdLoader loads through: it holds the listeners that loaded ads go to. */
public final class FallbackAdLoader {

    public NativeAdListenerAdapter nativeAdListener;
    public AdListenerAdapter adListener;

    public FallbackAdLoader(NativeAdListenerAdapter nativeAdListener, AdListenerAdapter adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /** A loader backed by the empty stub: no listeners, so its loads reach no one. */
    public FallbackAdLoader(EmptyAdLoaderStub stub) {
    }
}
