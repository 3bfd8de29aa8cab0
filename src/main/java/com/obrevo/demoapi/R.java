package com.obrevo.demoapi;

/**
 * @Description demo api 模块 R间接类
 */
public final class R {

    private R() {
    }

}
