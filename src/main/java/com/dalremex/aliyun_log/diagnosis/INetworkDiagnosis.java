/*
 * A diagnosis run with a single entry point, start, which takes no arguments.
 */
package com.dalremex.aliyun_log.diagnosis;

public interface INetworkDiagnosis {
    void start();
}
