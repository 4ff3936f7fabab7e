/*
 * Names the shrinker gave Material's bottom-sheet classes in the consent SDK's code (package k9):
 * f_2 is BottomSheetDialogFragment, e_2 is BottomSheetDialog. They point at the real library
 * classes; BaseDialogFragment is the SDK's dialog base (dialogs.BaseDialogFragment).
 */
package k9

typealias f_2 = com.google.android.material.bottomsheet.BottomSheetDialogFragment
typealias e_2 = com.google.android.material.bottomsheet.BottomSheetDialog
typealias BaseDialogFragment = dialogs.BaseDialogFragment
