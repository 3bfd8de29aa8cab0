package com.dalmeto.sdk.rncloudbiz.utils

import android.content.Context

/** The network type by name: "WIFI", "MOBILE", "ETHERNET", "NONE" or "OTHER". */
fun getNetworkType(context: Context): String = com.dalmeto.sdk.rn.utils.getNetworkType(context).name
