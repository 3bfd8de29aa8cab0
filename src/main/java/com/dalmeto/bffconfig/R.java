package com.dalmeto.bffconfig;

/**
 * 本类永远不要创建对象、继承、实例化..已保证代码的纯正。
 */
public final class R {

    /**
     * 使他的外部无法访问。
     */
    private R() {
    }
}
