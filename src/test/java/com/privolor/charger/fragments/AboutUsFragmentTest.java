/*
 * Robolectric test of AboutUsFragment opened through MainActivity. It checks the fixed texts, taps
 * each of the four rows of lvGroup1 and inspects the intent each tap starts, then leaves for
 * another screen, comes back, and checks that the rebuilt list still has four rows.
 */
package com.privolor.charger.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.privolor.charger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.privolor.charger.TestSupport.findText;
import static com.privolor.charger.TestSupport.open;
import static com.privolor.charger.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the About screen's texts and its four rows. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity with the fast
     * charging flag reset.
     */
    private MainActivity activity = startMain();

    @Test
    public void showsAppDetailsAndRowsOpenStoreShareMoreAppsAndWebsite() {
        View root = open(activity, AboutUsFragment.class).getView();
        assertNotNull(findText(root, "Charger"));
        assertNotNull(findText(root, "Version 1.0"));
        assertNotNull(findText(root, "Developed by exampledev.example"));
        ListView rows = (ListView) root.findViewById(R.id.lvGroup1);
        String page = "https://play.google.com/store/apps/details?id=com.privolor.charger";
        assertEquals(page, click(rows, 0, Intent.ACTION_VIEW).getDataString());
        // Row 1 wraps an ACTION_SEND in a chooser, so the send intent is read from EXTRA_INTENT.
        Intent send = click(rows, 1, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(page, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDev",
                click(rows, 2, Intent.ACTION_VIEW).getDataString());
        assertEquals("http://www.exampledev.example", click(rows, 3, Intent.ACTION_VIEW).getDataString());

        // Back from another screen builds the view again, with the same four rows.
        open(activity, SettingFragment.class);
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // A list that kept its rows from the first visit and added them again would report more
        // than 4 here.
        assertEquals(4, ((ListView) activity.findViewById(R.id.lvGroup1)).getCount());
    }

    private Intent click(ListView rows, int row, String action) {
        // getNextStartedActivity removes the intent it returns, so each tap's intent is read only
        // once. If a row started nothing, started is null and getAction throws.
        shadowOf(rows).performItemClick(row);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        return started;
    }
}
