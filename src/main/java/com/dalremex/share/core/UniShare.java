/*
 * Adapts the game library's IShare interface onto the UniShareSDK singleton. Constructing it
 * initializes the SDK, and each method forwards its arguments unchanged.
 */
package com.dalremex.share.core;

import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.Plugin.base.IShare;
import com.beltador.gamelib.model.bean.ShareData;

public class UniShare implements IShare {

    public UniShare() {
        UniShareSDK.getInstance().initSDK();
    }

    @Override
    public void share(ShareData shareData) {
        UniShareSDK.getInstance().share(shareData);
    }

    /**
     * The overload that takes a listener goes to webShare rather than share.
     */
    public void share(ShareData shareData, PCShare.ShareListener listener) {
        UniShareSDK.getInstance().webShare(shareData, listener);
    }

    public void follow(int type, String wbPage, String bilibiliId, String weiboUid, String uid) {
        UniShareSDK.getInstance().follow(type, wbPage, bilibiliId, weiboUid, uid);
    }

    public void follow(int type, String wbPage, String bilibiliId, String weiboUid, String uid, String mediaChannel, String sceneCode) {
        UniShareSDK.getInstance().follow(type, wbPage, bilibiliId, weiboUid, uid, mediaChannel, sceneCode);
    }

    public void openApp(int type, String qqKey) {
        UniShareSDK.getInstance().openApp(type, qqKey);
    }

    public void appInstall(int type) {
        UniShareSDK.getInstance().appInstall(type);
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Every method name is reported as supported, whatever the argument.
        return true;
    }


}
