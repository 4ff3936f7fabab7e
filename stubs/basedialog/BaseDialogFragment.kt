/* The consent SDK's dialog base under another name (vendor SDK internals): dialogs.BaseDialogFragment. */
package basedialog

typealias BaseDialogFragment = dialogs.BaseDialogFragment
