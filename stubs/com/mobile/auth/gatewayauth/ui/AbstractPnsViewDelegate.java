// Stands in for the Aliyun one-key login SDK's AbstractPnsViewDelegate (com.mobile.auth.gatewayauth, not served).
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /**
     * rootView is never assigned in this stub, so this always gives null, while the SDK searches
     * the inflated custom layout.
     */
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
