/*
 * Declares the announce Koin module wiring announcement, banner and game-config services;
 * BannerPresenter receives the public GameConfigEntriesApi singleton, while NetworkModule builds
 * the internal API.
 */
package com.dalmeto.sdk.cloud.ann

import android.app.Activity
import com.dalmeto.bfflogin.imp.NetworkModule
import com.dalmeto.sdk.cloud.ann.banner.BannerPresenter
import com.dalmeto.sdk.cloud.ann.banner.GameConfigEntriesApiInternal
import com.dalmeto.sdk.cloud.ann.impl.GameConfigEntriesApiImpl
import com.dalmeto.sdk.cloud.export.Announcement
import com.dalmeto.sdk.cloud.export.GameConfigEntriesApi
import com.dalmeto.sdk.cloud.ann.banner.AnnouncementImpl
import com.dalmeto.sdk.util.activity
import org.koin.dsl.module

val announce = module {
    single<GameConfigEntriesApi> {GameConfigEntriesApiImpl() }

    single<GameConfigEntriesApiInternal> { NetworkModule.create(GameConfigEntriesApiInternal::class.java) }

    single<BannerPresenter> { BannerPresenter(get<GameConfigEntriesApi>()) }

    // As a factory, this re-reads activity on every resolution instead of caching the first value.
    factory<Activity> { activity }

    factory<Announcement> { AnnouncementImpl() }
}
