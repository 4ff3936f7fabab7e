/*
 * Builds and shows a custom AlertDialog from one inflated layout. Builder gathers settings through
 * chained setters that each store a value and return the same Builder, so they can be called in
 * any order. build() then creates the dialog, applies every stored setting to the layout's views
 * and shows it. build() returns nothing, so the caller holds no reference to the dialog
 * afterwards. After that, the dialog closes through its click handlers, which run the stored
 * listener and then dismiss it, or by an outside touch when that is allowed.
 */
package com.zennolia.retrocrush.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.bumptech.glide.Glide
import com.zennolia.retrocrush.R
import java.io.File

class AlertDialogUtils {
    /**
     * A fun interface, so a Kotlin lambda can be passed wherever a listener is expected; OnClick
     * runs before the dialog is dismissed.
     */
    fun interface AlertDialogListener {
        fun OnClick()
    }

    /**
     * The context given here is used both to create the AlertDialog and as the Glide request
     * scope. Nothing is shown until build() is called.
     */
    class Builder(private val context: Context) {

        /**
         * These codes tell build() which image source to load. The default imageType of 0 matches
         * none of them, so the image view is hidden.
         */
        companion object {
            // Image source types
            private const val URL = 1
            private const val DEVICE = 2
            private const val RESOURCE = 3
        }

        private var title: String? = null
        private var message: String? = null
        /**
         * Each setImage overload overwrites this, so the last overload called decides the source.
         * The fields set by earlier overloads keep their values but are ignored.
         */
        private var imageType = 0
        private var negativeListener: AlertDialogListener? = null
        private var positiveListener: AlertDialogListener? = null
        private var positiveBtnText: String? = null
        private var negativeBtnText: String? = null
        private var customBtnText: String? = null
        /**
         * A value of 0 means the layout's own color is kept. Color.TRANSPARENT is also 0, so
         * passing it changes nothing.
         */
        private var titleTextColor = 0
        private var messageTextColor = 0
        private var buttonTextColor = 0
        private var singleBtnShow = false
        private var imageUrl: String? = null
        private var imageFile: File? = null
        private var imageResourceId = 0
        /**
         * The share of the dialog width, in percent, that the image spans between the two
         * guidelines. It is applied only when below 100.
         */
        private var imagePercent = 40
        /**
         * Defaults to true, so a touch outside the dialog cancels it unless the caller turns this
         * off.
         */
        private var cancelOnTouchOutside = true

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        /**
         * Every setImage overload also replaces imagePercent, so the width from the last call
         * wins.
         */
        fun setImage(imageUrl: String?, imagePercent: Int): Builder {
            this.imageUrl = imageUrl
            this.imagePercent = imagePercent
            imageType = URL
            return this
        }

        fun setImage(imageFile: File?, imagePercent: Int): Builder {
            this.imageFile = imageFile
            this.imagePercent = imagePercent
            imageType = DEVICE
            return this
        }

        fun setImage(imageResourceId: Int, imagePercent: Int): Builder {
            this.imageResourceId = imageResourceId
            this.imagePercent = imagePercent
            imageType = RESOURCE
            return this
        }

        fun OnPositiveClicked(positiveListener: AlertDialogListener?): Builder {
            this.positiveListener = positiveListener
            return this
        }

        fun OnNegativeClicked(negativeListener: AlertDialogListener?): Builder {
            this.negativeListener = negativeListener
            return this
        }

        fun setPositiveBtnText(positiveBtnText: String?): Builder {
            this.positiveBtnText = positiveBtnText
            return this
        }

        fun setNegativeBtnText(negativeBtnText: String?): Builder {
            this.negativeBtnText = negativeBtnText
            return this
        }

        fun setTitleTextColor(titleTextColor: Int): Builder {
            this.titleTextColor = titleTextColor
            return this
        }

        fun setMessageTextColor(messageTextColor: Int): Builder {
            this.messageTextColor = messageTextColor
            return this
        }

        fun setButtonTextColor(buttonTextColor: Int): Builder {
            this.buttonTextColor = buttonTextColor
            return this
        }

        fun setCustomButtonText(customBtnText: String?): Builder {
            this.customBtnText = customBtnText
            return this
        }

        fun setSingleBtnShow(showSingleBtn: Boolean): Builder {
            singleBtnShow = showSingleBtn
            return this
        }

        fun setCancelableOnTouchOutside(cancelOnTouchOutside: Boolean): Builder {
            this.cancelOnTouchOutside = cancelOnTouchOutside
            return this
        }

        /**
         * Used by the single-button row. It runs the same steps as notifyPositiveClick: the
         * listener, if one is set, and then dismiss.
         */
        private fun notifyPositiveClickFromAction(alertDialog: AlertDialog, view: View) {
            if (positiveListener != null) {
                positiveListener!!.OnClick()
            }
            alertDialog.dismiss()
        }

        /**
         * Used by the confirm view in two-button mode. The listener runs before dismiss, so it can
         * still read dialog state.
         */
        private fun notifyPositiveClick(alertDialog: AlertDialog, view: View) {
            if (positiveListener != null) {
                positiveListener!!.OnClick()
            }
            alertDialog.dismiss()
        }

        /**
         * The cancel view's handler. The negative listener runs, if one is set, and then the
         * dialog is dismissed.
         */
        private fun notifyNegativeClick(alertDialog: AlertDialog, view: View) {
            if (negativeListener != null) {
                negativeListener!!.OnClick()
            }
            alertDialog.dismiss()
        }

        /**
         * Applies every setting in a fixed order: window, button mode, texts, image, image width,
         * colors, labels and listeners. It finishes with show(), which has to come last so that
         * all views are configured first.
         */
        fun build() {
            val alertDialog = AlertDialog.Builder(context).create()
            alertDialog.setCanceledOnTouchOutside(cancelOnTouchOutside)

            val view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_layout, null)
            alertDialog.setView(view)
            // Set dim background
            if (alertDialog.window != null) {
                // Darkens the content behind the dialog by 90%.
                alertDialog.window!!.setDimAmount(0.9f)
            }
            if (alertDialog.window != null) {
                // A transparent window background means only the inflated layout's own background
                // is drawn, not the default dialog frame.
                alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // Requested before show(), because a window feature must be requested before the
            // dialog installs its content. Unlike the two calls above, this call does not check
            // for a null window.
            alertDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

            // Find Views
            val txtTitle = view.findViewById<TextView>(R.id.txt_alert_title)
            val txtMessage = view.findViewById<TextView>(R.id.txt_alert_message)
            val alertImage = view.findViewById<ImageView>(R.id.alert_image)
            val txtCancel = view.findViewById<TextView>(R.id.alert_cancel_text)
            val txtConfirm = view.findViewById<TextView>(R.id.alert_confirm_text)
            val viewCancel = view.findViewById<View>(R.id.view_cancel)
            val viewConfirm = view.findViewById<View>(R.id.view_confirm)
            val viewSpace = view.findViewById<View>(R.id.alert_divider)
            val rlImageLeft = view.findViewById<Guideline>(R.id.gl_andex_alert_dialog_layout_image_left)
            val rlImageRight = view.findViewById<Guideline>(R.id.gl_andex_alert_dialog_layout_image_right)
            val rlSingleButton = view.findViewById<RelativeLayout>(R.id.rl_button)
            val txtBtn = view.findViewById<TextView>(R.id.txt_btn)
            val llMultipleButton = view.findViewById<ConstraintLayout>(R.id.ll_btn)

            // Chooses between the two-button row and the single button. In single mode, tapping
            // anywhere in the single-button row runs the positive listener and dismisses the
            // dialog. customBtnText labels that button.
            if (!singleBtnShow) {
                llMultipleButton.visibility = View.VISIBLE
                rlSingleButton.visibility = View.GONE
            } else {
                llMultipleButton.visibility = View.GONE
                rlSingleButton.visibility = View.VISIBLE
                rlSingleButton.setOnClickListener { view1 -> notifyPositiveClickFromAction(alertDialog, view1) }
            }

            // Set default title
            if (title != null) {
                // A null title hides the view. An empty string still shows it, with no text.
                txtTitle.text = title
            } else {
                txtTitle.visibility = View.GONE
            }

            // Set default message
            if (message != null) {
                txtMessage.text = message
            } else {
                txtMessage.visibility = View.GONE
            }

            // Set default imageview image
            when (imageType) {
                // The placeholder drawable is shown until Glide finishes loading the URL into the
                // image view.
                URL -> Glide.with(context)
                        .load(if (imageUrl != null) Uri.parse(imageUrl) else null)
                        .placeholder(R.drawable.no_thum_portrait)
                        .into(alertImage)
                // Loads from a local file by turning it into a file Uri for Glide.
                DEVICE -> Glide.with(context)
                        .load(Uri.fromFile(imageFile))
                        .placeholder(R.drawable.no_thum_portrait)
                        .into(alertImage)
                // A resource image is set directly, without going through Glide.
                RESOURCE -> alertImage.setImageResource(imageResourceId)
                else -> alertImage.visibility = View.GONE
            }

            // Set default percentage of imageview
            if (imagePercent < 100) {
                // Centers the image. For example, imagePercent 40 gives size 30, so the left guide
                // sits at 0.30 and the right at (40 + 30) / 100 = 0.70. At 100 or more the
                // guidelines keep their layout values.
                val size = (100 - imagePercent).toFloat() / 2
                val ratio = size / 100
                val params = rlImageLeft.layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = ratio
                rlImageLeft.layoutParams = params

                val params2 = rlImageRight.layoutParams as ConstraintLayout.LayoutParams
                params2.guidePercent = (imagePercent + size) / 100
                rlImageRight.layoutParams = params2
            }

            // Set default text colors
            if (titleTextColor != 0) {
                // Colors are applied only when non-zero. One buttonTextColor covers both the
                // confirm and the cancel labels.
                txtTitle.setTextColor(titleTextColor)
            }
            if (messageTextColor != 0) {
                txtMessage.setTextColor(messageTextColor)
            }
            if (buttonTextColor != 0) {
                txtConfirm.setTextColor(buttonTextColor)
                txtCancel.setTextColor(buttonTextColor)
            }

            // Set default alert btn text
            if (positiveBtnText != null) {
                // A null label keeps the text defined in the layout.
                txtConfirm.text = positiveBtnText
            }
            if (negativeBtnText != null) {
                txtCancel.text = negativeBtnText
            }
            if (customBtnText != null) {
                txtBtn.text = customBtnText
            }

            // The confirm view is shown only when a positive listener exists, so setting
            // positiveBtnText alone shows no confirm button. The single-button mode does not
            // depend on this.
            if (positiveListener != null) {
                viewConfirm.visibility = View.VISIBLE
                viewConfirm.setOnClickListener { view12 -> notifyPositiveClick(alertDialog, view12) }
            } else {
                viewConfirm.visibility = View.GONE
            }

            // Without a negative listener the cancel view is hidden. The divider's horizontal
            // weight is set to 0 so that it takes no share of the row's weighted width.
            if (negativeListener != null) {
                viewCancel.visibility = View.VISIBLE
                viewCancel.setOnClickListener { view13 -> notifyNegativeClick(alertDialog, view13) }
            } else {
                viewCancel.visibility = View.GONE
                val params = viewSpace.layoutParams as ConstraintLayout.LayoutParams
                params.horizontalWeight = 0F
                viewSpace.layoutParams = params
            }
            // The dialog appears only here, after every view has been configured.
            alertDialog.show()

        }
    }
}
