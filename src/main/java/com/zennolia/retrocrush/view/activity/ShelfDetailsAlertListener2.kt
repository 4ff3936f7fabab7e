/*
 * AlertDialogUtils listener with an empty OnClick; a click does nothing here.
 */
package com.zennolia.retrocrush.view.activity

import com.zennolia.retrocrush.utils.AlertDialogUtils

class ShelfDetailsAlertListener2 : AlertDialogUtils.AlertDialogListener
{
    override fun OnClick()
    {
    }
}
