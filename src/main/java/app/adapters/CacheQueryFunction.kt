/*
 * Passes one argument, together with three values captured at construction, to one of four fixed
 * handlers chosen by kind. Every other kind reads rows from a cursor obtained from the argument
 * and turns them into a list of w6.q_2 objects. That default path makes two passes over the same
 * cursor. The first pass collects each row's id as a key in two maps, and both maps then go, with
 * the connection, to the third captured value. The second pass builds one object per row and
 * attaches the list stored for that row's id in each map.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.FragmentNavigator
import com.zennolia.retrocrush.model.LiveFeedModel
import com.zennolia.retrocrush.view.activity.MainActivity
import com.zennolia.retrocrush.view.fragment.LiveTvFragment
import com.google.gson.Gson
import kotlin.jvm.internal.u_2
import kotlin.jvm.internal.x_2
import org.json.JSONObject
import w6.a0_2
import y5.a_2

/**
 * Single-argument callback that forwards to one of several handlers chosen by [kind].
 * The default handler runs a prepared query on a database connection and maps each
 * row, together with two related lists keyed by the row id, into a result object.
 */
class CacheQueryFunction(
    val first : Any?,
    val second : Any?,
    val third : Any?,
    val kind : Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Each branch casts its captured values and the argument to fixed types, so a kind paired
        // with values of other types fails with ClassCastException; any kind other than 0 to 3,
        // negatives included, takes the default path.
        return when(kind) {

            0 -> FragmentNavigator.c(
                first as FragmentNavigator,
                second as Fragment,
                third as y4.h_2,
                p1 as LifecycleOwner
            )

            1 -> MainActivity.onRestoreBuyRentSingle(
                first as u_2,
                second as MainActivity,
                third as JSONObject,
                p1 as JSONObject
            )

            2 -> LiveTvFragment.handleChannelSchedule(
                first as LiveTvFragment,
                second as Gson,
                third as LiveFeedModel,
                p1 as JSONObject
            )

            3 -> LiveTvFragment.handleLiveChannelAsset(first as String, second as LiveTvFragment, third as x_2, p1 as JSONObject)

            else -> {
                val mTableId = first as String
                val mWindowTypes = second as List<String>
                val mSectionId = third as w6.w_2
                val connection = p1 as a_2
                val cursor = connection.G(mTableId)
                val assetList = ArrayList<w6.q_2>()
                try {
                    // n is called with one-based positions, so the first window type goes to
                    // position 1; an empty list makes no calls.
                    mWindowTypes.forEachIndexed { index, value ->
                        cursor.n(index + 1, value)
                    }

                    val arrayMap = f0.e_2<String, ArrayList<Any>>(0)
                    val arrayMap2 = f0.e_2<String, ArrayList<Any>>(0)

                    // Collect every row id first so the related lists can be loaded in one pass
                    while (cursor.E()) {
                        val assetId = cursor.z(0)
                        // Ids that repeat across rows keep a single empty list, so each distinct
                        // id appears once in each map.
                        if (!arrayMap.containsKey(assetId)) {
                            arrayMap[assetId] = ArrayList()
                        }
                        val imageId = cursor.z(0)
                        if (!arrayMap2.containsKey(imageId)) {
                            arrayMap2[imageId] = ArrayList()
                        }
                    }

                    // Rewinds so the second loop sees the same rows; the maps must be filled
                    // before mSectionId receives them, which is why both calls sit between the two
                    // passes.
                    cursor.reset()
                    mSectionId.b(connection, arrayMap)
                    mSectionId.a(connection, arrayMap2)

                    while (cursor.E()) {
                        val id = cursor.z(0)
                        // Columns are read by fixed position, 0 through 22, and not in index
                        // order, so the query's column order must match these positions exactly.
                        val assetType = a0_2.h(cursor.getLong(1).toInt())
                        val blob = cursor.getBlob(2)
                        val defaultData = o6.f_2.b
                        val windowTypeInformation = com.bumptech.glide.d_2.J(blob)
                        val likeCount = cursor.getLong(3).toInt()
                        val viewCount = cursor.getLong(4).toInt()
                        val watchlistDate = cursor.getLong(14)
                        val continueWatchingDate = cursor.getLong(15)
                        val viewDate = cursor.getLong(16)
                        val encryption = a0_2.e(cursor.getLong(17).toInt())
                        val programStartTime = cursor.getLong(18)
                        val programEndTime = cursor.getLong(19)
                        val entitlementId = cursor.getLong(20).toInt()
                        val lastUpdated = cursor.getLong(21)
                        val cohort = cursor.getLong(22).toInt()
                        val streamType = a0_2.f(cursor.getLong(5).toInt())
                        val linkCategory = a0_2.l(cursor.getBlob(6))
                        // Integer flags become true for any nonzero value, so 1 and 2 both give
                        // true and only 0 gives false.
                        val isPublished = cursor.getLong(7).toInt() != 0
                        val isDeleted = cursor.getLong(8).toInt() != 0
                        val isAdult = cursor.getLong(9).toInt() != 0
                        val isCasting = cursor.getLong(10).toInt() != 0
                        val uploadDate = cursor.getLong(11)
                        val releaseDate = cursor.getLong(12)
                        val chapters = a0_2.c(cursor.getBlob(13))
                        val mediaInfo = o6.e_2(linkCategory, streamType, isPublished, isDeleted, isAdult, isCasting,
                            uploadDate, releaseDate, chapters)

                        // getValue throws for a missing key, but the first pass added every id the
                        // cursor yields, so each row finds its lists as long as the rows after
                        // reset match those read before.
                        val streamImages = arrayMap.getValue(cursor.z(0))
                        val streamVideo = arrayMap2.getValue(cursor.z(0))

                        assetList.add(w6.q_2(id, assetType, windowTypeInformation, watchlistDate, continueWatchingDate,
                            viewDate, mediaInfo, likeCount, encryption, programStartTime, programEndTime, entitlementId,
                            viewCount, lastUpdated, cohort, streamImages, streamVideo))
                    }
                } finally {
                    // Runs whether the loops finish or throw; on an exception no list is returned
                    // and the exception propagates, while a query with no rows skips both loops
                    // and returns an empty list.
                    cursor.close()
                }
                assetList
            }
        }
    }
}
