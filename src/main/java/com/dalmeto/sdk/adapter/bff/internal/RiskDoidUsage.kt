/*
 * Collects device, service-state and first-install identifier fields together with the given doid
 * each time the Bff client uses a doid. It puts them into one JSON object and tracks that object
 * as a "BffRecall" event through DataTracker. Yes/no checks are sent as 1 for true and 2 for
 * false.
 */
package com.dalmeto.sdk.adapter.bff.internal

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.beltador.gamelib.echotracker.DataTracker
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider
import com.beltador.gamelib.utils.tlog.provider.TlogPersistentProvider
import com.dalmeto.sdk.bff.DoidUsage
import com.dalmeto.sdk.util.Strings
import com.dalmeto.sdk.util.persis.XPref
import okhttp3.Response

object RiskDoidUsage : DoidUsage {

    override fun use(doid: String?, response: Response) {
        val json = JSONObject()
        val persistentProvider = TlogPersistentProvider.getData()
        // The keys are all distinct, so toMap keeps every pair. For "simstate", 1 means a SIM card
        // is present and 2 means none.
        val pairs = arrayOf(
            Pair("eventId", TLogUtil.createEventId()),
            Pair("mobileBrand", TLogUtil.Device.brand()),
            Pair("mobileModel", TLogUtil.Device.model()),
            Pair("cpuHardware", TLogUtil.Cpu.cpuHardware()),
            Pair("firstInsAndroidId", persistentProvider.firstInsAndroidID),
            Pair("firstInsOaid", XPref.getOaid()),
            Pair("firstInsGaid", persistentProvider.firstInsGaid),
            Pair("BoxID", BoxIdProvider.getId()),
            Pair("acc", if (TLogUtil.Services.isAccessibilityServiceEnabled()) 1 else 2),
            Pair("band", Build.RADIO.takeIf { Strings.idValidate(it) } ?: Build.getRadioVersion()),
            Pair("battery", TLogUtil.Services.getBatteryPercentage()),
            Pair("batteryState", if (TLogUtil.Services.isCharging()) 1 else 2),
            Pair("boot", TLogUtil.formatTime(TLogUtil.bootTime())),
            Pair("brightness", TLogUtil.Display.brightness()),
            Pair("mockLoc", if (TLogUtil.Services.isMockLocationEnabled()) 1 else 2),
            Pair("adbEnabled", if (TLogUtil.Services.isAdbEnabled()) 1 else 2),
            Pair("simstate", if (!TLogUtil.Services.hasSimCard()) 2 else 1),
            Pair("doid", doid),
            Pair("appid", BffAppIdProvider.getId()),
            Pair("emulatorName", AceUtil.getEmulatorName()),
        )
        json.putAll(pairs.toMap())
        DataTracker.track("BffRecall", json)
    }

}
