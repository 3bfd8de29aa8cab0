/*
 * Converts counts of minutes, seconds, hours or days into milliseconds as Long. For example,
 * 2.minutes gives 120000. TimeUnit saturates at Long.MAX_VALUE instead of overflowing.
 */
package com.dalmeto.sdk.cloud.util

import java.util.concurrent.TimeUnit

val Int.minutes get() = TimeUnit.MINUTES.toMillis(this.toLong())

val Int.seconds get() = TimeUnit.SECONDS.toMillis(this.toLong())

val Int.hours get() = TimeUnit.HOURS.toMillis(this.toLong())

val Int.days get() = TimeUnit.DAYS.toMillis(this.toLong())


val Long.minutes get() = TimeUnit.MINUTES.toMillis(this)

val Long.seconds get() = TimeUnit.SECONDS.toMillis(this)

val Long.hours get() = TimeUnit.HOURS.toMillis(this)

val Long.days get() = TimeUnit.DAYS.toMillis(this)
