package com.dalmeto.bffpay;

public final class R{
    private R(){

    }
}
