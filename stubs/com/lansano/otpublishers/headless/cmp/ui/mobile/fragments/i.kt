/* The mobile preference centre under the name the consent SDK's shrunk code (d_2.m) gives it. */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

typealias i = PreferenceCenterFragment
