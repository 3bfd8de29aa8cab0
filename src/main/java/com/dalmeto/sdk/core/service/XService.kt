package com.dalmeto.sdk.core.service

/**
 * Marks a service interface that XServiceManager hands out.
 */
interface XService
