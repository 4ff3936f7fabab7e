/* Names the consent SDK's code gives WorkManager's classes: WorkInfo (c0_2), WorkInfo.State (b0_2). */
package o6

typealias c0_2 = androidx.work.WorkInfo
typealias b0_2 = androidx.work.WorkInfo.State
