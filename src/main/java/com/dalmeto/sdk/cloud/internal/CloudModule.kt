/*
 * 组件实例注册：the Koin module that onInit loads, binding each exported SDK interface to an
 * implementation. Five bindings are single, built once on first request and then shared;
 * MainServiceApi is a factory, so each lookup creates a new instance.
 */
package com.dalmeto.sdk.cloud.internal

import com.dalmeto.bfflogin.imp.NetworkModule
import com.dalmeto.sdk.cloud.export.ChargeService
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.export.GameWidget
import com.dalmeto.sdk.cloud.export.KV
import com.dalmeto.sdk.cloud.export.UserService
import com.dalmeto.sdk.cloud.internal.export.GameWidgetImpl
import com.dalmeto.sdk.cloud.internal.export.KVImpl
import com.dalmeto.sdk.cloud.module.main.MainServiceApi
import com.dalmeto.sdk.core.XServiceManager
import org.koin.dsl.module
import java.util.ServiceLoader

/**
 *   @description 组件实例注册
 */
val cloud= module {
    single<UserService> { XServiceManager.getService(UserService::class.java)}
    // first() throws if ServiceLoader finds no CloudGame provider on the classpath.
    single<CloudGame> { ServiceLoader.load(CloudGame::class.java).first()}
    single<ChargeService> { XServiceManager.getService(ChargeService::class.java)  }
    factory <MainServiceApi>{ NetworkModule.create(MainServiceApi::class.java) }
    single<KV> { KVImpl() }
    single<GameWidget> { GameWidgetImpl }
}
