/*
 * Holds the InitResult that BffPayService.init stores after a successful response, in a volatile
 * static shared by the whole process.
 */
package com.dalmeto.bffpay.api;

import com.dalmeto.bffpay.api.bean.InitResult;

public class BffPayCache{

    private static volatile InitResult sInitResult;

    public static InitResult getInitResult(){
        return sInitResult;
    }

    public static void setInitResult(InitResult initResult){
        BffPayCache.sInitResult = initResult;
    }
}
