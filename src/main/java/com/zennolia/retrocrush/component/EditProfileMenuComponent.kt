/*
 * Builds one row of a profile menu: an icon, a label, and at the right edge either an arrow or a
 * toggle switch, over a rounded coloured background. setMenuResource fills the row from an
 * EditProfileMenuModel and picks the arrow or the switch from its type. menuClickListener and
 * menuToggleListener store callbacks that are read only when the row or the switch is tapped. The
 * switch state is read through toggleValue and set through setToggleValue.
 */
package com.zennolia.retrocrush.component

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.model.EditProfileMenuModel
import com.zennolia.retrocrush.utils.dpToPx
import fonts.FontUtils

class EditProfileMenuComponent(context: Context): RelativeLayout(context) {
    private val menuImageView = ImageView(context)
    private val arrowImageView = ImageView(context)
    private val menuName = CustomMidTextView(context)
    private val customToggleSwitch = CustomToggleSwitch(context)
    private var onClickListener:(() -> Unit)?=null
    private var onToggleListener:(() -> Unit)?=null
    /**
     * Read live from the switch, so it reflects the latest tap or setToggleValue call.
     */
    val toggleValue: Boolean
        get() = customToggleSwitch.isChecked

    init {
        menuImageView.layoutParams= RelativeLayout.LayoutParams(dpToPx(context,20),dpToPx(context,20)).apply {
            addRule(CENTER_VERTICAL)
            setMargins(dpToPx(context,10),0,0,0)
        }
        // The label below is placed RIGHT_OF this id, so the icon needs an id before the label's
        // rules are built.
        menuImageView.id = View.generateViewId()
        addView(menuImageView)

        val txtParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(RIGHT_OF,menuImageView.id)
            addRule(CENTER_VERTICAL)
            setMargins(dpToPx(context,15),0,0,0)
        }
        menuName.layoutParams = txtParams
        menuName.setTypeface(FontUtils.getFont(R.font.open_sans_regular,context))
        menuName.setTextColor(Color.WHITE)
        addView(menuName)

        arrowImageView.layoutParams= RelativeLayout.LayoutParams(dpToPx(context,10),dpToPx(context,20)).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(CENTER_VERTICAL)
            setMargins(0,0, dpToPx(context,10),0)
        }
        arrowImageView.setImageResource(R.drawable.right_arrow_icon)
        addView(arrowImageView)

        // Takes the same right-edge position as the arrow; setMenuResource hides one of the two so
        // they never overlap.
        customToggleSwitch.layoutParams = RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(CENTER_VERTICAL)
            setMargins(0,0, dpToPx(context,10),0)
        }
        // A switch flips its state before its click listener runs, so this writes back the new
        // state, and the toggle callback can then read it through toggleValue.
        customToggleSwitch.setOnClickListener {
            setToggleValue(customToggleSwitch.isChecked)
            onToggleListener?.invoke()
        }
        addView(customToggleSwitch)
        menuBackground()
    }

    private fun menuBackground(){
        val mdrawable = GradientDrawable()
        mdrawable.shape = GradientDrawable.RECTANGLE
        mdrawable.setColor(context.getColor(R.color.menu_bg_color))
        // The corner radius is in raw pixels, unlike the dp-based sizes used for the children.
        mdrawable.cornerRadius = 15f
        background = mdrawable
    }

    fun menuClickListener(listener: () -> Unit){
        this.onClickListener = listener
    }

    fun menuToggleListener(listener: () -> Unit){
        this.onToggleListener = listener
    }

    fun setMenuResource(menuData: EditProfileMenuModel){
        with(menuData){
            menuName.text = name
            // The match on uname ignores case, so "Delete_Profile" also turns the label red; every
            // other row is set back to white, so refilling a row with other data clears the red.
            if(uname.equals("delete_profile",true)){
                menuName.setTextColor(Color.RED)
            } else {
                menuName.setTextColor(Color.WHITE)
            }
            menuImageView.setImageResource(icon)
            // Any type other than "toggle", ignoring case, gets the arrow and a click handler on
            // the whole row.
            if(type.equals("toggle",true)){
                arrowImageView.visibility = View.GONE
                customToggleSwitch.visibility = View.VISIBLE
            } else {
                // The row click handler is set only in this branch, so toggle rows never call the
                // menu click listener.
                setOnClickListener {
                    onClickListener?.invoke()
                }
                customToggleSwitch.visibility = View.GONE
                arrowImageView.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Setting isChecked from code does not fire the switch's click listener, so onToggleListener
     * is not called from here.
     */
    fun setToggleValue(isChecked:Boolean){
        customToggleSwitch.isChecked = isChecked
    }
}
