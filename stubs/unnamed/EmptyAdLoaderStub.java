// Stand-in for the Google Mobile Ads SDK's empty ad loader used when building a loader fails.
package unnamed;

/** Backs a loader that loads nothing. */
public final class EmptyAdLoaderStub {
}
