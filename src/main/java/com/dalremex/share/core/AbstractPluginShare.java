/*
 * Base share plugin. init and both share overloads are empty defaults for subclasses to override,
 * while follow, openApp and appInstall parse a JSON string with fastjson and pass its fields to
 * the UniShareSDK singleton.
 */
package com.dalremex.share.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.model.bean.ShareData;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShare;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;

public abstract class AbstractPluginShare implements IPluginShare {
    @Override
    public void init(IPluginShareCallBack shareCallBack, ShareInitParams initParams) {

    }

    @Override
    public void share(ShareData shareData) {

    }

    @Override
    public void share(XShareData shareData) {

    }

    @Override
    public void follow(String jsonData) {
        // If getInt throws, type keeps its default of -1, and the remaining fields are still
        // parsed and forwarded.
        JSONObject jsonObject = JSONObject.parseObject(jsonData);
        int type = -1;
        try {
            type = ParseTypeUtils.getInt(jsonObject, "type");
        } catch (Exception ignore) {
        }
        String wbPage = ParseTypeUtils.getString(jsonObject, "wbPage", true);
        String bilibiliId = ParseTypeUtils.getString(jsonObject, "bilibiliId", true);
        String weiboUid = ParseTypeUtils.getString(jsonObject, "weiboUid", true);
        String uid = ParseTypeUtils.getString(jsonObject, "uid", true);
        String mediaChannel = ParseTypeUtils.getString(jsonObject, "mediaChannel", true);
        String sceneCode = ParseTypeUtils.getString(jsonObject, "sceneCode", true);
        UniShareSDK.getInstance().follow(type, wbPage, bilibiliId, weiboUid, uid, mediaChannel, sceneCode);
    }


    @Override
    public void openApp(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        // Unlike follow, openApp and appInstall do not catch exceptions from getInt, so any
        // exception it throws reaches the caller.
        int type = ParseTypeUtils.getInt(jsonObject, "type");
        String qqKey = ParseTypeUtils.getString(jsonObject, "qqKey", true);
        UniShareSDK.getInstance().openApp(type, qqKey);
    }

    @Override
    public void appInstall(String api, String jsonData) {
        // Only the type field of jsonData is passed on to the SDK.
        JSONObject jsonObject = JSON.parseObject(jsonData);
        int type = ParseTypeUtils.getInt(jsonObject, "type");
        UniShareSDK.getInstance().appInstall(type);
    }
}
