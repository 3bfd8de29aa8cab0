/*
 * Typed getters for common system services, each looking up the service by its Context name and
 * casting the result to the expected manager type.
 */
@file:JvmName("ServicesKt")

package com.dalmeto.sdk.util.context

import android.app.AlarmManager
import android.content.Context
import android.hardware.display.DisplayManager
import android.view.LayoutInflater
import android.view.WindowManager

/**
 * Because T is non-null, a null lookup result makes the cast throw.
 */
private inline fun <reified T> Context.systemService(name: String): T = getSystemService(name) as T

fun Context.getWindowManager(): WindowManager = systemService(Context.WINDOW_SERVICE)

fun Context.getLayoutInflater(): LayoutInflater = systemService(Context.LAYOUT_INFLATER_SERVICE)

fun Context.getAlarmManager(): AlarmManager = systemService(Context.ALARM_SERVICE)

fun Context.getDisplayManager(): DisplayManager = systemService(Context.DISPLAY_SERVICE)
