package com.zennolia.retrocrush.component.CustomEditTextComponent

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout

import com.zennolia.retrocrush.utils.checkTablet

/**
 * This is a single-digit box; a full code comes from several of these side by side.
 */
class CustomPinEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val editText: EditText

    init {
        // Create an EditText programmatically
        editText = EditText(context).apply {
            id = View.generateViewId() // Set an ID for reference
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            background = null // No default background
            inputType = android.text.InputType.TYPE_CLASS_NUMBER // Numeric input
            // Filters also apply to setText, so setOtp("123") keeps only "1".
            filters = arrayOf(InputFilter.LengthFilter(1)) // Limit to 1 character
            textAlignment = TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)

            // Apply custom background
            setBackgroundDrawable(createSquareBackground())


            // Apply padding dynamically based on device type
            if (context.checkTablet()) {
                // Tablets get 30 pixels of vertical padding instead of 20; horizontal padding is
                // 20 on both.
                setPadding(20, 30, 20, 30)
            }else{
                setPadding(20, 20, 20, 20)
            }
        }

        // Add the EditText to the RelativeLayout
        addView(editText)
    }

    // Function to create a square background with a border
    private fun createSquareBackground(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE) // Background color
            setStroke(2, Color.BLACK) // Border width and color
            cornerRadius = 8f // Optional: Add slight rounding
        }
    }


    /**
     * Returns an empty string when no digit has been entered.
     */
    fun getOtp(): String {
        return editText.text.toString()
    }

    fun setOtp(value:String) {
        return editText.setText(value)
    }


    // Function to set focus programmatically
    fun focus() {
        editText.requestFocus()
    }

}
