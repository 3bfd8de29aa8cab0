/*
 * The contract every platform plugin implements; init receives the callback through which the
 * plugin reports.
 */
package com.dalremex.share.core.inter;

import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.model.XShareData;

/**
 * A share platform plugin, loaded by class name.
 */
public interface IPluginShare {
    void init(IPluginShareCallBack shareCallBack, ShareInitParams initParams);

    void share(ShareData shareData);

    /**
     * The overload for XShareData; because XShareData extends ShareData, Java picks between the
     * two overloads by the argument's static type.
     */
    void share(XShareData shareData);

    void follow(String jsonData);

    void openApp(String json);

    void appInstall(String api, String jsonData);
}
