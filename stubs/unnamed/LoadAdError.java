// Stand-in for the Google Mobile Ads SDK's load error.
package unnamed;

/** Why an ad failed to load. */
public final class LoadAdError {
    public String message;
}
