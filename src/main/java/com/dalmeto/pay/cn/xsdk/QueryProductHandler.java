/*
 * Answers the product-list route. It parses the request JSON into QueryProductParams, rejects
 * unsupported types and missing shelf, zone or role ids, requires a logged-in user, and then
 * queries the pay service. The query map uses snake_case keys built from the parsed fields and the
 * login credentials. Request params not already covered are passed through on top. The server's
 * code and info are returned unchanged, with its data wrapped in ObjectResult.
 */
package com.dalmeto.pay.cn.xsdk;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.pay.cn.bean.ObjectResult;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.util.HashMap;
import java.util.Map;

public class QueryProductHandler {

    /**
     * These keys serve twice: as JSON names for QueryProductParams and as the request-param keys
     * stripped before pass-through.
     */
    private static final String SHELF_ID = "shelfId";
    private static final String CATEGORY_ID = "categoryId";
    private static final String SECOND_CATEGORY_ID = "secondCategoryId";
    private static final String TAB_ID = "tabId";
    private static final String SECOND_TAB_ID = "secondTabId";
    private static final String TIME_ZONE = "timeZone";
    private static final String AREA = "area";
    private static final String TYPE = "type";
    private static final String ZONE_ID = "zoneId";
    private static final String ROLE_ID = "roleId";


    /**
     * Every validation failure answers the callback at once and stops, so only a fully valid
     * request with a login reaches the server.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void handle(RouterRequest routerRequest, Callback callback) {
        // 解析参数
        QueryProductParams queryProductParams = Gsons.convert(routerRequest.getJson(), QueryProductParams.class);
        if (queryProductParams == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -4, "params error");
            return;
        }

        // type is a primitive int, so JSON without it parses as 0 and is answered with -9; only 1
        // is supported.
        if (queryProductParams.getType() != 1) {
            CallbackProcessor.onResponse(routerRequest, callback, -9, "not support");
            return;
        }

        // isEmpty rejects both null and the empty string for each of the three required ids.
        if (TextUtils.isEmpty(queryProductParams.getShelfId())) {
            CallbackProcessor.onResponse(routerRequest, callback, -4, "shelfId is null");
            return;
        }

        if (TextUtils.isEmpty(queryProductParams.getZoneId())) {
            CallbackProcessor.onResponse(routerRequest, callback, -4, "zoneId is null");
            return;
        }

        if (TextUtils.isEmpty(queryProductParams.getRoleId())) {
            CallbackProcessor.onResponse(routerRequest, callback, -4, "roleId is null");
            return;
        }

        // Same login checks as the pay route, but without any event reporting.
        IUserInfoService service = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (service == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -1, "login module is not integrated.");
            return;
        }

        LoginResult loginResult = service.getLoginInfo();
        if (loginResult == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -1, "not login");
            return;
        }

        // area is always sent as CN; the parsed area field is never read here.
        Map<String, Object> queryParams = new HashMap<>(8);
        queryParams.put("nid", loginResult.getNid());
        queryParams.put("token", loginResult.getToken());
        queryParams.put("shelf_id", queryProductParams.getShelfId());
        queryParams.put("zone_id", queryProductParams.getZoneId());
        queryParams.put("role_id", queryProductParams.getRoleId());
        queryParams.put(AREA, "CN");
        // Optional filters are added only when present, so absent ones are left out rather than
        // sent as null.
        if (queryProductParams.getCategoryId() != null) {
            queryParams.put("category_id", queryProductParams.getCategoryId());
        }
        if (queryProductParams.getSecondCategoryId() != null) {
            queryParams.put("second_category_id", queryProductParams.getSecondCategoryId());
        }
        if (queryProductParams.getTabId() != null) {
            queryParams.put("tab_id", queryProductParams.getTabId());
        }
        if (queryProductParams.getSecondTabId() != null) {
            queryParams.put("second_tab_id", queryProductParams.getSecondTabId());
        }
        if (queryProductParams.getTimeZone() != null) {
            queryParams.put("time_zone", queryProductParams.getTimeZone());
        }

        // 其余参数透传
        Map<String, Object> params = new HashMap<>(routerRequest.getParams());
        // The removals work on a copy, so the request's own params map is left unchanged. They
        // drop the camelCase keys already mapped to snake_case above, so shelfId, for example, is
        // not sent twice.
        params.remove(TYPE);
        params.remove(SHELF_ID);
        params.remove(ZONE_ID);
        params.remove(ROLE_ID);
        params.remove(AREA);
        params.remove(CATEGORY_ID);
        params.remove(SECOND_CATEGORY_ID);
        params.remove(TAB_ID);
        params.remove(SECOND_TAB_ID);
        params.remove(TIME_ZONE);
        // Pass-through entries are added last, so a leftover key matching one set above, such as
        // nid or token, replaces that value.
        if (params.size() > 0) {
            queryParams.putAll(params);
        }

        BffPayManager.getBffPayService().getProducts(queryParams, new ICallback<BaseResult<Map>>() {
            @SuppressWarnings("rawtypes")
            @Override
            public void callback(BaseResult<Map> baseResult) {
                // Whatever data came back is wrapped in ObjectResult as the payload. Code and info
                // are forwarded as the server gave them, failures included.
                ObjectResult gson = new ObjectResult(baseResult.getData());
                CallbackProcessor.onResponse(routerRequest, callback, baseResult.getCode(), baseResult.getInfo(), gson);
            }
        });
    }

    /**
     * Gson target for the request JSON, with field names taken from the shared key constants.
     * timeZone is an Integer, so its absence stays null and can be told apart from 0.
     */
    public static class QueryProductParams {
        @SerializedName(SHELF_ID)
        private String shelfId;
        @SerializedName(ZONE_ID)
        private String zoneId;
        @SerializedName(ROLE_ID)
        private String roleId;
        @SerializedName(AREA)
        private String area;
        @SerializedName(CATEGORY_ID)
        private String categoryId;
        @SerializedName(SECOND_CATEGORY_ID)
        private String secondCategoryId;
        @SerializedName(TAB_ID)
        private String tabId;
        @SerializedName(SECOND_TAB_ID)
        private String secondTabId;
        @SerializedName(TIME_ZONE)
        private Integer timeZone;
        @SerializedName(TYPE)
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShelfId() {
            return shelfId;
        }

        public void setShelfId(String shelfId) {
            this.shelfId = shelfId;
        }

        public String getZoneId() {
            return zoneId;
        }

        public void setZoneId(String zoneId) {
            this.zoneId = zoneId;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getSecondCategoryId() {
            return secondCategoryId;
        }

        public void setSecondCategoryId(String secondCategoryId) {
            this.secondCategoryId = secondCategoryId;
        }

        public String getTabId() {
            return tabId;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

        public String getSecondTabId() {
            return secondTabId;
        }

        public void setSecondTabId(String secondTabId) {
            this.secondTabId = secondTabId;
        }

        public Integer getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(Integer timeZone) {
            this.timeZone = timeZone;
        }
    }
}
