/*
 * Common server result that adds a boxed packet id, which stays null when the response has none.
 */
package com.beltador.compat.entities;

import com.beltador.gamelib.model.bean.BaseSvrResult;

/**
 * 服务端返回公共结果.
 */
public class ServerResult extends BaseSvrResult {

    /**
     * 返回网络数据包唯一id.
     */
    private Long nid;

    public Long getNid() {
        return nid;
    }

    public void setNid(Long nid) {
        this.nid = nid;
    }
}
