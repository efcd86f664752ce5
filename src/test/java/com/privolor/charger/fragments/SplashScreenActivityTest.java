/*
 * Builds the splash activity under Robolectric with different locales, screen qualifiers and
 * stored splashflag values. It checks the views, the device size written to default shared
 * preferences, and when MainActivity is started. That start comes from a background timer thread,
 * so the tests measure real elapsed time and poll with Thread.sleep in waitForStart rather than
 * advancing the Robolectric clock. The second test shows that onBackPressed cancels the pending
 * start, and other tests use it for that.
 */
package com.privolor.charger.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolor.charger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashShowsStoresSizeAndStartsMainAfterFiveSeconds() throws Exception {
        // A Brazilian Portuguese default is expected to be narrowed to plain pt, both in
        // Locale.getDefault and in the activity's configuration.
        Locale.setDefault(new Locale("pt", "BR"));
        long start = System.currentTimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(new Locale("pt"), Locale.getDefault());
        assertEquals(new Locale("pt"), splash.getResources().getConfiguration().locale);
        ImageView icon = splash.findViewById(R.id.imgsplashicon);
        assertTrue(shadowOf(icon).getAnimations().get(0) instanceof AlphaAnimation);
        assertEquals(splash.getText(R.string.splash_battery), text(splash, R.id.txtbattery).getText());
        assertEquals(splash.getText(R.string.splash_saver), text(splash, R.id.txtsaver).getText());
        // With default qualifiers the splash stores size 2. The xlarge test below expects 4.
        assertEquals(2, prefs().getInt("devicesize_flag", 0));

        // Seven seconds of polling leaves room past the five-second delay, and the 4900 ms check
        // allows 100 ms of timer slack.
        Intent next = waitForStart(splash, 7000);
        assertTrue(System.currentTimeMillis() - start >= 4900);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashflagOffStartsAfterThreeSecondsAndBackCancels() throws Exception {
        long start = System.currentTimeMillis();
        // splashflag false is stored before building, which selects the three-second path. Two
        // splashes run at once, so one can be cancelled while the other is timed.
        SplashScreenActivity shortSplash = buildWithSplashflagOff();
        SplashScreenActivity leftSplash = buildWithSplashflagOff();
        leftSplash.onBackPressed();

        assertNotNull(waitForStart(shortSplash, 4500));
        long elapsed = System.currentTimeMillis() - start;
        // The 2900 to 4800 ms window accepts the three-second delay with slack but rejects the
        // five-second one.
        assertTrue(elapsed >= 2900 && elapsed < 4800);
        // The extra half second carries past the cancelled splash's own three-second delay, so a
        // start it still made would show up.
        Thread.sleep(500);
        assertNull(shadowOf(leftSplash).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "xlarge-hdpi")
    public void xlargeScreenStoresSizeFourAndEnlargesTexts() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        splash.onBackPressed();

        assertEquals(4, prefs().getInt("devicesize_flag", 0));
        // The saver text is expected to use texttripleextralargesize on an xlarge screen.
        assertEquals(splash.getResources().getDimension(R.dimen.texttripleextralargesize),
                text(splash, R.id.txtsaver).getTextSize(), 0.01f);
    }

    @Test
    public void chineseDevicesGetSimplifiedOrTraditionalChinese() {
        // Each Chinese locale is expected to stay unchanged, unlike pt_BR, which loses its
        // country.
        Locale[] device = {Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE};
        for (Locale locale : device) {
            Locale.setDefault(locale);
            // Back is pressed straight away, which the second test shows cancels the pending
            // start.
            Robolectric.buildActivity(SplashScreenActivity.class).setup().get().onBackPressed();
            assertEquals(locale, Locale.getDefault());
        }
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeStartsNothing() throws Exception {
        SplashScreenActivity splash = buildWithSplashflagOff();
        // 3.5 seconds is past the three-second delay, so a landscape splash with splashflag off is
        // expected to have started nothing by then.
        Thread.sleep(3500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static TextView text(SplashScreenActivity splash, int id) {
        return splash.findViewById(id);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static SplashScreenActivity buildWithSplashflagOff() {
        prefs().edit().putBoolean("splashflag", false).commit();
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /**
     * Polls every 50 ms until both conditions hold or maxMillis passes, and returns null if
     * nothing was started. For example, maxMillis 4500 allows 90 polls.
     */
    private static Intent waitForStart(SplashScreenActivity splash, long maxMillis) throws Exception {
        Intent next = null;
        // The timer thread starts MainActivity and then finishes the splash, so wait for both.
        for (long waited = 0; (next == null || !splash.isFinishing()) && waited < maxMillis; waited += 50) {
            Thread.sleep(50);
            // getNextStartedActivity removes the intent it returns, so it is read once and kept.
            if (next == null) {
                next = shadowOf(splash).getNextStartedActivity();
            }
        }
        return next;
    }
}
