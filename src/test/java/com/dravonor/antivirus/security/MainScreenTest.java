/*
 * Robolectric tests drive the welcome, main and intro screens through clicks and key presses, then
 * check the started intents, the stored preferences and the visible views. reset() drops the
 * static singletons and the fake billing client's state before each test, so the preferences store
 * and the purchases start fresh for the test's application. main() marks the welcome as accepted
 * before building MainActivity, because a new user's main screen closes at once. The helpers read
 * results in order: started() consumes one started intent per call, so several checks in a row
 * must follow the order the screens were opened.
 */
package com.dravonor.antivirus.security;

import static org.junit.Assert.*;
import static android.view.KeyEvent.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.Drawable;
import android.net.*;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.dravonor.antivirus.security.activity.*;
import com.skyfishjy.library.RippleBackground;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Shared by every helper; set again in reset() for each test.
     */
    private Application app;
    /**
     * The default preferences, which hold the welcome, intro, rate, check and data-consent flags;
     * the counters live in the AppPreferences store.
     */
    private SharedPreferences prefs;

    @Before
    public void reset() {
        // Nulling the cached instances makes each getInstance build anew for this test, and
        // clearing the owned purchases makes the user free unless a test adds one.
        AppPreferences.instance = null;
        BillingRepository.instance = null;
        BillingClientImpl.ownedPurchases.clear();
        BillingClientImpl.connected = null;
        LaunchFlow.instance = null;
        ResumeHandler.instance = null;
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * commit() writes at once, so the flag is in place before setup() runs the create, start and
     * resume steps.
     */
    private MainActivity main() {
        prefs.edit().putBoolean("is_wellcome", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Pops the next started intent. A Class is compared by its name against the component's class
     * name; a string is compared against the component name or, for an intent with no component
     * such as a link, its data string.
     */
    private static void started(Activity a, Object want) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(want instanceof Class ? ((Class<?>) want).getName() : want,
                i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString());
    }

    /**
     * Any object that is not a Dialog is cast to Activity, so only these two kinds may be passed.
     */
    private static void tap(Object o, int id) {
        (o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((Activity) o).findViewById(id)).performClick();
    }

    /**
     * The resource id the shadow recorded when the drawable was loaded, which lets a test tell
     * which background or image is shown.
     */
    private static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private String str(int id) {
        return app.getString(id);
    }

    private SharedPreferences appPrefs() {
        // The app's own store, separate from the default preferences; the OPEN_APP, SCAN_VIRUS and
        // SPEED_UP counters are read from it.
        return AppPreferences.getInstance(app).prefs;
    }

    @Test
    public void welcomeScreen() {
        // A new user's main screen closes (StartAppTest checks the redirect).
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        // Each link opens its page by data URI; agreeing stores the flag, opens the main screen
        // and closes this one.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        tap(start, R.id.tv_privacy);
        started(start, "https://publisher.example/app/policy-privacy.html");
        tap(start, R.id.tv_tos);
        started(start, "https://publisher.example/app/term-of-service.html");
        tap(start, R.id.bt_agree);
        assertTrue(prefs.getBoolean("is_wellcome", false));
        started(start, MainActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void mainScreen() {
        // Else the 11 s icon wobble runs the clock past the splash.
        ShadowChoreographer.setPaused(true);
        // Opening the main screen once raises OPEN_APP from 0 to 1.
        MainActivity main = main();
        assertEquals(1, appPrefs().getInt("OPEN_APP", 0));
        // The splash line is one of four texts, so the check accepts any of them.
        assertTrue(Arrays.asList(str(R.string.splash_text_1), str(R.string.splash_text_2), str(R.string.splash_text_3),
                str(R.string.splash_text_4)).contains(main.splashText.getText().toString()));
        View sp = main.findViewById(R.id.ll_splash);
        // The splash is still up at 2900 ms and gone by 3000 ms, which pins its hiding to that 100
        // ms window.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, sp.getVisibility());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, sp.getVisibility());
        assertTrue(((RippleBackground) main.findViewById(R.id.content)).isRippleAnimationRunning());

        // For each check: t=0 shows bk_check and reads true (the default, so the key need not
        // exist yet), the first click gives bg_uncheck and stores false (t=1), and the second
        // click turns it back (t=2).
        int[] ids = {R.id.check1, R.id.check2, R.id.check3};
        for (int n = 0; n < 3; n++) {
            View check = main.findViewById(ids[n]);
            for (int t = 0; t < 3; t++) {
                assertEquals(t != 1 ? R.drawable.bk_check : R.drawable.bg_uncheck, res(check.getBackground()));
                assertEquals(t != 1, prefs.getBoolean("isCheck" + (n + 1), true));
                check.performClick();
            }
        }

        // For a free user the ad frame holds a text view reading "Ad" as its first child.
        assertEquals("Ad", ((TextView) ((ViewGroup) main.findViewById(R.id.fl_ad)).getChildAt(0)).getText().toString());
        assertTrue(main.interstitialAd.callback instanceof AdCallback);
        main.speedIcon.performClick();
        started(main, ProActivity.class);
        tap(main, R.id.bt_setting);
        started(main, SettingActivity.class);

        // The default locale is JVM-wide, so it is restored in finally even if an assertion fails.
        Locale old = Locale.getDefault();
        Locale.setDefault(new Locale("vi"));
        try {
            // The second opening raises OPEN_APP to 2, and under the Vietnamese locale it opens
            // the intro while is_intro is unset.
            ActivityController<MainActivity> vi = Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(2, appPrefs().getInt("OPEN_APP", 0));
            started(vi.get(), IntroActivity.class);
            prefs.edit().putBoolean("is_intro", true).commit();
            // With is_intro committed, pausing and resuming starts nothing more.
            vi.pause().resume();
            assertNull(shadowOf(vi.get()).getNextStartedActivity());
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void scanButton() {
        // Stores a count of 7 and drops the cached store, so the screen reads the count afresh.
        appPrefs().edit().putInt("SCAN_VIRUS", 7).commit();
        AppPreferences.instance = null;
        MainActivity main = main();
        View scan = main.findViewById(R.id.bt_scan);

        // While is_data_ok is false each scan press shows a dialog: the exit button closes it
        // without setting the flag, and the share button closes it and sets the flag.
        for (int button : new int[] {R.id.btnExit, R.id.btnShareFB}) {
            assertFalse(prefs.getBoolean("is_data_ok", false));
            scan.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            tap(dialog, button);
            assertFalse(dialog.isShowing());
        }
        assertTrue(prefs.getBoolean("is_data_ok", false));
        // Neither dialog press started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Disconnected, then no network.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // First the active network is marked disconnected; on the second pass there is no active
        // network at all. Both cases must toast need_conection and start nothing.
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(on).setConnectionStatus(false);
        for (int i = 0; i < 2; i++) {
            // Cleared so the toast read below comes from this press.
            ShadowToast.reset();
            scan.performClick();
            assertEquals(str(R.string.need_conection), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
            shadowOf(cm).setActiveNetworkInfo(null);
        }
        // Restores a connected network so the next presses get past the check.
        shadowOf(on).setConnectionStatus(true);
        shadowOf(cm).setActiveNetworkInfo(on);

        // Eighth scan of a free user.
        scan.performClick();
        // Of the five presses so far the count rose only once, from 7 to 8, and this press opened
        // the Pro screen.
        started(main, ProActivity.class);
        assertEquals(8, appPrefs().getInt("SCAN_VIRUS", 0));

        // The next press opens the scan and leaves a new, non-null ad in place of the one held
        // here.
        FullScreenAd shown = main.interstitialAd;
        scan.performClick();
        started(main, ScanActivity.class);
        assertTrue(main.interstitialAd != null && main.interstitialAd != shown);

        // With no ad loaded a press still opens the scan.
        main.interstitialAd = null;
        scan.performClick();
        started(main, ScanActivity.class);
    }

    /** Presses back until the rate dialog shows. */
    private static Dialog rateDialog(MainActivity main) throws InterruptedException {
        // Sends back up to 500 times, sleeping 1 ms between presses so System.currentTimeMillis
        // moves on, since whether the dialog shows depends on the time of the press; throws
        // AssertionError if none shows.
        for (int i = 0; i < 500; i++) {
            main.onKeyDown(KEYCODE_BACK, new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                return d;
            }
            Thread.sleep(1);
        }
        throw new AssertionError();
    }

    @Test
    public void backKeyRateDialog() throws Exception {
        // The dialog keeps the screen open until its exit button closes both the dialog and the
        // screen.
        MainActivity first = main();
        Dialog dialog = rateDialog(first);
        assertFalse(first.isFinishing());
        tap(dialog, R.id.btnExit);
        assertFalse(dialog.isShowing());
        assertTrue(first.isFinishing());

        // The share button on a second screen stores is_rate and opens the store page for this
        // package.
        MainActivity main = main();
        dialog = rateDialog(main);
        tap(dialog, R.id.btnShareFB);
        assertTrue(prefs.getBoolean("is_rate", false));
        started(main, "https://play.google.com/store/apps/details?id=" + app.getPackageName());

        // Rated: plain back, also pressed at a time the dialog would show.
        for (long t = 1, i = 0; i < 9999 && (t % 3 != 0 || t != System.currentTimeMillis()); i++) {
            // t holds the time before each down and up pair; the loop stops once a pair was sent
            // in a millisecond divisible by 3 that has not yet passed, or after 9999 pairs.
            t = System.currentTimeMillis();
            main.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_BACK));
        }
        // No dialog is showing after the presses, and back closes the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void introPages() {
        // The intro loads its full-screen ad when built.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertNotNull(intro.interstitialAd);
        // Title and content come in pairs: click p shows pages[2p] and pages[2p+1] with images[p],
        // so click 2 shows pinTitle, pinContent and ic_intro_pin.
        String[] pages = {intro.apkTitle, intro.apkContent, intro.adsTitle, intro.adsContent, intro.pinTitle,
            intro.pinContent, intro.moneyTitle, intro.moneyContent, intro.viTitle, intro.viContent};
        int[] images = {R.drawable.ic_intro_apk, R.drawable.ic_intro_ads, R.drawable.ic_intro_pin,
            R.drawable.ic_intro_mony, R.drawable.ic_intro_vi};
        for (int p = 0; p < 5; p++) {
            intro.nextButton.performClick();
            assertEquals(pages[2 * p], intro.titleView.getText().toString());
            assertEquals(pages[2 * p + 1], intro.contentView.getText().toString());
            assertEquals(images[p], res(intro.introImageView.getDrawable()));
            assertFalse(intro.isFinishing());
        }
        // The sixth click stores is_intro and closes the intro.
        intro.nextButton.performClick();
        assertTrue(prefs.getBoolean("is_intro", false));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void proUser() {
        appPrefs().edit().putInt("SCAN_VIRUS", 7).commit();
        // The owned subscription, read by a newly built repository, makes the user Pro; is_data_ok
        // set beforehand skips the consent dialog.
        BillingClientImpl.addOwnedPurchase("vip_subscription");
        BillingRepository.getInstance(app);
        prefs.edit().putBoolean("is_data_ok", true).commit();
        MainActivity main = main();
        // A Pro user gets the Pro shield, no speed icon, an empty ad frame and no full-screen ad.
        assertEquals(R.drawable.ic_khien_pro, res(main.khienIcon.getDrawable()));
        assertEquals(View.GONE, main.speedIcon.getVisibility());
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.fl_ad)).getChildCount());
        assertNull(main.interstitialAd);
        // Eighth scan: no Pro screen.
        tap(main, R.id.bt_scan);
        // At a count of 7 the eighth scan goes straight to the scan screen, unlike for a free
        // user.
        started(main, ScanActivity.class);

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The six clicks still store is_intro and close the intro for a Pro user.
        for (int p = 0; p < 6; p++) {
            intro.nextButton.performClick();
        }
        assertTrue(prefs.getBoolean("is_intro", false));
        assertTrue(intro.isFinishing());
    }
}
