/*
 * Server result wrapper that carries one ServerConfigCompat, which Jwt reads back from the cached
 * client config.
 */
package com.beltador.compat.entities;

import com.beltador.gamelib.model.bean.BaseSvrResult;

/**
 * 服务端配置
 * 兼容结构
 */
public class ConfigResultCompat extends BaseSvrResult {
    private ServerConfigCompat config;

    public ServerConfigCompat getConfig() {
        return config;
    }

    public void setConfig(ServerConfigCompat config) {
        this.config = config;
    }
}
