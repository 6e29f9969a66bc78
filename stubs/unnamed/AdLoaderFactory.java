// Stand-in for the Google Mobile Ads SDK's ad loader builder factory.
package unnamed;

/** Makes the builders that native ad loaders are assembled with. */
public final class AdLoaderFactory {

    public AdLoaderBuilder newBuilder() {
        return new AdLoaderBuilder();
    }
}
