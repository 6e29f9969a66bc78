// Stand-in for the Google Mobile Ads SDK's client registry.
package unnamed;

/** Holds the SDK-wide factory that native ad loaders are built from. */
public final class AdClientRegistry {

    public static final AdClientRegistry instance = new AdClientRegistry();

    public final AdLoaderFactory loaderFactory = new AdLoaderFactory();
}
