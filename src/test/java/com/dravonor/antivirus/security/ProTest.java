/*
 * Robolectric tests cover the subscription screen, the purchase path through the fake billing
 * client and the speed-up screen. setUp clears the singletons and the fake client's static state
 * and sets the US locale, which tearDown restores, so the formatted prices read the same on any
 * machine. repo() builds a fresh repository whose client delivers each purchase result into the
 * results list, so a test can read what a buy attempt ended with. proWith() swaps in hand-made
 * offers before the screen opens, because the screen reads the cached product details when it is
 * built.
 */
package com.dravonor.antivirus.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingResults;
import com.dravonor.antivirus.security.activity.ProActivity;
import com.dravonor.antivirus.security.activity.SpeedUpActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import unnamed.AppPreferences;
import unnamed.BillingClientImpl;
import unnamed.BillingRepository;
import unnamed.FullScreenCallback;
import unnamed.ProductDetails;

@RunWith(RobolectricTestRunner.class)
public class ProTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the client's purchase listener; repo() clears it, so it only holds the results
     * since the last repository was built.
     */
    private final List<BillingResult> results = new ArrayList<>();
    private Locale locale;

    @Before
    public void setUp() {
        AppPreferences.instance = null;
        BillingRepository.instance = null;
        BillingClientImpl.ownedPurchases.clear();
        BillingClientImpl.connected = null;
        locale = Locale.getDefault();
        // The US locale fixes the number format, such as the decimal point in "Save 49.9%".
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    // A fresh repository whose client reports to results.
    private BillingRepository repo() {
        // Without nulling, getInstance would return the earlier repository and its client, and the
        // listener below would go to a stale object.
        BillingRepository.instance = null;
        results.clear();
        BillingRepository r = BillingRepository.getInstance(app);
        r.billingClient.purchasesListener = results::add;
        return r;
    }

    private ProActivity pro() {
        return Robolectric.buildActivity(ProActivity.class).setup().get();
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Joins the monthly, yearly and saving texts with spaces; an empty field leaves a double
     * space, as in "$2.0  Save 100.0%".
     */
    private static String prices(Activity act) {
        return text(act, R.id.tv_product_m) + " " + text(act, R.id.tv_product_y) + " "
                + text(act, R.id.tv_product_save);
    }

    /**
     * The chosen plan gets the selected background and the other the plain one.
     */
    private static void picked(View on, View off) {
        assertEquals(R.drawable.bg_product_select, shadowOf(on.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_product, shadowOf(off.getBackground()).getCreatedFromResId());
    }

    @Test
    public void proScreenShowsOffersAndPurchaseEndsUnpaid() {
        repo();
        ProActivity act = pro();
        // The expected strings fit 1 − yearly/(12 × monthly): 1 − 29.99/59.88 ≈ 49.9%; the yearly
        // offer is preselected.
        assertEquals("$4.99 $29.99 Save 49.9%", prices(act));
        assertEquals("vip-yearly-offer", act.selectedOfferToken);

        act.monthlyLayout.performClick();
        picked(act.monthlyLayout, act.yearlyLayout);
        assertEquals("vip-monthly-offer", act.selectedOfferToken);
        act.yearlyLayout.performClick();
        picked(act.yearlyLayout, act.monthlyLayout);
        assertEquals("vip-yearly-offer", act.selectedOfferToken);

        // Buying starts the proxy activity with a PendingIntent extra; built from that intent it
        // finishes at once, one result with code 1 reaches the listener, and the user stays free.
        act.buyButton.performClick();
        Intent buy = shadowOf(act).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.getParcelableExtra("BUY_INTENT") instanceof PendingIntent);
        assertTrue(Robolectric.buildActivity(ProxyBillingActivity.class, buy).setup().get().isFinishing());
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).responseCode);
        assertFalse(AppPreferences.getInstance(app).isPro());

        // Cancel closes the screen.
        act.findViewById(R.id.tv_cancel).performClick();
        assertTrue(act.isFinishing());
    }

    /**
     * One offer with one pricing phase; formattedPrice uses the double's text, so 4990000 micros
     * gives "$4.99" and 2000000 gives "$2.0".
     */
    private static JSONObject offer(String token, String period, long micros) throws Exception {
        return new JSONObject().put("offerToken", token).put("pricingPhases", new JSONArray()
                .put(new JSONObject().put("billingPeriod", period).put("priceAmountMicros", micros)
                        .put("formattedPrice", "$" + micros / 1e6)));
    }

    /**
     * The offers go in the given order, which lets a test check that periods, not positions,
     * decide monthly and yearly.
     */
    private ProActivity proWith(JSONObject first, JSONObject second) throws Exception {
        repo().cachedProductDetails = new ProductDetails(new JSONObject()
                .put("subscriptionOfferDetails", new JSONArray().put(first).put(second)));
        return pro();
    }

    @Test
    public void pricesFollowOfferPeriodsAndMissingDetailsBlockBuy() throws Exception {
        JSONObject m = offer("m", "P1M", 4990000);
        JSONObject y = offer("y", "P1Y", 29990000);
        // Listed yearly first, the offers still give the same prices and the yearly token is
        // selected.
        ProActivity act = proWith(y, m); // yearly listed first
        assertEquals("$4.99 $29.99 Save 49.9%", prices(act));
        assertEquals("y", act.selectedOfferToken);

        // Same period twice: the second wins, no yearly offer is selected.
        act = proWith(m, offer("m2", "P1M", 2000000));
        assertEquals("$2.0  Save 100.0%", prices(act));
        assertNull(act.selectedOfferToken);
        assertEquals("m2", act.monthlyOfferToken);

        // With no cached details the buy button is disabled and reads canot_order_now.
        repo().cachedProductDetails = null;
        act = pro();
        assertFalse(act.buyButton.isEnabled());
        assertEquals(app.getString(R.string.canot_order_now), act.buyButton.getText().toString());
    }

    /**
     * Each call uses a fresh client with one capability turned off, expects no started activity,
     * and returns the shared results field, so the list must be checked before the next call
     * clears it.
     */
    private List<BillingResult> buyWith(Consumer<BillingClientImpl> flag) {
        flag.accept(repo().billingClient);
        ProActivity act = pro();
        act.buyButton.performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        return results;
    }

    @Test
    public void buyStopsWhereTheClientFallsShort() {
        // Each missing capability ends the buy with its own single result.
        assertEquals(List.of(BillingResults.SERVICE_DISCONNECTED), buyWith(c -> c.ready = false));
        assertEquals(List.of(BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED), buyWith(c -> c.supportsSubscriptions = false));
        assertEquals(List.of(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED), buyWith(c -> c.supportsExtraParams = false));
        assertEquals(List.of(BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED), buyWith(c -> c.supportsProductDetails = false));
        assertEquals(List.of(BillingResults.OFFER_ID_TOKEN_NOT_SUPPORTED), buyWith(c -> c.supportsOfferIds = false));
        // No service: only an event, no result.
        assertTrue(buyWith(c -> c.connectionState = null).isEmpty());
        // The disconnected case is recorded only in the client's events; its last event holds the
        // very CLIENT_NOT_CONNECTED object.
        BillingClientImpl c = BillingRepository.instance.billingClient;
        assertSame(BillingResults.CLIENT_NOT_CONNECTED, c.events.get(c.events.size() - 1).result);
    }

    @Test
    public void speedUpCountsVisitsAndShowsAdOnlyToFreeUsers() {
        SpeedUpActivity act = Robolectric.buildActivity(SpeedUpActivity.class).setup().get();
        // The screen sets its title and text and raises SPEED_UP from 0 to 1.
        assertEquals(app.getString(R.string.speed_up), act.getSupportActionBar().getTitle().toString());
        assertEquals("Upgrade to Pro to remove ads and scan faster.", text(act, R.id.tv_txt));
        assertEquals(1, AppPreferences.getInstance(app).prefs.getInt("SPEED_UP", 0));
        // The ad's own callback is kept and called on dismissal, so the wrapper records that the
        // ad was shown without losing the screen's closing step.
        FullScreenCallback closing = act.interstitialAd.callback;
        boolean[] shown = {false};
        act.interstitialAd.setCallback(new FullScreenCallback() {
            @Override
            public void onAdShown() {
                shown[0] = true;
            }

            @Override
            public void onAdDismissed() {
                closing.onAdDismissed();
            }
        });
        // OK shows the ad and the screen closes.
        act.okButton.performClick();
        assertTrue(shown[0]);
        assertTrue(act.isFinishing());

        // For a Pro user the second visit counts 2, loads no ad, and OK still closes the screen.
        BillingClientImpl.addOwnedPurchase("vip_subscription");
        BillingRepository.getInstance(app);
        act = Robolectric.buildActivity(SpeedUpActivity.class).setup().get();
        assertEquals(2, AppPreferences.getInstance(app).prefs.getInt("SPEED_UP", 0));
        assertNull(act.interstitialAd);
        act.okButton.performClick();
        assertTrue(act.isFinishing());
    }
}
