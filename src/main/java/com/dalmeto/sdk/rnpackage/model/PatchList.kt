/*
 * Plain holders for the nested patch-list data; every level is nullable and starts null, so
 * readers must check each step.
 */
package com.dalmeto.sdk.rnpackage.model

/** The data of the patch-list answer: the RN hot-update settings. */
class PatchList {
    var gameConfigPatch: GameConfigPatch? = null
}

class GameConfigPatch {
    var extra: PatchExtra? = null
}

class PatchExtra {
    /** 2 downloads in the foreground with dialogs; anything else downloads silently. */
    var updateMode: Int? = null
    var hotfixVersion: String? = null
    /** Where config.json is downloaded from. */
    var cdnUrl: String? = null
}
