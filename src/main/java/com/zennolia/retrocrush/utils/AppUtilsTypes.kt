/*
 * Empty marker classes that only give each list or flow its element type.
 */
package com.zennolia.retrocrush.utils

// Item types of the shared lists and flows that AppUtils holds. No caller reads their fields.

class LanguageSetting
class DownloadForAllProfile
class PurchageData
class ProComPurchageData
class MorePurchageData
