// Stand-in for the Google Mobile Ads SDK's AdRequest and its Builder.
package unnamed;

/** An ad request; the placeholder ads need no targeting, so it carries nothing. */
public final class AdRequestParams {

    public AdRequestParams(Builder builder) {
    }

    public static final class Builder {
    }
}
