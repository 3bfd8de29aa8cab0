/*
 * Another Gson TypeToken for String, with its type read from the superclass.
 */
package com.dalmeto.sdk.cloud.module.main

import com.google.gson.reflect.TypeToken

internal class ProductLabelPathToken2 : TypeToken<String>()
