package com.zennolia.retrocrush.view.activity

import android.os.CountDownTimer
import android.view.View
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomSmallTextView
import java.util.Locale

/**
 * OtpVerifyActivity's resend countdown: textView shows the time left as mm:ss, one tick a second
 * (95000 ms left shows as "01:35"), and becomes the "Resend Code" link when it runs out.
 */
class OtpVerifyResendTimer(
    private val activity: OtpVerifyActivity,
    private val textView: CustomSmallTextView,
    duration: Long
) : CountDownTimer(duration, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
        val minute = seconds / 60
        val second = seconds % 60
        textView.setText(String.format(Locale.US, "%02d:%02d", minute, second))
    }

    // The resend click listener is only attached once the countdown ends.
    override fun onFinish() {
        textView.setText("Resend Code")
        textView.setTextColor(activity.getColor(R.color.appColor))
        textView.setOnClickListener { onResendClick(activity, textView, it) }
    }

    companion object {
        /** The "Resend Code" link: asks for a new code for the same address. */
        @JvmStatic
        fun onResendClick(activity: OtpVerifyActivity, textView: CustomSmallTextView, view: View) {
            activity.reSendOtpToNewUser(textView)
        }
    }
}
