/* WorkManager's Data and Logger under the names the shrunk WorkManager code in d_2 gives them. */
package work

typealias WorkData = androidx.work.Data
typealias WorkLogger = androidx.work.Logger

object DataSerialization {
    @JvmField
    val TAG: String = androidx.work.Logger.tagWithPrefix("Data")
}
