/*
 * Implements AlertDialogListener; OnClick is empty, so clicking triggers no action.
 */
package com.zennolia.retrocrush.view.activity

import com.zennolia.retrocrush.utils.AlertDialogUtils

class ShelfDetailsAlertListener3 : AlertDialogUtils.AlertDialogListener
{
    override fun OnClick()
    {
    }
}
