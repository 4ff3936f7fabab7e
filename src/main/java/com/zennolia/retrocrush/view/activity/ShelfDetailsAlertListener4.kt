/*
 * Empty AlertDialogUtils.AlertDialogListener whose OnClick runs no code when invoked.
 */
package com.zennolia.retrocrush.view.activity

import com.zennolia.retrocrush.utils.AlertDialogUtils

class ShelfDetailsAlertListener4 : AlertDialogUtils.AlertDialogListener
{
    override fun OnClick()
    {
    }
}
