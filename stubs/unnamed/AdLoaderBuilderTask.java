// Stand-in for the Google Mobile Ads SDK's task that creates an ad loader builder for an ad unit.
package unnamed;

import android.content.Context;

/** Creates the AdLoaderBuilder for one native ad unit through the given factory. */
public final class AdLoaderBuilderTask {

    public final AdLoaderFactory factory;

    public AdLoaderBuilderTask(AdLoaderFactory factory, Context context, String adUnit, LoaderOptions options) {
        this.factory = factory;
    }

    /** Returns the AdLoaderBuilder. */
    public Object run(Context context, boolean remote) {
        return factory.newBuilder();
    }
}
