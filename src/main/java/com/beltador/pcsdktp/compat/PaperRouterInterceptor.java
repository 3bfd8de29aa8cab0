/*
 * Reports a router entry as intercepted when it targets one of two login URLs while DeDup.LOGIN is
 * busy; results are never intercepted.
 */
package com.beltador.pcsdktp.compat;

import com.beltador.compat.router.RouterInterceptor;
import com.beltador.eki_library.log.PGLog;
import com.beltador.pcsdktp.compat.dedup.DeDup;

public class PaperRouterInterceptor implements RouterInterceptor {
    @Override
    public boolean interceptOnEnter(String url, String json) {
        return inLogin(url, json);
    }

    @Override
    public boolean interceptOnResult(String url, String json) {
        return false;
    }

    private boolean inLogin(String url, String json) {
        // Both login cases fall through to one check; any other url, or a login url while
        // DeDup.LOGIN is not busy, reaches the final false.
        switch (url) {
          case "papersdk://api/account/login":
          case "papersdk://api/account/youth/login":
              if (DeDup.LOGIN.isBusy()) {
                  PGLog.d("request " + url + ", ignored because of " + String.valueOf(DeDup.LOGIN.peek()) + " on top already");
                  return true;
              }
        }
        return false;
    }
}
