/*
 * Integer codes for the time balance kinds a queue can use.
 */
package com.dalmeto.cloudgames.wl.constants;

public interface QueueTimeType {
    /** 付费时间 */
    int PAID = 1;
    /** 免费时间 */
    int FREE = 2;
    /** 权益卡时间 */
    int RIGHT_CARD = 3;
}
