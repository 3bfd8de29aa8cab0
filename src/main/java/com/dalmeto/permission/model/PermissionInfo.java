/*
 * Holds the result of PermissionUtils.getPermissionInfo as three boolean flags. fastjson writes
 * and reads them under the names "response", "ask" and "isRequested", using the serializer and
 * deserializer classes named in each annotation. The setters for granted and ask return this so
 * calls can be chained; setRequested returns nothing.
 */
package com.dalmeto.permission.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.permission.utils.PermissionBool2IntSerializer;
import com.dalmeto.permission.utils.PermissionInt2BoolDeSerializer;

public class PermissionInfo {
    @JSONField(name = "response", serializeUsing = PermissionBool2IntSerializer.class, deserializeUsing = PermissionInt2BoolDeSerializer.class)
    private boolean granted;
    @JSONField(name = "ask", serializeUsing = PermissionBool2IntSerializer.class, deserializeUsing = PermissionInt2BoolDeSerializer.class)
    private boolean ask;

    public boolean isGranted() {
        return granted;
    }

    /**
     * Leaves every flag false.
     */
    public PermissionInfo() {
    }

    /**
     * Sets granted and ask only; isRequested stays false until setRequested is called, as
     * getPermissionInfo does after building the object.
     */
    public PermissionInfo(boolean granted, boolean ask) {
        this.granted = granted;
        this.ask = ask;
    }

    public PermissionInfo setGranted(boolean granted) {
        this.granted = granted;
        return this;
    }

    public boolean isAsk() {
        return ask;
    }

    public PermissionInfo setAsk(boolean ask) {
        this.ask = ask;
        return this;
    }

    @JSONField(name = "isRequested", serializeUsing = PermissionBool2IntSerializer.class, deserializeUsing = PermissionInt2BoolDeSerializer.class)
    private boolean isRequested;

    public void setRequested(boolean isRequested) {
        this.isRequested = isRequested;
    }

    public boolean isRequested() {
        return isRequested;
    }
}
