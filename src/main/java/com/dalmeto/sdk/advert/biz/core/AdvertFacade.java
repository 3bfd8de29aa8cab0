/*
 * Turns a create-role payload into a CreateRoleEvent and logs it as CREATE_ROLE through the shared
 * IAdvertAction.
 */
package com.dalmeto.sdk.advert.biz.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.advert.api.AdvertAction;
import com.dalmeto.sdk.advert.api.model.EventType;
import com.dalmeto.sdk.advert.biz.model.CreateRoleEvent;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;

public class AdvertFacade {

    public static void reportCreateRole(JSONObject jsonObject) throws Exception {
        String roleId = ParseTypeUtils.getString(jsonObject, "roleId");
        String serverId = ParseTypeUtils.getString(jsonObject, "serverId");
        String zoneId = ParseTypeUtils.getString(jsonObject, "zoneId");
        String openId = ParseTypeUtils.getString(jsonObject, "vopenId", true);

        CreateRoleEvent event = new CreateRoleEvent();
        event.vroleid = roleId;
        event.gamesvrid = serverId;
        // zoneId must be decimal text. A null or non-numeric value such as "a1" makes parseInt
        // throw, and nothing is logged.
        event.izoneareaid = Integer.parseInt(zoneId);
        // The payload's vopenId replaces the login nid set by the constructor only when it is
        // non-empty.
        if(!TextUtils.isEmpty(openId)){
            event.vopenid = openId;
        }

        // fastjson serializes the event's public fields to text, which is reparsed into the
        // org.json type that logEvent takes.
        org.json.JSONObject createRoleJSONObject = new org.json.JSONObject(JSON.toJSONString(event));
        AdvertAction.getInstance().logEvent(EventType.CREATE_ROLE, createRoleJSONObject);
    }
}
