/*
 * Checks I18n. setAndSaveLocal applies Japanese to the app and stores language type 5 in XPref.
 * createLocaleContext returns a context with its own locale. localize follows whatever global
 * locale strategy is set.
 */
package com.dalmeto.sdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dalmeto.sdk.util.i18n.I18n;
import com.dalmeto.sdk.util.i18n.I18nKt;
import com.dalmeto.sdk.util.persis.XPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleTest {

    @Test
    public void switchesAndSavesTheLocale() {
        Application app = RuntimeEnvironment.getApplication();
        SdkUtil.init(app);

        I18n.setAndSaveLocal(app, Locale.JAPAN);
        assertEquals(5, XPref.getLanguageType());
        assertEquals(Locale.JAPAN, I18n.getContextLocale(app));

        Context korean = I18n.createLocaleContext(app, Locale.KOREA);
        assertEquals(Locale.KOREA, I18nKt.getLocale(korean));

        // The strategy is global, so finally restores I18n::getSystemLocal even when the assertion
        // fails, keeping later tests on the system locale.
        I18n.INSTANCE.setGlobalLocaleStrategy(() -> Locale.TAIWAN);
        try {
            assertEquals(Locale.TAIWAN, I18nKt.getLocale(I18nKt.localize(app)));
        } finally {
            I18n.INSTANCE.setGlobalLocaleStrategy(I18n::getSystemLocal);
        }
    }
}
