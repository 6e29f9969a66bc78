// Stand-in for the Google Mobile Ads SDK's AdLoader.Builder.
package unnamed;

import android.os.RemoteException;

/** Collects the listeners of a native ad loader and builds the loader that serves them. */
public final class AdLoaderBuilder {

    public NativeAdListenerAdapter nativeAdListener;
    public AdListenerAdapter adListener;

    public void addNativeAdListener(NativeAdListenerAdapter listener) throws RemoteException {
        nativeAdListener = listener;
    }

    public void setAdListener(AdListenerAdapter listener) throws RemoteException {
        adListener = listener;
    }

    public FallbackAdLoader build() throws RemoteException {
        return new FallbackAdLoader(nativeAdListener, adListener);
    }
}
