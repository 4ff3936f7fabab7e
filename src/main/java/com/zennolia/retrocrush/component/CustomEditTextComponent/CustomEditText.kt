package com.zennolia.retrocrush.component.CustomEditTextComponent

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.zennolia.retrocrush.utils.AppStyle
import com.zennolia.retrocrush.utils.dpToPx
import androidx.core.content.res.ResourcesCompat

/**
 * The inner editText and imageView are exposed as public vals, so callers can configure them
 * directly besides using these wrappers.
 */
open class CustomEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int= 0 ) :
    RelativeLayout(context, attrs, defStyleAttr){
    /**
     * These are declared above the init block, so both views already exist when init adds them.
     */
    val editText = EditText(context)
    val imageView = ImageView(context)

    // Function to disable editing
    fun disableEditing(isDisable:Boolean) {
        // The flag is inverted: passing true disables the field.
        editText.isEnabled = !isDisable
    }


    //set the image source
    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
    }

    //hiding the image
    fun hideImage(){
        imageView. visibility= GONE
    }

    // Current text of the editText
    val text: String
        get() = editText.text.toString()


    // Function to set padding
    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        editText.setPadding(left, top, right, bottom)
    }

    // Function to set text color
    fun setTextColor(color: Int) {
        editText.setTextColor(color)
    }


    // Function to set text size
    fun setTextSize(size: Float) {
        editText.textSize = size
    }

    // Function to set hint text
    fun setHint(hint: String) {
        editText.hint = hint
    }

    // Function to set hint text color
    fun setHintColor(color: Int) {
        editText.setHintTextColor(color)
    }


    // Function to set input type
    fun setInputType(type: String) {
        // Unrecognised type strings fall back to plain text input.
        when (type) {
            "numeric" -> editText.inputType = InputType.TYPE_CLASS_NUMBER
            "textPersonName" -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            "email_address" -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            "password" -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else-> editText.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    // Function to set transformation method
    fun setTransformationMethod(transformMethod: TransformationMethod) {
        editText.transformationMethod = transformMethod
    }


    // Function to clear text
    fun clearText(context:Context) {
        editText.text.clear()
    }

    // Function to dynamically set button background drawable
    fun setButtonBackground(drawable: Drawable?) {
        background = drawable
    }

    // Function to dynamically set font, falling back to Open Sans Bold
    fun setTextFont(context:Context,fontPath: Int?) {
        // A null fontPath falls back to AppStyle.openSansBold. Either way the font is applied only
        // to the inner editText.
        var typeface:Typeface
        fontPath?.let {
             typeface = ResourcesCompat.getFont(context, it)!!
            editText.typeface = typeface    //set the extracted font to editBox
        }?:run{
            typeface = ResourcesCompat.getFont(context, AppStyle.openSansBold)!!
            editText.typeface = typeface    //set the extracted font to editBox
        }
    }


    // Function to set text into editText
    fun setText(text: Editable) {
        editText.text= text
    }


    // Function to set the cursor position in editText
    fun setSelection(pos:Int) {
        // pos must lie between 0 and the current text length, or EditText throws
        // IndexOutOfBoundsException.
        editText.setSelection(pos)
    }

    init {
        // A generated id lets sibling views in a RelativeLayout position themselves relative to
        // this one.
        id = View.generateViewId() // Generate a unique ID for the RelativeLayout
        // Configure EditText
        val editTextParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            // The field is vertically centred, so a parent taller than the text keeps it in the
            // middle.
            addRule(CENTER_VERTICAL)
        }
        editText.layoutParams = editTextParams
        // Without this, the EditText's own underline would be drawn inside this view's background.
        editText.background= null       // Remove any default background the EditText might have

        // Add EditText to RelativeLayout
        addView(editText)

        // Configure ImageView
        val imageParams = LayoutParams(context.dpToPx(35), context.dpToPx(35)).apply {
            // The icon sits on the right edge, 20 pixels in from the end, and is vertically
            // centred.
            addRule(ALIGN_PARENT_RIGHT)
            addRule(CENTER_VERTICAL)
            marginEnd = 20
        }
        imageView.layoutParams = imageParams
        addView(imageView)
    }


}
