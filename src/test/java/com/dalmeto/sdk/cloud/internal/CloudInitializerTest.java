/*
 * Attaches CloudInitializer to the test application the way a content provider is attached. It
 * then asks Koin's global context for a GameWidget, which only resolves if the cloud module was
 * loaded.
 */
package com.dalmeto.sdk.cloud.internal;

import static org.junit.Assert.assertNotNull;

import com.dalmeto.sdk.cloud.export.GameWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CloudInitializer, attached the way a device attaches a provider, starts Koin with the cloud module. */
@RunWith(RobolectricTestRunner.class)
public class CloudInitializerTest {

    @Test
    public void startsKoinWithTheCloudModule() {
        new CloudInitializer().attachInfo(RuntimeEnvironment.getApplication(), null);
        // The null qualifier and null parameters ask Koin for the default GameWidget definition.
        assertNotNull(GlobalContext.INSTANCE.get().get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(GameWidget.class), null, null));
    }
}
