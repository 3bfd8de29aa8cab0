package com.dalremex.share.core.api;

import com.dalremex.share.core.model.MediaControlResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The resource entries of a scene on the legacy PSDK server (RetrofitClient), answered unwrapped,
 * as an object whose "list" holds them.
 */
public interface ResourceApi {

    @GET("v1/share/resource_entry")
    Call<MediaControlResponse> resourceEntry(
            @Query("entry_scene_code") String sceneCode,
            @Query("only_effect") boolean onlyEffect,
            @Query("openid") String openId,
            @Query("zone_id") String zoneId,
            @Query("roleid") String roleId,
            @Query("os_platform") int osPlatform
    );
}
