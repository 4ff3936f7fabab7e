/*
 * Listener whose OnClick has an empty body, so clicks run no code.
 */
package com.zennolia.retrocrush.view.activity

import com.zennolia.retrocrush.utils.AlertDialogUtils

class ShelfDetailsAlertListener1 : AlertDialogUtils.AlertDialogListener
{
    override fun OnClick()
    {
    }
}
