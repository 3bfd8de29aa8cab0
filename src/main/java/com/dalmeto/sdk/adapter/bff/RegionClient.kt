package com.dalmeto.sdk.adapter.bff

/**
 * One entry of the u8 config "region_client": the client id to use in a region.
 */
class RegionClient(val region: String?, val clientId: String?)
