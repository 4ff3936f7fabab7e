package com.zennolia.retrocrush.view.activity

import android.os.CountDownTimer
import android.view.View
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import java.util.Locale

/**
 * NewOtpVerifyActivity's resend countdown: textView shows the time left as mm:ss, one tick a
 * second, and becomes the "Resend Code" link when it runs out.
 */
class NewOtpVerifyResendTimer(
    private val activity: NewOtpVerifyActivity,
    private val textView: CustomSmallTextView,
    duration: Long
) : CountDownTimer(duration, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates. For example, 95000 ms gives 1 minute and 35 seconds,
        // shown as "01:35", and 59999 ms shows "00:59".
        val minutes = millisUntilFinished / 1000 / 60
        val seconds = (millisUntilFinished / 1000) % 60
        textView.text = String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }

    /**
     * The resend link only becomes clickable here, once the countdown has run out.
     */
    override fun onFinish() {
        textView.text = "Resend Code"
        textView.setTextColor(activity.getColor(R.color.appColor))
        textView.setOnClickListener { onResendClick(activity, textView, it) }
    }

    companion object {
        /** The "Resend Code" link: asks for a new code for the same address. */
        @JvmStatic
        fun onResendClick(activity: NewOtpVerifyActivity, textView: CustomSmallTextView, view: View) {
            activity.reSendOtpToNewUser(textView)
        }
    }
}
