/*
 * Shared constant naming the startup location for the RN cloud API.
 */
package com.dalmeto.sdk.rncloudapi

const val LOCATION_START_UP = "startup"
