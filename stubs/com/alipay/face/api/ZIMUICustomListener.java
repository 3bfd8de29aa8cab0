// Stand-in for Aliyun ZIM face verification (com.alipay.face.api), not served by Maven Central.
package com.alipay.face.api;

import android.app.Activity;

import java.util.List;

public interface ZIMUICustomListener {
    String onAlertOKButton(String okButton);

    String onAlertCancelButton(String cancelButton);

    String onAlertMessage(String message);

    String onAlertTitle(String title);

    boolean onIsPageScanCloseImageLeft();

    int onPageScanCloseImage();

    boolean onPermissionRequest(Activity activity, List<String> requestPerms, String verifyType);
}
