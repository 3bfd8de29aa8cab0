/*
 * Keeps an in-memory copy of the panel's scene entries. fetchResourceData asks the operations
 * service for them asynchronously and replaces the list only when a parsable answer with a list
 * arrives. getMediaControlData searches whatever list is current, so a lookup made before the
 * first successful fetch finds nothing.
 */
package com.dalremex.share.core.data

import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.utils.GameUtil
import com.dalmeto.operations.api.IOperationsService
import com.dalmeto.sdk.core.XServiceManager
import com.dalremex.share.core.model.MediaControlData
import com.dalremex.share.core.model.MediaControlResponse
import com.google.gson.Gson

/**
 * The share panel's scenes: the resource entries of [PANEL_SCENE], fetched through the operations
 * service and kept until the next fetch. A failed fetch keeps what was there.
 */
object ShareDataSource {

    const val PANEL_SCENE = "SDK_Share_Panel"

    /**
     * Volatile because the service callback writes it while other threads read it; a whole list is
     * swapped in and never edited.
     */
    @Volatile
    private var mediaControlList: List<MediaControlData> = emptyList()

    fun fetchResourceData() {
        // Without the operations service, the fetch is skipped silently and the old list stays.
        val service = XServiceManager.getServiceOrNull(IOperationsService::class.java) ?: return
        val auth = PCUser.getInstance().auth
        val gameData = GameUtil.getInstance().gameData
        // Missing login or role values are sent as empty strings rather than left out; os_platform
        // is always 2.
        val params = hashMapOf<String, Any>(
            "entry_scene_code" to PANEL_SCENE,
            "only_effect" to false,
            "openid" to (auth?.nid ?: ""),
            "zone_id" to (gameData?.zoneId ?: ""),
            "roleid" to (gameData?.roleId ?: ""),
            "token" to (auth?.token ?: ""),
            "os_platform" to 2,
        )
        service.resourceEntryV2(params) { result ->
            if (result.ret != 0 || result.data == null) return@resourceEntryV2
            val gson = Gson()
            val body = try {
                // result.data is serialized and parsed again to reach the MediaControlResponse
                // shape; a mismatch is caught and treated as no answer.
                gson.fromJson(gson.toJson(result.data), MediaControlResponse::class.java)
            } catch (e: Exception) {
                null
            }
            // A body with no list keeps the old entries, but an empty list does replace them.
            body?.list?.let { mediaControlList = it }
        }
    }

    /**
     * The entry configured for [sceneCode], or null when the scene is not configured.
     */
    fun getMediaControlData(sceneCode: String): MediaControlData? {
        // When two entries share a scene code, the first one wins.
        return mediaControlList.firstOrNull { it.scene_code == sceneCode }
    }
}
