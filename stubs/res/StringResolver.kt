/* The resource lookup the shrunk Material code in d_2 uses: AppCompat's colour state list lookup. */
package res

import android.content.Context
import android.content.res.ColorStateList
import androidx.appcompat.content.res.AppCompatResources

object StringResolver {
    @JvmStatic
    fun getColorStateList(resId: Int, context: Context): ColorStateList? = AppCompatResources.getColorStateList(context, resId)
}
