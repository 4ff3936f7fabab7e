/*
 * Builds a camera scanning screen with a caption at the top and a 300 dp square centered in the
 * layout. The square holds a CameraX PreviewView, with a FrameLayout on top of it that carries a
 * frame drawable and a 2-pixel line running the scanner animation. The views nest as parentLayout,
 * then the square container, then the preview and the overlay, and only parentLayout is added
 * directly. The preview is exposed through cameraView and its read-only alias camera so a caller
 * can bind a camera to it. setDescription replaces the caption, which starts out empty.
 */
package com.zennolia.retrocrush.view.LayoutClasses

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.camera.view.PreviewView

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap

class ScanLayoutComponent (context: Context) :RelativeLayout(context){

    var parentLayout=RelativeLayout(context)
    val scanDevicesTxtComp=CustomMidTextView(context)
    var cameraView :PreviewView= PreviewView(context)
    val camera: PreviewView
    get() = cameraView

    init {

        val params = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        // These margins are raw pixels, not dp, so how large they look depends on screen density.
        params.setMargins(10,25,10,10)

        parentLayout.layoutParams=params

        val params1 = relativeLayoutMatchWrap()
        params1.setMargins(10,25,10,10)

        scanDevicesTxtComp.id= View.generateViewId()

        // set resource
        scanDevicesTxtComp.setResource("",R.color.white,AppStyle.openSansBold)
        scanDevicesTxtComp.gravity=Gravity.CENTER
        scanDevicesTxtComp.layoutParams=params1

        // add view
        parentLayout.addView(scanDevicesTxtComp)


        val params2 = relativeLayoutMatchMatch()
        // Both sides use the same dpToPx conversion, which keeps the preview square.
        // CENTER_IN_PARENT centers it in parentLayout whatever the caption's height.
        params2.height= dpToPx(context, 300)
        params2.width= dpToPx(context, 300)
        params2.addRule(RelativeLayout.CENTER_IN_PARENT)

        val parentLayout2=RelativeLayout(context)
        parentLayout2.layoutParams=params2


        val params3 = relativeLayoutMatchMatch()
        cameraView.layoutParams=params3


        parentLayout2.addView(cameraView)


        val params4 = relativeLayoutMatchMatch()

        // The FrameLayout is added after the preview, so it draws on top and the frame drawable
        // appears over the camera image.
        val parentLayout3= FrameLayout(context)
        parentLayout3.background=context.getDrawable(R.drawable.qr_code_reader_square)
        parentLayout3.layoutParams=params4

        val params5 =  relativeLayoutMatchWrap()
        // Match-parent width with a height of 2 px gives the thin line that carries the scanner
        // animation.
        params5.height=2

        val imageView = View(context)
        imageView.layoutParams=params5

        val animation = AnimationUtils.loadAnimation(context, R.anim.scanner_animation)

        imageView.startAnimation(animation)
        imageView.layoutParams=params5

        parentLayout3.addView(imageView)

        parentLayout2.addView(parentLayout3)

        parentLayout.addView(parentLayout2)


        addView(parentLayout)
    }


    /**
     * Reapplies the same colour and font as init; only the text changes.
     */
    fun setDescription(scan_text:String){
        scanDevicesTxtComp.setResource(scan_text,R.color.white,AppStyle.openSansBold)
    }


}
