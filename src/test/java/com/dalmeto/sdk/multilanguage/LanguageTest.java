/*
 * Initializes XSpi and SdkUtil, builds an activity and sends the language route through XSdk. It
 * then checks the stored language type and the activity's locale. It also checks that the resume
 * callback restores that locale after the resources are switched to another one. A second test
 * fetches IMultiLanguageService from XServiceManager and requires a typeface for each of twelve
 * language codes.
 */
package com.dalmeto.sdk.multilanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;

import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.XSpi;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.multilanguageapi.IMultiLanguageService;
import com.dalmeto.sdk.util.SdkUtil;
import com.dalmeto.sdk.util.persis.XPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The in-game language switch (papersdk://api/game/language) and its re-apply when an activity resumes. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * The first locale of the activity's current configuration is the one every assertion
     * compares.
     */
    private static Locale locale(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void switchSetsTheLocaleAndResumeAppliesItAgain() {
        XSpi.checkAndInit(RuntimeEnvironment.getApplication());
        SdkUtil.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<RouterResponse> answers = new ArrayList<>();
        // languageType 5 is expected to be stored as 5 in XPref and to map to Locale.JAPAN.
        XSdk.route("papersdk://api/game/language", "{\"languageType\":5}", r -> {
            answers.add(r);
            return kotlin.Unit.INSTANCE;
        });
        // Idling the main looper lets the route's work and its callback run; without it answers
        // would stay empty and get(0) would throw.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answers.get(0).ret());
        assertEquals(5, XPref.INSTANCE.getLanguageType());
        assertEquals(Locale.JAPAN, locale(activity));

        // something resets the resources to another locale; the resumed activity gets the choice back
        Resources res = activity.getResources();
        // The current configuration is copied so that only the locale changes before it is pushed
        // back into the same Resources.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(Locale.GERMANY);
        res.updateConfiguration(config, res.getDisplayMetrics());
        assertEquals(Locale.GERMANY, locale(activity));
        // The SDK's lifecycle callback is called directly instead of driving the activity through
        // a real resume.
        XSdk.getActivityCallbacks().onResume(activity);
        assertEquals(Locale.JAPAN, locale(activity));
    }

    @Test
    public void serviceHasATypefaceForEachLanguage() {
        XSpi.checkAndInit(RuntimeEnvironment.getApplication());
        SdkUtil.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        IMultiLanguageService service = XServiceManager.getService(IMultiLanguageService.class);
        // Twelve codes; each must give a non-null typeface, and the failing code is used as the
        // assertion message.
        for (String lang : new String[]{"zh-cn", "zh-tw", "en", "jp", "ko", "th", "de", "fr", "es", "pt", "it", "id"}) {
            assertNotNull(lang, service.getTypeface(lang));
        }
    }
}
