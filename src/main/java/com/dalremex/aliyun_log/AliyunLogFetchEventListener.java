/*
 * Starts the log SDK when a config fetch reports FINISH or CD and the server config turns the log
 * service on. Other statuses and the data argument are ignored, and repeat events do nothing
 * because initSdk runs only once.
 */
package com.dalremex.aliyun_log;

import com.beltador.compat.DALREMEXCompat;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.FetchSdkConfig;

public class AliyunLogFetchEventListener implements FetchSdkConfig.OnFetchListener {

    @Override
    public void onEvent(FetchSdkConfig.Status status, Object data) {
        switch (status) {
            case FINISH:
            case CD:
                boolean isAliLogOpen = DALREMEXCompat.getServerConfig().isAliLogOpen();
                PGLog.d(String.format("isAliLogOpen:%s,", isAliLogOpen));
                if (isAliLogOpen) {
                    AliyunLogSDK.initSdk();
                }
                break;
            default:
                break;
        }
    }
}
