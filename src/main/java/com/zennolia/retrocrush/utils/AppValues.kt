/*
 * Each property calls its getter again on every read, so nothing is cached here.
 */
package com.zennolia.retrocrush.utils

// The property forms of the user and device getters in AppUtils.kt and AppUtilsKt.kt, for the
// callers that import them by property name.

val userEmail: String get() = getUserEmail()
val userStatus: String get() = getUserStatus()
val userUid: String get() = getUserUid()
val deviceNumber: String get() = getDeviceNumber()
val deviceType: String get() = getDeviceType()
val deviceModel: String get() = getDeviceModel()
val brand: String get() = getBrand()
val bundleId: String get() = getBundleId()
val defaultUserAgent: String? get() = getDefaultUserAgent()

/**
 * A programme's length in seconds as whole minutes, e.g. 1800 gives 30.
 */
fun Int.convertProgramTime(): Int = this / 60
