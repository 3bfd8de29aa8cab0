package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.cloud.flow.GameInfo

/**
 * Every field has a default, so MainState() gives an empty starting state.
 */
data class MainState(
    val gameInfo: GameInfo = GameInfo(),
    val linkUrlList: List<Pair<String, Boolean>> = emptyList(),
    val bannerImages: List<String> = emptyList()
)
