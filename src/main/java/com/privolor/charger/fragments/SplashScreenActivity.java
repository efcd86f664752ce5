/*
 * Runs the launch screen. It sorts the display into a size class and stores it under
 * "devicesize_flag", styles and animates the splash views, and switches the app to one of a fixed
 * set of locales, falling back to English. It then schedules a Timer that, in portrait only, opens
 * MainActivity and finishes this activity after 5 or 3 seconds, depending on the stored
 * "splashflag". The timer field is shared by gotoNextScreen, the task itself, onDestroy and
 * onBackPressed, and each of these cancels it so at most one launch stays pending.
 */
package com.privolor.charger.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolor.charger.R;
import com.privolor.charger.models.ConstantData;
import com.privolor.charger.utils.Util;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {
    /**
     * Screen size class from getScreenSizeClass (1 to 4), also stored under "devicesize_flag".
     */
    private static int devicesize_flag;
    /**
     * Read once in onCreate before splashflag is rewritten, so the delay chosen on this launch
     * reflects the value stored earlier; true, the default, gives the longer wait.
     */
    private boolean splashbooleanflag;
    /**
     * Stays null until gotoNextScreen schedules the launch, and is never set in landscape.
     */
    private Timer timer;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebs_splashscreen);
        Runtime.getRuntime().gc();
        Typeface applicationFont = Util.getApplicationFont(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        splashbooleanflag = preferences.getBoolean("splashflag", true);
        boolean device_data_flag = preferences.getBoolean("device_data_flag", true);
        // Stored with apply, so the size class is in the in-memory preferences at once for later
        // readers.
        devicesize_flag = getScreenSizeClass(this);
        ConstantData.infocounter = 0;
        editor.putInt("devicesize_flag", devicesize_flag);
        editor.apply();
        Log.e("tblatflag", devicesize_flag + "");
        Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);
        TextView txtBattery = (TextView) findViewById(R.id.txtbattery);
        txtBattery.setTypeface(applicationFont);
        TextView txtSaver = (TextView) findViewById(R.id.txtsaver);
        txtSaver.setTypeface(applicationFont);
        ImageView imgSplashIcon = (ImageView) findViewById(R.id.imgsplashicon);
        imgSplashIcon.startAnimation(animFadeIn);
        // Only the extra-large class (4) gets the alternate icon and the largest text size, set in
        // pixels from a dimension resource.
        if (devicesize_flag == 4) {
            imgSplashIcon.setImageResource(R.drawable.ic_defaulticon);
            txtBattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.texttripleextralargesize));
            txtSaver.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.texttripleextralargesize));
        }

        // language change code
        try {
            String device_locale = "en";
            Locale current_locale = Locale.getDefault();
            Log.e("Language code:- ", current_locale.getLanguage());
            // Only the listed language codes are kept; anything else, such as a device set to
            // Dutch, ends up as "en".
            if (current_locale.getLanguage().equals("ar")) {
                device_locale = "ar";
            } else if (current_locale.getLanguage().equals("de")) {
                device_locale = "de";
            } else if (current_locale.getLanguage().equals("en")) {
                device_locale = "en";
            } else if (current_locale.getLanguage().equals("es")) {
                device_locale = "es";
            } else if (current_locale.getLanguage().equals("fr")) {
                device_locale = "fr";
            } else if (current_locale.getLanguage().equals("he")) {
                device_locale = "he";
            } else if (current_locale.getLanguage().equals("it")) {
                device_locale = "it";
            } else if (current_locale.getLanguage().equals("iw")) {
                device_locale = "iw";
            } else if (current_locale.getLanguage().equals("ja")) {
                device_locale = "ja";
            } else if (current_locale.getLanguage().equals("ko")) {
                device_locale = "ko";
            } else if (current_locale.getLanguage().equals("ln")) {
                device_locale = "ln";
            } else if (current_locale.getLanguage().equals("pt")) {
                device_locale = "pt";
            } else if (current_locale.getLanguage().equals("ru")) {
                device_locale = "ru";
            } else if (current_locale.getLanguage().equals("th")) {
                device_locale = "th";
            } else if (current_locale.getLanguage().equals("zh_CN")) {
                device_locale = "zh_CN";
            } else if (current_locale.getLanguage().equals("zh") && !current_locale.getCountry().equals("TW")) {
                device_locale = "zh_CN";
            } else if (current_locale.getLanguage().equals("zh") && current_locale.getCountry().equals("TW")) {
                device_locale = "zh_TW";
            } else {
                device_locale = "en";
            }

            String languageToLoad = device_locale;
            Log.i("Default Locale: ", languageToLoad);
            // "zh_CN" and "zh_TW" name a language and a country.
            String[] languageAndCountry = languageToLoad.split("_");
            // For example, "zh_TW" splits into zh and TW and builds Locale("zh", "TW"), while "fr"
            // yields one part and builds Locale("fr").
            Locale locale = languageAndCountry.length > 1
                    ? new Locale(languageAndCountry[0], languageAndCountry[1]) : new Locale(languageToLoad);
            // Makes Locale.getDefault return the chosen locale, and the configuration update makes
            // this context's resources load strings for it.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        } catch (Exception e) {
            Log.e("Getting Device ID Error", e.toString());
        }
        // device_data_flag is read with a default of true, so unless false is stored, the splash
        // flag is written true on each launch.
        if (device_data_flag) {
            editor.putBoolean("splashflag", true);
            editor.commit();
        }
        gotoNextScreen();
    }


    /**
     * The two branches differ only in delay: 5000 ms when splashflag is true, 3000 ms otherwise.
     * In landscape nothing is scheduled, and the splash stays until it is closed.
     */
    private void gotoNextScreen() {
        if (splashbooleanflag) {

            int nScreenOrient = getResources().getConfiguration().orientation; // Retrieve screen orientation
            if (nScreenOrient == Configuration.ORIENTATION_PORTRAIT) {
                // Cancels an earlier timer so two launches of MainActivity cannot both be pending.
                if (timer != null) {
                    timer.cancel();
                }

                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The task is scheduled with a 100 ms period, so it cancels its own timer
                        // on the first run to stop repeat launches; run executes on the Timer's
                        // background thread.
                        if (timer != null) {
                            timer.cancel();
                        }
                        Intent in = new Intent(SplashScreenActivity.this, MainActivity.class);
                        startActivity(in);
                        finish();
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, 5000, 100);
            }
        } else {
            int nScreenOrient = getResources().getConfiguration().orientation; // Retrieve screen orientation
            if (nScreenOrient == Configuration.ORIENTATION_PORTRAIT) {
                if (timer != null) {
                    timer.cancel();
                }

                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (timer != null) {
                            timer.cancel();
                        }
                        Intent in = new Intent(SplashScreenActivity.this, MainActivity.class);
                        startActivity(in);
                        finish();
                    }
                };
                timer = new Timer();
                timer.schedule(timerTask, 3000, 100);
            }
        }

    }


    /**
     * Masks screenLayout with SCREENLAYOUT_SIZE_MASK and maps xlarge to 4, large to 3, normal to 2
     * and small to 1; an undefined size also gives 2. For example, a screen reporting
     * SCREENLAYOUT_SIZE_NORMAL returns 2.
     */
    private int getScreenSizeClass(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        Log.e("xlarge", "" + xlarge);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Log.e("large", "" + large);
        boolean normal = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        Log.e("nrml", "" + normal);
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
        Log.e("small", "" + small);
        int check_device_type = 0;
        if (xlarge) {
            check_device_type = 4;
        } else if (large) {
            check_device_type = 3;
        } else if (normal) {
            check_device_type = 2;
        } else {
            if (small) {
                check_device_type = 1;
            } else {
                check_device_type = 2;
            }
        }

        return check_device_type;
    }

    @Override
    protected void onDestroy() {
        // A launch still pending would start MainActivity from a destroyed splash.
        if (timer != null) {
            timer.cancel();
        }
        // Both calls only request a collection, and the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
        try {
            // Runs after super.onDestroy. The catch also covers a layout without this root, where
            // findViewById returns null and unbindDrawables would throw.
            unbindDrawables(findViewById(R.id.llspashscreen));
        } catch (Exception e) {
            Log.e("Error in onDestroy", e.toString());
        }
    }

    /**
     * Walks the view tree depth-first, clearing each background drawable's callback so the
     * drawable no longer references its view, then removes each ViewGroup's children after
     * visiting them.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity; cancelling the timer stops a pending
        // task from opening MainActivity afterwards.
        if (timer != null) {
            timer.cancel();
        }
        finish();
    }
}
