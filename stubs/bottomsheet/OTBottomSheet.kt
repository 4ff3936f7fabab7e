/*
 * Stand-ins for the consent SDK's bottom-sheet bases (vendor SDK internals). The SDK's consent
 * screens are Material bottom sheets; these names point at Material's classes, and the base
 * fragments add nothing to them.
 */
package bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

typealias OTBottomSheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog

open class OTBottomSheetDialogFragment : BottomSheetDialogFragment()

open class OTBottomSheetFragment : BottomSheetDialogFragment()

open class BaseBottomSheetFragment : BottomSheetDialogFragment()
