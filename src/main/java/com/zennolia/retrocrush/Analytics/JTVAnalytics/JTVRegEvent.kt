/*
 * Registration report kinds as a closed enum: install, init, login, launch, register and exit.
 */
package com.zennolia.retrocrush.Analytics.JTVAnalytics

/**
 * Registration report events. JTVRegistrationAnalytics maps each to its EventType text.
 */
enum class JTVRegEvent {
    JTVInstall,
    JTVInit,
    JTVLogin,
    JTVLaunch,
    JTVRegister,
    JTVExit;
}
