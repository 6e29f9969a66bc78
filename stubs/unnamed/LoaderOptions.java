// Stand-in for the Google Mobile Ads SDK's native ad loader options.
package unnamed;

/** Options for a native ad loader; the placeholder loader uses the defaults. */
public final class LoaderOptions {
}
