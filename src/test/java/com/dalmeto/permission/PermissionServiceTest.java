/*
 * Checks the permission service that XServiceManager returns once XSpi is initialized. The service
 * gives a rationale for the camera permission and rejects an empty permission through the
 * compliance callback with error code -4. A second test checks that a Compliance model with
 * granted set writes that flag as response 1 in its JSON, and that the JSON reads back as granted.
 */
package com.dalmeto.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.permission.model.Compliance;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.XSpi;
import com.dalmeto.sdk.permissionapi.ICompliancePermissionCallback;
import com.dalmeto.sdk.permissionapi.IPermissionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PermissionServiceTest {

    @Test
    public void serviceGivesRationaleAndRejectsEmptyPermission() {
        XSpi.checkAndInit(RuntimeEnvironment.getApplication());
        IPermissionService service = XServiceManager.getServiceOrNull(IPermissionService.class);
        assertNotNull(service);
        assertNotNull(service.getRationale("android.permission.CAMERA"));

        // Starts at 1, not -4, so the assertion fails if onFailed never runs; it is read right
        // after the call, so the rejection must arrive before requestCompliance returns.
        AtomicInteger failed = new AtomicInteger(1);
        service.requestCompliance("{\"permission\":\"\"}", new ICompliancePermissionCallback() {
            @Override
            public void onSuccess(int retCode, JSONObject params) {
            }

            @Override
            public void onFailed(int errCode, String message, JSONObject params) {
                failed.set(errCode);
            }
        });
        assertEquals(-4, failed.get());
    }

    @Test
    public void complianceWritesGrantedAsResponse() {
        Compliance compliance = new Compliance();
        compliance.setPermission("notification");
        compliance.setGranted(true);
        // Converting the bean gives a JSONObject in which the granted flag sits under the key
        // response as 1; toJavaObject maps that key back to granted.
        JSONObject json = (JSONObject) JSON.toJSON(compliance);
        assertEquals(1, json.getIntValue("response"));
        assertEquals(true, json.toJavaObject(Compliance.class).getGranted());
    }
}
