/*
 * Adapts five device ids to TypeFactory. The Android id and OAID come from the risk module's own
 * factories, while GAID, the AF uid and the Firebase id come from the gamelib providers. Each
 * create asks its source again on every call, caches nothing and may return null. Wrapping one in
 * LazyFactory keeps the first non-null id.
 */
package com.dalmeto.sdk.adapter.bff

import com.beltador.gamelib.utils.tlog.provider.AFUidProvider
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider
import com.beltador.gamelib.utils.tlog.provider.GaidProvider
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.risk.internal.AndroidIdFactory as RiskAndroidIdFactory
import com.dalmeto.sdk.risk.internal.OaidFactory as RiskOaidFactory

/**
 * The device ids the risk module sends, read from the legacy SDK's providers.
 */
class AndroidIdFactory : TypeFactory<String> {
    override fun create(): String? = RiskAndroidIdFactory.create()
}

class OaidFactory : TypeFactory<String> {
    override fun create(): String? = RiskOaidFactory.create()
}

class GaidFactory : TypeFactory<String> {
    override fun create(): String? = GaidProvider.getGaid()
}

class AfidFactory : TypeFactory<String> {
    override fun create(): String? = AFUidProvider.getUid()
}

class FirebaseIdFactory : TypeFactory<String> {
    override fun create(): String? = FirebaseIdProvider.getUid()
}
