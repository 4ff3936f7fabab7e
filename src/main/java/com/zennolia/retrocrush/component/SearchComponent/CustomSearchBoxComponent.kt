/*
 * Builds a rounded, transparent search box: an icon on the left and a borderless single-line input
 * to its right, whose keyboard shows a search action. After every edit the whole current text goes
 * to the listener, if one is set. A focus listener routed through onSearchFocusChange shows the
 * soft keyboard on focus and hides it on blur. The screen sets the icon, the colours and the hint
 * after construction.
 */
package com.zennolia.retrocrush.component.SearchComponent

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.dpToPx

import fonts.FontUtils

/**
 * The search field of the search screen: a search icon and a one-line input in a rounded box
 * mHeight pixels high. Every change of the text is reported to the listener set with
 * setAddTextChangedListener; the keyboard opens while the field has focus.
 */
class CustomSearchBoxComponent(context: Context, private val mHeight: Int) : RelativeLayout(context) {

    private val searchImage = ImageView(context)
    private val searchEditText = EditText(context)
    private var textChangedListener: ((String) -> Unit)? = null

    init {
        // Only the outline shows: a 2-pixel white_60 stroke with 8 dp corners.
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.TRANSPARENT)
            setStroke(2, context.getColor(R.color.white_60))
            cornerRadius = context.dpToPx(8).toFloat()
        }

        // The icon needs an id so that the input can be placed RIGHT_OF it.
        searchImage.id = View.generateViewId()
        searchImage.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_LEFT)
            addRule(CENTER_VERTICAL)
            setMargins(context.dpToPx(10), 0, 0, 0)
        }
        addView(searchImage)

        // The input is mHeight pixels high and fills the remaining width, 10 dp from the icon and
        // from the right edge.
        searchEditText.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, mHeight).apply {
            addRule(RIGHT_OF, searchImage.id)
            addRule(CENTER_VERTICAL)
            setMargins(context.dpToPx(10), 0, context.dpToPx(10), 0)
        }
        searchEditText.background = null
        searchEditText.isSingleLine = true
        searchEditText.maxLines = 1
        searchEditText.gravity = Gravity.CENTER_VERTICAL
        searchEditText.inputType = InputType.TYPE_CLASS_TEXT
        searchEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEditText.textSize = 16f
        searchEditText.setPadding(0, 0, 0, 0)
        searchEditText.typeface = FontUtils.getFont(AppStyle.openSansRegular, context)
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs for every change, including clearText and text set in code; a null Editable
                // is reported as an empty string.
                textChangedListener?.invoke(s?.toString() ?: "")
            }
        })
        addView(searchEditText)
        textOnFocusChange()
    }

    /** Sizes are in pixels. */
    fun setSearchImageDrawable(drawable: Int, width: Int, height: Int) {
        searchImage.setImageResource(drawable)
        // Keeps the existing rules and margins and changes only the width and height.
        searchImage.layoutParams = (searchImage.layoutParams as LayoutParams).apply {
            this.width = width
            this.height = height
        }
    }

    fun setInputBox(textColor: Int, hintColor: Int, hint: String) {
        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(hintColor)
        searchEditText.hint = hint
    }

    fun setAddTextChangedListener(listener: (String) -> Unit) {
        // Only one listener is kept; setting another replaces it.
        textChangedListener = listener
    }

    /** Empties the field; the listener hears the empty text. */
    fun clearText() {
        searchEditText.text.clear()
    }

    private fun textOnFocusChange() {
        searchEditText.setOnFocusChangeListener { view, hasFocus -> onSearchFocusChange(this, view, hasFocus) }
    }

    companion object {
        /** Opens the keyboard when the field gains focus and closes it when the field loses it. */
        @JvmStatic
        @JvmName("textOnFocusChange\$lambda\$7\$lambda\$6")
        fun onSearchFocusChange(component: CustomSearchBoxComponent, view: View, hasFocus: Boolean) {
            val inputMethodManager =
                component.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (hasFocus) {
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            } else {
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
