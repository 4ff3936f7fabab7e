/*
 * Builds the account screen entirely in code and handles profile editing, password changes,
 * profile-image upload and removal, and account deletion. onCreate creates the root layout and
 * calls initLayout to build the views, then fills the name, email and avatar from the cached
 * profile response before calling setContentView. The Save and Change Password buttons validate
 * input locally and then call AccountUpdateParser. Its callbacks update the stored user data and
 * the visible views, and a successful password change ends in a logout. The image flow runs from
 * the edit icon through a permission check, the bottom sheet and the camera or document picker to
 * onActivityResult, which resolves a file and uploads it as multipart form data. The camera and
 * gallery flags are shared with onStop, so leaving for those screens does not send exit analytics.
 */
package com.zennolia.retrocrush.view.activity

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.Glide
import com.zennolia.retrocrush.component.CustomButton
import com.zennolia.retrocrush.component.CustomEditTextComponent.CustomEditText
import com.zennolia.retrocrush.component.CustomShapeableImageView
import com.zennolia.retrocrush.component.CustomTabComponent.CustomTabComponentLayout
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomErrorTextView
import com.zennolia.retrocrush.component.CustomTextViewComponent.CustomMidTextView
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegEvent
import com.zennolia.retrocrush.Analytics.JTVAnalytics.JTVRegistrationAnalytics
import com.zennolia.retrocrush.Analytics.JTVFirebaseAnalytics.AnalyticsFirebase
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.parser.AccountUpdateParser
import com.zennolia.retrocrush.parser.LogoutParser
import com.zennolia.retrocrush.utils.*
import com.zennolia.retrocrush.view.LayoutClasses.HeaderGridLayout
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLConnection
import java.util.Calendar
import java.util.Collections
import java.util.HashSet
import java.util.regex.Pattern

/**
 * Implements the bottom sheet's ImagePickerInterface, so the sheet can call takePhoto,
 * chooseImage, deleteImage and exit on this activity.
 */
class AccountActivity : BaseActivity(), ChooseImagePickerBottomSheet.ImagePickerInterface {

    //---------- Edit profile Screen --------------
    private lateinit var parentLayout: RelativeLayout
    private var subLayout: RelativeLayout? = null
    private lateinit var imageView: CustomShapeableImageView
    private lateinit var userNameTxt: CustomMidTextView
    private lateinit var nameEditText: CustomEditText
    private lateinit var emailEditText: CustomEditText
    private lateinit var editProfileSubmitBtn: CustomButton
    /**
     * Tracks which tab is showing: true for Edit Profile, false for Change Password. initLayout
     * sets it to true, and the tab callback flips it.
     */
    private var isEditProfileTabSelected: Boolean = false
    /**
     * Configured in onCreate only when user data exists. onStop and onRestart then use it to send
     * the exit, init and launch registration events.
     */
    private val jtvRegistrationAnalytics = JTVRegistrationAnalytics()

    //---------------Change Password Screen------------------
    internal lateinit var currentPwdEditText: CustomEditText
    internal lateinit var newPwdEditText: CustomEditText
    internal lateinit var confirmPwdEditText: CustomEditText
    private lateinit var changePwdSubmitBtn: CustomButton
    /**
     * Each flag is true while its password field shows plain text. The matching
     * onXxxPwdVisibilityClick method flips it and swaps both the eye icon and the transformation
     * method.
     */
    private var showConfirmPwd = false
    private var showCurrentPwd = false
    private var showNewPwd = false
    /**
     * Set to true only when the document picker is launched. onActivityResult tries
     * DocumentsContract path resolution only while it is true.
     */
    private var isKitKat = false

    /**
     * Filled from the "name" intent extra. If the extra is missing, toString() on the null result
     * stores the text "null".
     */
    private var name: String = ""
    private var userId: String? = ""
    private var userName: String = ""
    private var userEmail: String = ""
    private var user_UId: String? = ""
    /**
     * These three hold the raw text last read from the password fields by onChangePasswordClick.
     */
    private var newPwd: String = ""
    private var currentPwd: String = ""
    private var confirmPwd: String = ""
    /**
     * Read from config in onCreate, with its store-type token replaced.
     */
    private var editProfileUrl: String = ""

    private var profileImageUpdateURL: String = ""
    private var fname: String? = ""
    private var email: String? = ""
    private var user_name: String = ""
    /**
     * Holds the image decoded from the picked gallery URI, which is shown in the avatar before the
     * upload starts.
     */
    private var bitmap: Bitmap? = null
    /**
     * Reset to null on every gallery result and then resolved from the returned URI. If it is
     * still null when the upload File is built, the non-null assertion throws and the catch block
     * shows the "not uploaded" alert.
     */
    private var filePath: String? = null
    private var file_body: RequestBody? = null
    /**
     * Set by takePhoto or chooseImage and cleared by submitImageData. While either is true, onStop
     * skips the exit analytics, because opening the camera or picker also sends the app to the
     * background.
     */
    private var camera: Boolean = false
    private var gallery: Boolean = false
    /**
     * A new sheet is created on each call to chooseImage(Context). The error path in
     * onActivityResult checks isInitialized before dismissing it.
     */
    private lateinit var bottomSheet: ChooseImagePickerBottomSheet
    private val permissionsArr = arrayListOf<String>()
    /**
     * Compared against in onRequestPermissionsResult. requestPermission itself asks with code 11,
     * which is handled by a separate branch.
     */
    private var requestCodes = 100
    /**
     * Request code that lets onActivityResult tell the camera result apart from the picker result.
     */
    private val CAMERA_REQUEST = 1888
    private var mimeTypes =
        arrayOf(
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/plain",
            "application/pdf",
            "application/zip",
            "image/*"
        )
    /**
     * Request code for the document picker, checked first in onActivityResult.
     */
    private val PICK_IMAGE_REQUEST = 1


    /**
     * Hides the soft keyboard on every touch while any view has focus, then passes the event on
     * unchanged. This runs before the touched view receives the event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (currentFocus != null) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                currentFocus!!.windowToken, 0
            )
        }
        return super.dispatchTouchEvent(ev)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initLayout() {
        val topContraintId: Int
        // Decides the tablet sizes below: a larger avatar, 70dp-tall input boxes and a bigger top
        // margin on the buttons.
        val isTablet: Boolean = checkTablet(this)
        val orientation = this.resources.configuration.orientation
        //---------- Header Layout -------------

        var headerContainerParam = relativeLayoutMatchWrap()
        headerContainerParam.setMargins(
            dpToPx(this, 15),
            dpToPx(this, 15),
            0,
            0
        )
        var headerLayout = HeaderGridLayout(this)
        headerLayout.setResource(
            "Account",
            "",
            "",
            true
        )
        headerLayout.id = View.generateViewId()
        headerLayout.setLayoutParams(headerContainerParam)
        // The header's back button simply finishes this activity.
        headerLayout.backBtnClick {
            finish()
        }
        // Keeps the header id so the user block below can be placed under it.
        topContraintId = headerLayout.id

        val mainUserLayoutParams = relativeLayoutWrapWrap()
        mainUserLayoutParams.addRule(
            RelativeLayout.CENTER_HORIZONTAL
        )
        mainUserLayoutParams.addRule(
            RelativeLayout.BELOW,
            topContraintId
        )
        // This wrap-content block holds the avatar, its edit icon and the name text, and is
        // centred horizontally under the header.
        var mainLinearUserLayout = RelativeLayout(this)
        mainLinearUserLayout.id = View.generateViewId()
        mainLinearUserLayout.layoutParams = mainUserLayoutParams


        //-----img Params------

        val imgContainerParam = relativeLayoutMatchWrap()
        imgContainerParam.setMargins(
            dpToPx(
                this,
                10
            ),
            dpToPx(
                this,
                30
            ),
            dpToPx(this, 10),
            0
        )
        imgContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL)

        // The avatar is square: 110dp on tablets and 90dp on phones.
        imgContainerParam.height = resources.getDimensionPixelSize(
            if (isTablet) R.dimen.dimen_110dp else R.dimen.dimen_90dp
        )
        imgContainerParam.width = resources.getDimensionPixelSize(
            if (isTablet) R.dimen.dimen_110dp else R.dimen.dimen_90dp
        )

        imageView = CustomShapeableImageView(this)
        imageView.id = View.generateViewId()
        imageView.setBorder()
        // Placeholder image shown until onCreate loads prof_img from the cached profile.
        imageView.setImageResource(R.drawable.user_account_icon)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.layoutParams = imgContainerParam
        mainLinearUserLayout.addView(imageView)

        // Edit profile image icon
        val editImageIconParams = RelativeLayout.LayoutParams(dpToPx(this, 20), dpToPx(this, 20))
        // A negative top margin pulls the icon up over the avatar's lower edge: -20dp on tablets,
        // -10dp on phones. On a phone the avatar spans 10 to 100dp from the left, so an icon 20dp
        // wide at 80dp sits over its bottom-right corner.
        editImageIconParams.setMargins(
            dpToPx(
                this,
                80
            ),
            dpToPx(
                this,
                if (isTablet) -20 else -10
            ),
            dpToPx(
                this,
                0
            ),
            0
        )
        editImageIconParams.addRule(RelativeLayout.BELOW, imageView.id)

        var den_image = ImageView(this)
        den_image.setImageDrawable(this.getDrawable(R.drawable.edit))
        den_image.id = View.generateViewId()
        den_image.layoutParams = editImageIconParams
        // Shows the image-source bottom sheet only when both camera and write-storage permission
        // are granted; otherwise it asks for permissions and onRequestPermissionsResult shows the
        // sheet after they are granted.
        den_image.setOnClickListener {

            if (!checkUpcomingPermission()) {
                requestPermission()
            } else {
                chooseImage(this)
            }

        }


        mainLinearUserLayout.addView(den_image)

        //       User Name
        var userName = relativeLayoutWrapWrap()
        // Inside this method, the local name userName refers to layout params and hides the String
        // field of the same name.
        userName.addRule(RelativeLayout.BELOW, den_image.id)
        userName.addRule(
            RelativeLayout.CENTER_IN_PARENT
        )
        userName.addRule(RelativeLayout.ALIGN_BASELINE)
        userName.topMargin = dpToPx(
            this,
            15
        )
        // Receives the profile's first name in onCreate and is updated again after a successful
        // profile save.
        this.userNameTxt = CustomMidTextView(this)
        userNameTxt.id = View.generateViewId()
        userNameTxt.typeface =
            ResourcesCompat.getFont(
                this,
                AppStyle.openSansSemiBold
            )
        userNameTxt.layoutParams = userName
        mainLinearUserLayout.addView(
            userNameTxt
        )


        //---------- Change Profile Tab Layout -------------
        var editProfileTabContainerParam = relativeLayoutMatchWrap()
        editProfileTabContainerParam.addRule(
            RelativeLayout.BELOW,
            mainLinearUserLayout.id
        )
        editProfileTabContainerParam.addRule(RelativeLayout.CENTER_IN_PARENT)
        editProfileTabContainerParam.setMargins(
            dpToPx(
                this,
                0
            ),
            dpToPx(
                this,
                30
            ),
            dpToPx(
                this,
                0
            ),
            0
        )
        var editProfileTabContainer =
            RelativeLayout(this)
        editProfileTabContainer.id = View.generateViewId()
        editProfileTabContainer.layoutParams =
            editProfileTabContainerParam

        var editProfileTab =
            CustomTabComponentLayout(this, null, 0, dpToPx(this, 5))

        if (!com.zennolia.retrocrush.utils.checkTablet(this)) {
            editProfileTab.setTabGravity(0)
        } else {
            editProfileTab.setTabGravity(0)
        }

        // Tab 0 is Edit Profile and starts selected; tab 1 is Change Password. These indexes must
        // match the when branches in setOnTabSelectedCallback.
        editProfileTab.addTab("Edit Profile", 0, true, "Account", 2)
        editProfileTab.addTab("Change Password", 1, false, "Account", 2)
        editProfileTab.setTabSelectedTextColor(getColor(R.color.white), getColor(R.color.light_gray))
        editProfileTab.setTabIndicatorColor(getColor(R.color.appColor))
        // Matches the tab marked as selected just above.
        isEditProfileTabSelected = true

        editProfileTabContainer.addView(editProfileTab)

        // *********** Edit Profile Content **********
        // Edit Profile Content Container
        var editProfileComponents = relativeLayoutMatchWrap()
        // The edit-profile container and the password scroll view are both placed below the tab
        // container, so they occupy the same area and visibility decides which one shows.
        editProfileComponents.addRule(RelativeLayout.BELOW, editProfileTabContainer.id)
        editProfileComponents.setMargins(
            dpToPx(
                this,
                15
            ),
            dpToPx(this, 20),
            dpToPx(
                this,
                15
            ),
            dpToPx(
                this,
                20
            )
        )
        var editProfileContainer = RelativeLayout(this)
        editProfileContainer.layoutParams = editProfileComponents

//        Name
        val userNameTextParam = relativeLayoutWrapWrap()
        userNameTextParam.setMargins(
            0,
            dpToPx(
                this,
                10
            ),
            0,
            dpToPx(
                this,
                10
            )
        )
        val userNameText = CustomMidTextView(this)
        userNameText.id =
            View.generateViewId()
        userNameText.text = userNameText.resources.getString(R.string.NAME_TEXT)
        userNameText.typeface = ResourcesCompat.getFont(
            userNameText.context,
            AppStyle.openSansSemiBold
        )
        userNameText.layoutParams = userNameTextParam
        editProfileContainer.addView(userNameText)

//        Edit Text box
        val userNameEditTextParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                if (isTablet) dpToPx(
                    this,
                    70
                ) else RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        userNameEditTextParams.addRule(RelativeLayout.BELOW, userNameText.id)
        nameEditText = CustomEditText(this)
        nameEditText.setButtonBackground(nameEditText.context.getDrawable(R.drawable.input_background))
        nameEditText.setHint(nameEditText.resources.getString(R.string.NAME_TEXT))
        nameEditText.setHintColor(nameEditText.context.getColor(R.color.white_60))
        nameEditText.setTextColor(nameEditText.context.getColor(R.color.white_60))
        nameEditText.setInputType("textPersonName")
        nameEditText.setPaddingLayout(
            dpToPx(this, 15), dpToPx(this, 15),
            dpToPx(this, 15), dpToPx(this, 15)
        )
        nameEditText.setTextFont(
            this,
            AppStyle.openSansMedium
        )
        // For external users, every input is made read-only, and the save button and delete link
        // are hidden further down.
        if (AppController.getInstance()!!.externalUserStatus) {
            nameEditText.disableEditing(true)
        }
        nameEditText.layoutParams = userNameEditTextParams
        editProfileContainer.addView(nameEditText)

//        Error Massage
        val userNameTextErrorMassageParams =
            relativeLayoutWrapWrap()
        userNameTextErrorMassageParams.addRule(
            RelativeLayout.BELOW, nameEditText.id
        )
        userNameTextErrorMassageParams.setMargins(0, dpToPx(this, 10), 0, dpToPx(this, 10))
        // Starts hidden. onSaveProfileClick replaces its text with the specific validation message
        // and shows it.
        val userNameTextErrorMassage = CustomErrorTextView(this)
        userNameTextErrorMassage.id = View.generateViewId()
        userNameTextErrorMassage.text =
            ContextCompat.getString(userNameTextErrorMassage.context, R.string.name_error_massage)
        userNameTextErrorMassage.visibility = View.GONE
        userNameTextErrorMassage.layoutParams = userNameTextErrorMassageParams
        editProfileContainer.addView(userNameTextErrorMassage)

        // Email
        val emailNameTextParam = relativeLayoutWrapWrap()
        emailNameTextParam.addRule(
            RelativeLayout.BELOW,
            userNameTextErrorMassage.id
        )
        emailNameTextParam.setMargins(
            0,
            dpToPx(this, 15),
            0,
            dpToPx(
                this,
                10
            )
        )
        val emailNameText = CustomMidTextView(this)
        emailNameText.id = View.generateViewId()
        emailNameText.text = emailNameText.resources.getString(R.string.EMAIL_TEXT)
        emailNameText.typeface =
            ResourcesCompat.getFont(
                emailNameText.context,
                AppStyle.openSansSemiBold
            )
        emailNameText.layoutParams = emailNameTextParam
        editProfileContainer.addView(
            emailNameText
        )

//        Edit Text Box
        val emailEditTextParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                if (isTablet) dpToPx(
                    this,
                    70
                ) else RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        emailEditTextParams.addRule(RelativeLayout.BELOW, emailNameText.id)
        emailEditText = CustomEditText(this)
        emailEditText.setButtonBackground(emailEditText.context.getDrawable(R.drawable.input_background))
        emailEditText.setHint(emailEditText.resources.getString(R.string.EMAIL_TEXT))
        emailEditText.setHintColor(emailEditText.context.getColor(R.color.white_60))
        emailEditText.setTextColor(emailEditText.context.getColor(R.color.white_60))
        emailEditText.setInputType("email_address")
        emailEditText.setPaddingLayout(
            dpToPx(this, 15), dpToPx(this, 15),
            dpToPx(this, 15), dpToPx(this, 15)
        )
        emailEditText.setTextFont(
            this,
            AppStyle.openSansMedium
        )
        if (AppController.getInstance()!!.externalUserStatus) {
            emailEditText.disableEditing(true)
        }
        emailEditText.layoutParams = emailEditTextParams
        editProfileContainer.addView(
            emailEditText
        )

//        Email Error Box
        val emailNameTextErrorMassageParams =
            relativeLayoutWrapWrap()
        emailNameTextErrorMassageParams.addRule(
            RelativeLayout.BELOW,
            emailEditText.id
        )
        emailNameTextErrorMassageParams.setMargins(0, dpToPx(this, 10), 0, dpToPx(this, 10))
        val emailNameTextErrorMassage = CustomErrorTextView(this)
        emailNameTextErrorMassage.id = View.generateViewId()
        emailNameTextErrorMassage.text =
            ContextCompat.getString(emailNameTextErrorMassage.context, R.string.email_error_massage)
        emailNameTextErrorMassage.visibility = View.GONE
        emailNameTextErrorMassage.layoutParams = emailNameTextErrorMassageParams
        editProfileContainer.addView(emailNameTextErrorMassage)

//        Save profile Button

        val saveProfileButtonParams = relativeLayoutMatchWrap()

        saveProfileButtonParams.setMargins(
            0,

            if (isTablet) dpToPx(
                this,
                25
            ) else dpToPx(this, 15),
            0,
            dpToPx(this, 15)
        )

        saveProfileButtonParams.addRule(RelativeLayout.BELOW, emailNameTextErrorMassage.id)

        editProfileSubmitBtn = CustomButton(this)
        editProfileSubmitBtn.id = View.generateViewId()
        editProfileSubmitBtn.setButtonDrawable(editProfileSubmitBtn.context.getDrawable(R.drawable.button_background))
        editProfileSubmitBtn.text = editProfileSubmitBtn.resources.getString(R.string.SAVE)
        // This replaces the id assigned a few lines above. The delete link's BELOW rule reads the
        // id afterwards, so it uses this second value.
        editProfileSubmitBtn.id = View.generateViewId()
        editProfileSubmitBtn.setTextFont(
            this,
            AppStyle.openSansBold
        )


        editProfileSubmitBtn.layoutParams = saveProfileButtonParams
        editProfileContainer.addView(editProfileSubmitBtn)
        if (AppController.getInstance()!!.externalUserStatus) {
            editProfileSubmitBtn.visibility = View.GONE
        }
//        Delete
        val deleteTextParam =
            relativeLayoutWrapWrap()
        // The delete link sits below the save button and is centred in the container.
        deleteTextParam.addRule(
            RelativeLayout.BELOW, editProfileSubmitBtn.id
        )
        deleteTextParam.addRule(
            RelativeLayout.CENTER_IN_PARENT
        )
        deleteTextParam.addRule(RelativeLayout.ALIGN_BASELINE)
        deleteTextParam.setMargins(
            dpToPx(
                this,
                0
            ),
            dpToPx(
                this,
                0
            ),
            dpToPx(
                this,
                0
            ),
            dpToPx(
                this,
                15
            )
        )
        val deletText = CustomMidTextView(this)
        deletText.id = View.generateViewId()
        deletText.typeface =
            ResourcesCompat.getFont(
                this,
                AppStyle.openSansSemiBold
            )
        deletText.layoutParams = deleteTextParam
        // Shown in the app colour. Clicking it calls deleteAccount, which opens a configured web
        // page.
        deletText.setResource("Delete Account?", R.color.appColor)
        editProfileContainer.addView(
            deletText
        )
        if (AppController.getInstance()!!.externalUserStatus) {
            deletText.visibility = View.GONE
        }

//        **************** Change Password Screen *******************
        //        *Change Container (Field )
        var changePasswordView = NestedScrollView(this, null)
        var changePasswordContainerParams =
            relativeLayoutMatchWrap()
        changePasswordContainerParams.addRule(
            RelativeLayout.BELOW,
            editProfileTabContainer.id
        )
        changePasswordView.layoutParams = changePasswordContainerParams

        var changepasswordComponents =
            relativeLayoutMatchWrap()

        changepasswordComponents.setMargins(
            dpToPx(
                this,
                15
            ),
            dpToPx(this, 20),
            dpToPx(
                this,
                15
            ),
            dpToPx(
                this,
                20
            )
        )
        var changePwdContainer = RelativeLayout(this)
        changePwdContainer.layoutParams = changepasswordComponents
        // Starts hidden because the Edit Profile tab is selected first.
        changePwdContainer.visibility = View.GONE

        //        Current Password Label
        val currentPwdTextParam = relativeLayoutWrapWrap()
        currentPwdTextParam.setMargins(0, dpToPx(this, 10), 0, dpToPx(this, 10))
        val currentPwdText = CustomMidTextView(this)
        currentPwdText.id = View.generateViewId(
        )
        currentPwdText.text = currentPwdText.resources.getString(R.string.CURRENT_PASSWORD)
        currentPwdText.typeface = ResourcesCompat.getFont(
            currentPwdText.context,
            AppStyle.openSansSemiBold
        )
        currentPwdText.layoutParams = currentPwdTextParam
        changePwdContainer.addView(currentPwdText)

//        Current Password Edit Text box
        val currentPwdEditTextParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                if (isTablet) dpToPx(
                    this,
                    70
                ) else RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        currentPwdEditTextParams.addRule(RelativeLayout.BELOW, currentPwdText.id)
        currentPwdEditText = CustomEditText(this)
        currentPwdEditText.setButtonBackground(currentPwdEditText.context.getDrawable(R.drawable.input_background))
        currentPwdEditText.setHint(currentPwdEditText.resources.getString(R.string.PASSWORD_TEXT))
        currentPwdEditText.setHintColor(
            currentPwdEditText.context.getColor(R.color.white_60)
        )
        currentPwdEditText.setTextColor(currentPwdEditText.context.getColor(R.color.white_60))
        currentPwdEditText.setInputType("password")

        currentPwdEditText.setPaddingLayout(
            dpToPx(this, 15), dpToPx(
                this, 15
            ), dpToPx(this, 15), dpToPx(this, 15)
        )
        currentPwdEditText.setTextFont(
            this,
            AppStyle.openSansMedium
        )
        // The closed-eye icon matches the masked starting state.
        currentPwdEditText.setImageResource(R.drawable.eye_hide)
        if (AppController.getInstance()!!.externalUserStatus) {
            currentPwdEditText.disableEditing(true)
        }

        currentPwdEditText.layoutParams = currentPwdEditTextParams

        changePwdContainer.addView(currentPwdEditText)
        // showCurrentPwd starts false, so this masks the current-password field during setup;
        // setting it to false again leaves it unchanged.
        if (!showCurrentPwd) {
            currentPwdEditText.setTransformationMethod( PasswordTransformationMethod.getInstance())
            showCurrentPwd = false
        }
        // Tapping the eye icon toggles the field between masked and plain text.
        currentPwdEditText.imageView.setOnClickListener {
            onCurrentPwdVisibilityClick(currentPwdEditText.imageView)
        }

        val currentPwdTextErrorMassageParams =
            relativeLayoutWrapWrap()
        currentPwdTextErrorMassageParams.addRule(
            RelativeLayout.BELOW,
            currentPwdEditText.id
        )
        currentPwdTextErrorMassageParams.setMargins(0, dpToPx(this, 10), 0, dpToPx(this, 5))
        val currentPwdTextErrorMassage = CustomErrorTextView(this)
        currentPwdTextErrorMassage.id =
            View.generateViewId()
        currentPwdTextErrorMassage.text =
            ContextCompat.getString(currentPwdTextErrorMassage.context, R.string.password_error_massage)
        currentPwdTextErrorMassage.visibility = View.GONE
        currentPwdTextErrorMassage.layoutParams = currentPwdTextErrorMassageParams
        changePwdContainer.addView(currentPwdTextErrorMassage)

        // Set Password
        val passwordTextParam = relativeLayoutWrapWrap()
        passwordTextParam.addRule(
            RelativeLayout.BELOW,
            currentPwdTextErrorMassage.id
        )
        passwordTextParam.setMargins(
            0,
            dpToPx(this, 15),
            0,
            dpToPx(
                this,
                10
            )
        )
        val changepasswordText = CustomMidTextView(this)
        changepasswordText.id = View.generateViewId()
        changepasswordText.text = changepasswordText.resources.getString(R.string.NEW_PASSWORD)
        changepasswordText.typeface =
            ResourcesCompat.getFont(
                changepasswordText.context,
                AppStyle.openSansSemiBold
            )
        changepasswordText.layoutParams = passwordTextParam
        changePwdContainer.addView(
            changepasswordText
        )

//        change Password Edit Text box
        val changepasswordEditTextParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                if (isTablet) dpToPx(
                    this,
                    70
                ) else RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        changepasswordEditTextParams.addRule(RelativeLayout.BELOW, changepasswordText.id)
        newPwdEditText = CustomEditText(this)
        newPwdEditText.setButtonBackground(newPwdEditText.context.getDrawable(R.drawable.input_background))
        newPwdEditText.setHint(newPwdEditText.resources.getString(R.string.PASSWORD_TEXT))
        newPwdEditText.setHintColor(newPwdEditText.context.getColor(R.color.white_60))
        newPwdEditText.setTextColor(newPwdEditText.context.getColor(R.color.white_60))
        newPwdEditText.setInputType("password")

        newPwdEditText.setPaddingLayout(
            dpToPx(this, 15), dpToPx(
                this, 15
            ), dpToPx(this, 15), dpToPx(this, 15)
        )
        newPwdEditText.setTextFont(
            this,
            AppStyle.openSansMedium
        )
        newPwdEditText.setImageResource(R.drawable.eye_hide)

        if (AppController.getInstance()!!.externalUserStatus) {
            newPwdEditText.disableEditing(true)
        }

        newPwdEditText.layoutParams = changepasswordEditTextParams
        changePwdContainer.addView(newPwdEditText)

        // showNewPwd starts false, so this block is skipped during setup, and the field keeps
        // whatever transformation CustomEditText set up for it.
        if (showNewPwd) {
            newPwdEditText.setTransformationMethod( PasswordTransformationMethod.getInstance())
            showNewPwd = false
        }
        newPwdEditText.imageView.setOnClickListener {
            onNewPwdVisibilityClick(newPwdEditText.imageView)
        }

        val changepasswordTextErrorMassageParams =
            relativeLayoutWrapWrap()
        changepasswordTextErrorMassageParams.addRule(
            RelativeLayout.BELOW,
            newPwdEditText.id
        )
        changepasswordTextErrorMassageParams.setMargins(0, dpToPx(this, 10), 0, dpToPx(this, 5))
        val changepasswordTextErrorMassage = CustomErrorTextView(this)
        changepasswordTextErrorMassage.id =
            View.generateViewId()
        changepasswordTextErrorMassage.text =
            ContextCompat.getString(changepasswordTextErrorMassage.context, R.string.password_error_massage)
        changepasswordTextErrorMassage.visibility = View.GONE
        changepasswordTextErrorMassage.layoutParams = changepasswordTextErrorMassageParams
        changePwdContainer.addView(changepasswordTextErrorMassage)

        // Confirm Password
        val confirmPasswordTextParam = relativeLayoutWrapWrap()
        confirmPasswordTextParam.addRule(
            RelativeLayout.BELOW,
            changepasswordTextErrorMassage.id
        )
        confirmPasswordTextParam.setMargins(
            0,
            dpToPx(this, 15),
            0,
            dpToPx(
                this,
                10
            )
        )
        val confirmPasswordText = CustomMidTextView(this)
        confirmPasswordText.id = View.generateViewId()
        confirmPasswordText.text =
            confirmPasswordText.resources.getString(R.string.CONFIRM_PASSWORD)
        confirmPasswordText.typeface =
            ResourcesCompat.getFont(
                confirmPasswordText.context,
                AppStyle.openSansSemiBold
            )
        confirmPasswordText.layoutParams = confirmPasswordTextParam
        changePwdContainer.addView(
            confirmPasswordText
        )

//        confirm Password Edit Text box
        val confirmPasswordEditTextParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                if (isTablet) dpToPx(
                    this,
                    70
                ) else RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        confirmPasswordEditTextParams.addRule(RelativeLayout.BELOW, confirmPasswordText.id)
        confirmPwdEditText = CustomEditText(this)
        confirmPwdEditText.setButtonBackground(confirmPwdEditText.context.getDrawable(R.drawable.input_background))
        confirmPwdEditText.setHint(confirmPwdEditText.resources.getString(R.string.PASSWORD_TEXT))
        confirmPwdEditText.setHintColor(
            confirmPwdEditText.context.getColor(R.color.white_60)
        )
        confirmPwdEditText.setTextColor(confirmPwdEditText.context.getColor(R.color.white_60))
        confirmPwdEditText.setInputType("password")

        confirmPwdEditText.setPaddingLayout(
            dpToPx(this, 15), dpToPx(this, 15),
            dpToPx(this, 15), dpToPx(this, 15)
        )
        confirmPwdEditText.setTextFont(
            this,
            AppStyle.openSansMedium
        )
        confirmPwdEditText.setImageResource(R.drawable.eye_hide)
        if (AppController.getInstance()!!.externalUserStatus) {
            confirmPwdEditText.disableEditing(true)
        }

        confirmPwdEditText.layoutParams = confirmPasswordEditTextParams
        changePwdContainer.addView(confirmPwdEditText)

        // showConfirmPwd also starts false, so this block is skipped during setup in the same way.
        if (showConfirmPwd) {
            confirmPwdEditText.setTransformationMethod( PasswordTransformationMethod.getInstance())
            showConfirmPwd = false
        }
        confirmPwdEditText.imageView.setOnClickListener {
            onConfirmPwdVisibilityClick(confirmPwdEditText.imageView)
        }

        val confirmPasswordTextErrorMassageParams =
            relativeLayoutWrapWrap()
        confirmPasswordTextErrorMassageParams.addRule(
            RelativeLayout.BELOW,
            confirmPwdEditText.id
        )
        confirmPasswordTextErrorMassageParams.setMargins(0, dpToPx(this, 10), 0, dpToPx(this, 5))
        val confirmPasswordTextErrorMassage = CustomErrorTextView(this)
        confirmPasswordTextErrorMassage.id =
            View.generateViewId()
        confirmPasswordTextErrorMassage.text =
            ContextCompat.getString(confirmPasswordTextErrorMassage.context, R.string.password_error_massage)
        confirmPasswordTextErrorMassage.visibility = View.GONE
        confirmPasswordTextErrorMassage.layoutParams = confirmPasswordTextErrorMassageParams
        changePwdContainer.addView(confirmPasswordTextErrorMassage)

//        Change Password Button

        val changePasswordButtonParams = relativeLayoutMatchWrap()

        changePasswordButtonParams.setMargins(
            0,

            if (isTablet) dpToPx(
                this,
                25
            ) else dpToPx(this, 15),
            0,
            dpToPx(this, 15)
        )

        changePasswordButtonParams.addRule(RelativeLayout.BELOW, confirmPasswordTextErrorMassage.id)

        changePwdSubmitBtn = CustomButton(this)
        changePwdSubmitBtn.id = View.generateViewId()
        changePwdSubmitBtn.setButtonDrawable(changePwdSubmitBtn.context.getDrawable(R.drawable.button_background))
        changePwdSubmitBtn.text = changePwdSubmitBtn.resources.getString(R.string.CHANGE_PASSWORD)
        changePwdSubmitBtn.id = View.generateViewId()
        changePwdSubmitBtn.setTextFont(
            this,
            AppStyle.openSansBold
        )

        changePwdSubmitBtn.layoutParams = changePasswordButtonParams
        changePwdContainer.addView(changePwdSubmitBtn)
        if (AppController.getInstance()!!.externalUserStatus) {
            changePwdSubmitBtn.visibility = View.GONE
        }
        // The three error views are locals of this method, so they are passed to the handler,
        // which shows and hides them.
        changePwdSubmitBtn.setOnClickListener {
            onChangePasswordClick(
                currentPwdTextErrorMassage,
                changepasswordTextErrorMassage, confirmPasswordTextErrorMassage
            )
        }
        deletText.setOnClickListener {
            onDeleteAccountClick()
        }

        // Tab layout Select Listener
        editProfileTab.setOnTabSelectedCallback { _tab: Int ->
            when (_tab) {
                0 -> {
                    isEditProfileTabSelected = true
                    editProfileContainer.visibility = View.VISIBLE
                    changePwdContainer.visibility = View.GONE
                }
                1 -> {
                    isEditProfileTabSelected = false
                    editProfileContainer.visibility = View.GONE
                    changePwdContainer.visibility = View.VISIBLE
                }
            }
        }

        // The two error views are passed along so validation can show the right message under the
        // right field.
        editProfileSubmitBtn.setOnClickListener {
            onSaveProfileClick(userNameTextErrorMassage, emailNameTextErrorMassage)
        }

        // The children are added in order: header, user block, tabs, then both containers. The
        // BELOW rules resolve against these sibling ids inside parentLayout.
        changePasswordView.addView(changePwdContainer)
        parentLayout.addView(headerLayout)
        parentLayout.addView(mainLinearUserLayout)
        parentLayout.addView(editProfileTabContainer)
        parentLayout.addView(editProfileContainer)
        parentLayout.addView(changePasswordView)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendPageVisitEvent()
        // Edit profile Screen layout Initialization
        parentLayout =
            RelativeLayout(this)
        parentLayout.layoutParams = relativeLayoutMatchMatch()
        parentLayout.setBackgroundColor(Color.BLACK)

//        sub Layout
        subLayout =
            RelativeLayout(this)

//        keep content below the system bars
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets ->
            val topInset = insets.getInsets(
                519
            )
            view.setPadding(
                0,
                topInset.top,
                0, 0
            )
            insets
        }

        // Must run before the profile fields below are filled, because those views are lateinit
        // and are created here.
        initLayout()

        // Registration analytics for the signed-in user
        if (AppController.getInstance()?.userData != null) {
            jtvRegistrationAnalytics.configJTVRegistrationAnalytics(
                AppController.getInstance()!!.regData,
                AppController.getInstance()!!.userData!!
            )
        }

//        sensor orientation on tablets, portrait on phones
        requestedOrientation = if (checkTablet(this)) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (intent.extras != null) {
            name = (intent.getStringExtra("name") as String?).toString()
        }
        userId = com.zennolia.retrocrush.utils.userEmail
        user_UId = userUid

        // If AppController has no instance or no value, toString() produces "null", which
        // deleteAccount also checks for with its own URL.
        editProfileUrl = AppController.getInstance()?.getDmsConfigData("editProfileUrl").toString()
        profileImageUpdateURL = AppController.getInstance()?.getDmsConfigData("profileImageUpdateURL").toString()
        // Replaces the store-type token in the configured edit-profile URL with a fixed value.
        editProfileUrl = editProfileUrl.replace("__JTV__STORE__TYPE__","12")

        permissionsArr.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissionsArr.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permissionsArr.add(Manifest.permission.CAMERA)



        if ((userId != null) || (userId != "") || (userId != "null")) {
            // Cached profile JSON. When it is null, the name, email and avatar keep their
            // initLayout defaults.
            var userResponse = AppUtils.getUserProfileResponse()
            if(userResponse != null) {
                 if (userResponse.has("fname")) {
                fname = userResponse.getString("fname")
                email = userResponse.getString("username")

                }
                if (userResponse.has("prof_img")) {
                    var prof_img = userResponse.getString("prof_img")

                    // An empty prof_img shows the generic profile icon. Otherwise Glide loads the
                    // URL into the avatar asynchronously.
                    if (prof_img == "") {
                        imageView.setImageDrawable(
                            getDrawable(R.drawable.user_profile_icon)
                        )

                    } else {
                        Glide.with(this)
                            .load(Uri.parse(prof_img))
                            .into(imageView)
                    }
                }

                // fname starts as an empty string, so when the response has no "fname" key this
                // block is skipped.
                if (fname!!.length > 0) {
                    user_name = fname.toString()
                    userNameTxt.text = user_name

                    val editStringname: Editable = SpannableStringBuilder(user_name)
                    nameEditText.setText(editStringname)
                    if (AppController.getInstance()!!.externalUserStatus) {
                        nameEditText.disableEditing(true)
                    }
                }

                // Once the email is filled in, the field is always made read-only, whatever the
                // external-user status.
                if (email!!.length > 0) {
                    val editString: Editable = SpannableStringBuilder(email)
                    emailEditText.setText(editString)
                    emailEditText.disableEditing(true)
                }
            }

        }
        setContentView(parentLayout)

    }

    // Update  Profile Api Call
    private fun updateProfileUserEmail(name: String, email: String) {
        // The empty strings fill the new-password, current-password and last slots, so only the
        // name and email are changed. The status string goes to onProfileUpdateResponse.
        AccountUpdateParser().updateUser("", name, "", email, "") { status ->
            onProfileUpdateResponse(name, status)
        }
    }

    /**
     * Uses the same updateUser call, this time with both the new and the current password. The
     * result goes to onPasswordUpdateResponse, which logs the user out on success.
     */
    private fun updateProfileUserPassword(
        newPwd: String,
        name: String,
        currentPwd: String,
        email: String
    ) {
        AccountUpdateParser().updateUser(
            newPwd,
            name,
            currentPwd,
            email,
            ""
        ) { status ->
            onPasswordUpdateResponse(name, status)
        }
    }

    private fun removeUserImage() {
        // The progress indicator shown here is hidden in onRemoveUserImageResponse, which also
        // dismisses the sheet.
        showProgress(this)
        AccountUpdateParser().deleteProfileImage { response ->
            onRemoveUserImageResponse(response)
        }
    }

    private fun deleteAccount() {
        // Does nothing when the configured URL is empty or is the text "null". Otherwise the
        // subscriber-id macro and then the sub-profile macro are replaced before the page opens in
        // a browser.
        var userDeleteUrl = AppController.getInstance()?.getDmsConfigData("userDeleteURL").toString()
        if ((userDeleteUrl != "") && (userDeleteUrl != "null")){
            var openUrl = replaceSubProfileMacro(replaceSubscriberID(userDeleteUrl))
            openBrowser(this, openUrl)
        }
    }

    private fun logoutUser() {
        // The logout callback runs the same cleanup whatever response comes back.
        LogoutParser().callLogoutParser { response ->
            onLogoutResult(response)
        }
    }

    override fun onStop() {
        super.onStop()
        // Exit events are sent only when the whole app has gone to the background and not for the
        // camera or picker. navigationThroughApp is cleared so that onRestart sends init and
        // launch events when the user returns.
        if (isAppInBackground(this) && !camera && !gallery) {
            JTVAnalytics.sendExitEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVExit)
            AppController.getInstance()!!.navigationThroughApp = false
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Fire Init & Launch events when the user comes back from outside the app
        if (!AppController.getInstance()!!.navigationThroughApp) {
            JTVAnalytics.sendInitEvent()
            JTVAnalytics.sendLaunchEvent()
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVInit)
            jtvRegistrationAnalytics.sendJTVRegistrationEvent(JTVRegEvent.JTVLaunch)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume. The dialog's callback opens wireless settings only for a
        // "positive" answer.
        if (!haveNetworkConnection(this)) {
            var title = this.resources.getString(R.string.offline_status_title)
            var message = this.resources.getString(R.string.offline_status_message)
            customAlertCallingWithCallback(
                this,
                title,
                message,
                "Ok",
                ""
            ) { response ->
                onSettingsDialogResult(response)
            }
        }
    }

    /**
     * Flips the flag, swaps the eye icon and switches between masked and plain text. The cursor is
     * then put back at the end because changing the transformation resets the selection; for the
     * text "abc", the selection goes to position 3.
     */
    private fun onCurrentPwdVisibilityClick() {
        if (showCurrentPwd) {
            showCurrentPwd = false
            currentPwdEditText.setImageResource(R.drawable.eye_hide)
            currentPwdEditText.setTransformationMethod(
                PasswordTransformationMethod.getInstance()) //password method, hide
            val pos: Int = currentPwdEditText.text.length
            currentPwdEditText.setSelection(pos)
        } else {
            showCurrentPwd = true
            currentPwdEditText.setImageResource(R.drawable.eye_visible)
            currentPwdEditText.setTransformationMethod(
                HideReturnsTransformationMethod.getInstance()) //visible password method
            val pos: Int = currentPwdEditText.text.length
            currentPwdEditText.setSelection(pos)
        }
    }

    /**
     * Same toggle as the current-password one, applied to the new-password field and its flag.
     */
    private fun onNewPwdVisibilityClick() {
        if (showNewPwd) {
            showNewPwd = false
            newPwdEditText.setImageResource(R.drawable.eye_hide)
            newPwdEditText.setTransformationMethod(
                PasswordTransformationMethod.getInstance()) //password method, hide
            val pos: Int = newPwdEditText.text.length
            newPwdEditText.setSelection(pos)
        } else {
            showNewPwd = true
            newPwdEditText.setImageResource(R.drawable.eye_visible)
            newPwdEditText.setTransformationMethod(
                HideReturnsTransformationMethod.getInstance()) //visible password method
            val pos: Int = newPwdEditText.text.length
            newPwdEditText.setSelection(pos)
        }
    }

    /**
     * Same toggle, applied to the confirm-password field and its flag.
     */
    private fun onConfirmPwdVisibilityClick() {
        if (showConfirmPwd) {
            showConfirmPwd = false
            confirmPwdEditText.setImageResource(R.drawable.eye_hide)
            confirmPwdEditText.setTransformationMethod(
                PasswordTransformationMethod.getInstance()) //password method, hide
            val pos: Int = confirmPwdEditText.text.length
            confirmPwdEditText.setSelection(pos)
        } else {
            showConfirmPwd = true
            confirmPwdEditText.setImageResource(R.drawable.eye_visible)
            confirmPwdEditText.setTransformationMethod(
                HideReturnsTransformationMethod.getInstance()) //visible password method
            val pos: Int = confirmPwdEditText.text.length
            confirmPwdEditText.setSelection(pos)
        }
    }

    //    Image Upload Parser Logic
    private fun opengallery() {
        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a document URI. Setting isKitKat
        // tells onActivityResult to resolve it through DocumentsContract, and the result arrives
        // with PICK_IMAGE_REQUEST.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = if (mimeTypes.size == 1) mimeTypes[0] else "*/*"
        if (mimeTypes.isNotEmpty()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        isKitKat = true
        val chooserIntent = Intent.createChooser(intent, "Select file")
        startActivityForResult(chooserIntent, PICK_IMAGE_REQUEST)
    }

    private fun camerapic() {
        // No output URI is given, so the result carries only the small bitmap in the "data" extra,
        // which the camera branch of onActivityResult reads.
        val cameraIntent: Intent = Intent("android.media.action.IMAGE_CAPTURE")
        startActivityForResult(cameraIntent, CAMERA_REQUEST)
    }


    private fun checkUpcomingPermission(): Boolean {
        // Only camera and write-storage permission are checked; both must be granted for the sheet
        // to open directly.
        return (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED)

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This branch indexes grantResults without a size check, while the code-11 branch below
        // checks isNotEmpty first.
        if (requestCode == requestCodes) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chooseImage(this)
            }
        } else if (requestCode == 11) {
            // The first two results are camera plus the image-read permission, in the order
            // requestPermission asks for them. Both must be granted to open the sheet.
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                // permission is granted, continue with the operation
                chooseImage(this)
            } else {
                // permission denied
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.CAMERA
                    )
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    // Asks again for write storage only, with code 12. That result falls into the
                    // final else branch, which only shows a toast.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        12
                    )
                    Toast.makeText(
                        this,
                        "You need to allow access permissions",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "Permission given", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Please accept permissions before proceeding", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    private fun requestPermission() {
        // On API 33 and above it asks for camera and READ_MEDIA_IMAGES; below that, for camera
        // plus read and write external storage. Both use code 11, which onRequestPermissionsResult
        // handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
                ),
                11
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                11
            )
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.data != null) {
            filePath = null
            val uri: Uri? = data.data
            if (isKitKat && DocumentsContract.isDocumentUri(this, uri)) {
                // ExternalStorageProvider
                if ("com.android.externalstorage.documents" == uri!!.authority) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split =
                        docId.split(":".toRegex()).toTypedArray()
                    val type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        filePath = (Environment.getExternalStorageDirectory()
                                .toString() + "/" + split[1])
                    } else {
                        // For volumes other than primary, it collects possible storage roots from
                        // environment variables and keeps a root only if root plus the relative
                        // path exists as a file.
                        val dirSeparator = Pattern.compile("/")
                        val potentialPaths =
                            HashSet<String>()
                        val rawExternalStorage = System.getenv("EXTERNAL_STORAGE")
                        val rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE")
                        val rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET")
                        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
                            // Device has real SDCard.
                            if (TextUtils.isEmpty(rawExternalStorage)) {
                                potentialPaths.add("/storage/sdcard0")
                            } else {
                                rawExternalStorage?.let { potentialPaths.add(it) }
                            }
                        } else {
                            // Device has emulated storage; external storage paths should have
                            // userId burned into them.
                            val path = Environment.getExternalStorageDirectory().absolutePath
                            // With emulated storage, a numeric last folder marks the user.
                            // "/storage/emulated/0" ends in "0", so the candidate is
                            // EMULATED_STORAGE_TARGET plus "/0"; a non-numeric ending uses the
                            // target alone.
                            val folders = dirSeparator.split(path)
                            val lastFolder = folders[folders.size - 1]
                            var isDigit = false
                            try {
                                Integer.valueOf(lastFolder)
                                isDigit = true
                            } catch (ignored: NumberFormatException) {
                            }
                            val rawUserId = if (isDigit) lastFolder else ""
                            // /storage/emulated/0[1,2,...]
                            if (TextUtils.isEmpty(rawUserId)) {
                                rawEmulatedStorageTarget?.let { potentialPaths.add(it) }
                            } else {
                                rawEmulatedStorageTarget?.let {
                                    potentialPaths.add(it + File.separator + rawUserId)
                                }
                            }
                        }
                        // Add all secondary storages
                        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
                            // All Secondary SD-CARDs split into array
                            val rawSecondaryStorages =
                                rawSecondaryStoragesStr?.split(File.pathSeparator.toRegex())
                                    ?.toTypedArray()
                            if (rawSecondaryStorages != null) {
                                Collections.addAll(potentialPaths, *rawSecondaryStorages)
                            }
                        }
                        var mFile: File? = null
                        // Every existing match overwrites filePath. HashSet order is not defined,
                        // so when several roots contain the file, which one wins is not fixed.
                        for (path in potentialPaths.toTypedArray()) {
                            mFile = File(path + "/" + split[1])
                            if (mFile.exists()) {
                                filePath = path + "/" + split[1]
                            }
                        }
                    }
                } else if ("com.android.providers.downloads.documents" == uri.authority) {
                    val id = DocumentsContract.getDocumentId(uri)
                    // A non-numeric download id skips the query and leaves filePath null. The 0L
                    // fallback only keeps withAppendedId callable.
                    val numericId = id.toLongOrNull()
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        numericId ?: 0L
                    )
                    var cursor: Cursor? = null
                    val column = "_data"
                    val projection = arrayOf(column)
                    try {
                        // The path is read from the "_data" column of the first row when one is
                        // returned. The cursor is closed in finally even if reading throws.
                        if (numericId != null) cursor = this.contentResolver.query(
                            contentUri,
                            projection,
                            null,
                            null,
                            null
                        )
                        if (cursor != null && cursor.moveToFirst()) {
                            val index: Int = cursor.getColumnIndexOrThrow(column)
                            filePath = cursor.getString(index)
                        }
                    } finally {
                        cursor?.close()
                    }

                } else if ("com.android.providers.media.documents" == uri.authority) {
                    // An id such as "image:42" selects the images table and queries _id = 42. Any
                    // type other than image, video or audio leaves contentUri null, so no query
                    // runs.
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split =
                        docId.split(":".toRegex()).toTypedArray()
                    val type = split[0]
                    var contentUri: Uri? = null
                    when (type) {
                        "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    val selectionArgs = arrayOf(split[1])
                    var cursor: Cursor? = null
                    val column = "_data"
                    val projection = arrayOf(column)
                    try {
                        if (contentUri != null) cursor = contentResolver.query(
                            contentUri,
                            projection,
                            "_id=?",
                            selectionArgs,
                            null
                        )
                        if (cursor != null && cursor.moveToFirst()) {
                            val index: Int = cursor.getColumnIndexOrThrow(column)
                            filePath = cursor.getString(index)
                        }
                    } finally {
                        cursor?.close()
                    }

                } else if ("com.google.android.apps.docs.storage" == uri.authority) {
                    // Google Drive documents are left unresolved
                }
            } else {
                // URIs that are not document URIs are handled by scheme: "content" queries the
                // _data column, "file" uses the path directly, and any other scheme leaves
                // filePath null.
                if ("content".equals(uri!!.scheme, ignoreCase = true)) {
                    var cursor: Cursor? = null
                    val column = "_data"
                    val projection = arrayOf(column)
                    try {
                        cursor = this.contentResolver.query(
                            uri,
                            projection,
                            null,
                            null,
                            null
                        )
                        if (cursor != null && cursor.moveToFirst()) {
                            val index: Int = cursor.getColumnIndexOrThrow(column)
                            filePath = cursor.getString(index)
                        }
                    } finally {
                        cursor?.close()
                    }

                } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                    filePath = uri.path
                }
            }

            // Any failure in this block, such as a null filePath or an unreadable bitmap, goes to
            // the catch block, which dismisses the sheet if one exists and shows the "not
            // uploaded" alert.
            try {
                println("Real Path 1"+filePath)
                bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
                println("bitmap image=="+bitmap)
                // Used only for the log line. "/x/pic.jpg" becomes "pic.jpg", which splits into
                // "pic" and "jpg", and the last element, "jpg", is printed.
                var extennsion = filePath!!.substring(filePath!!.lastIndexOf("/")+1).split("\\.".toRegex()).toTypedArray()
                println("extension"+extennsion[extennsion.size-1]) // to get extension of file


                val file = filePath?.let { File(it) }
                val fileExtension = URLConnection.guessContentTypeFromName(file?.name)
                file_body = file?.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                imageView.setImageBitmap(bitmap)

                val mediaType = "multipart/form-data".toMediaTypeOrNull()
                // The form field is always named "file" and the upload filename is always
                // "temp_photo.jpg", whatever the picked file's real name or type.
                val filePart: MultipartBody.Part = MultipartBody.Part.createFormData(
                    "file", "temp_photo.jpg",
                    file!!.asRequestBody(mediaType)
                )

                // Clears the camera and gallery flags, dismisses the sheet and shows progress
                // before the upload call.
                submitImageData(filePart)
                println("file_bodypathasd"+file_body)


            } catch (e: Exception) {
                e.printStackTrace()
                if (::bottomSheet.isInitialized) this.bottomSheet.dismiss()
                customAlertCalling(this, this.resources.getString(R.string.profile_image_not_uploaded))
            }

        } else if (requestCode == CAMERA_REQUEST && data != null) {
            // Returns early when the camera result has no "data" bitmap. A null extras bundle
            // fails the non-null assertion instead.
            val bitmap: Bitmap = data.extras!!.get("data") as Bitmap? ?: return
            // The thumbnail is inserted into MediaStore to get a content URI, and that URI's DATA
            // column gives a real file to upload.
            var uri = getImageUri(context = this, bitmap)
            filePath = getRealPathFromURI(uri)
            println("pathasd"+filePath)
            val file = filePath?.let { File(it) }
            val fileExtension = URLConnection.guessContentTypeFromName(file?.name)

            file_body =
                file?.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            imageView.setImageBitmap(bitmap)

            val mediaType = "multipart/form-data".toMediaTypeOrNull()
            val filePart: MultipartBody.Part = MultipartBody.Part.createFormData(
                "file", "temp_photo.jpg",
                file!!.asRequestBody(mediaType)
            )

            submitImageData(filePart)

        }
    }

    /**
     * Reads the DATA column from the first row of the query result. If that column is missing,
     * getColumnIndex returns -1, and the moveToFirst result is not checked.
     */
    private fun getRealPathFromURI(uri: Uri?): String? {
        var cursor: Cursor? = null
        cursor = contentResolver.query(uri!!, null, null, null, null)
        cursor!!.moveToFirst()
        val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
        return cursor.getString(idx)
    }
    /**
     * Inserts the bitmap into MediaStore with a title made from "IMG_" and the current time. A
     * null path from insertImage makes the non-null assertion throw.
     */
    private fun getImageUri(context: Context, inImage: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(context.contentResolver, inImage, "IMG_" + Calendar.getInstance().time, null)
        return Uri.parse(path!!)
    }


    /**
     * The flag is set right after the camera is launched. startActivityForResult returns
     * immediately, so camera is true before onStop runs for the camera screen.
     */
    override fun takePhoto() {
        camerapic()
        camera = true
        gallery = false
    }

    /**
     * This no-argument version is the bottom sheet's callback and opens the document picker. The
     * private chooseImage(Context) overload is the one that shows the sheet.
     */
    override fun chooseImage() {
        opengallery()
        gallery = true
        camera = false
    }

    override fun deleteImage() {
        // Deletion is handled on the server; the avatar is reset only after
        // onRemoveUserImageResponse reports a result other than failure.
        removeUserImage()
    }

    override fun exit() {
        // Dismisses the sheet stored by the most recent chooseImage(Context) call.
        bottomSheet.dismiss()
    }

    private fun chooseImage(context: Context) {
        // A new sheet is created on every call and stored, so later dismiss calls act on this
        // latest instance.
        this.bottomSheet =
            ChooseImagePickerBottomSheet(
                this
            )
        this.bottomSheet.show(
            supportFragmentManager,
            this.bottomSheet.tag
        )
    }

    private fun submitImageData(file: MultipartBody.Part) {
        // The flags are cleared before the upload so that a later onStop counts as a real exit
        // again.
        camera = false
        gallery = false
        this.bottomSheet.dismiss()
        showProgress(this)
        var fileToUpload = file
        //** Image Upload Api Call
        AccountUpdateParser().imageUpdateUser(
            fileToUpload
        ) { _status, _baseURL ->
            onImageUploadResponse(_status, _baseURL)
        }
    }

    private fun onLogoutResult(response: Boolean?) {
        // Runs the same cleanup whatever the response is: it clears the email toggle and the user
        // data, sends the logout events and starts SplashActivity.
        SharedPreferencesUtil().setEmailToggle(this, false)
        clearAllUserData(this)
        JTVAnalytics.sendLogoutEvent()
        AnalyticsFirebase.logLogoutEvent()
        startActivity(
            Intent(
                this,
                SplashActivity::class.java
            )
        )
    }

    private fun onImageUploadResponse(success: String?, baseURL: String?) {
        hideProgress()
        // Both values must be non-null and non-empty. "success", compared case-insensitively,
        // shows the uploaded alert; any other status shows the "not uploaded" alert; a missing
        // value shows the generic error.
        if (success != null && baseURL != null && success.length > 0 && baseURL.length > 0) {
            if (success.equals("success", ignoreCase = true)) {
                var title = this.resources.getString(R.string.profile_image_uploaded)
                customAlertCalling(this, title)
                var userResponse = AppUtils.getUserProfileResponse()
                // Stores the new URL in the cached profile only when that response exists and has
                // "fname", so the next screen to read the cache shows the new image.
                if (userResponse != null && userResponse.has("fname")) {
                    userResponse = AppUtils.getUserProfileResponse()
                    userResponse!!.put("prof_img", baseURL)
                }

            } else {
                val title = this.resources.getString(R.string.profile_image_not_uploaded)
                customAlertCalling(
                    this,
                    title
                )
            }

        } else {
            somethingWentWrongAlert(this)
        }
    }

    private fun onRemoveUserImageResponse(response: JSONObject?) {
        hideProgress()
        bottomSheet.dismiss()
        if (response != null) {
            // A "failure" result only shows the server's message. Any other response, including
            // one with no "result" key, resets the avatar and clears the cached prof_img.
            if ((response.has("result")) && (response.getString("result")
                    .equals("failure", true))
            ) {
                if ((response.has("message"))) {
                    Toast.makeText(
                        this,
                        response.get("message").toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                if ((response.has("message"))) {
                    Toast.makeText(
                        this,
                        response.get("message").toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                imageView.setImageDrawable(
                    getDrawable(R.drawable.user_profile_icon)
                )
                var userResponse = AppUtils.getUserProfileResponse()
                if ((userResponse != null) && (userResponse.has("prof_img"))) {
                    userResponse = AppUtils.getUserProfileResponse()
                    userResponse!!.put("prof_img", "")
                }
            }
        } else {
            somethingWentWrongAlert(this)
        }
    }

    /**
     * onSaveProfileClick disabled the button, so every branch here re-enables it. On success, the
     * new name is written to the stored user, pushed to AppController and put into the cached
     * profile, and the displayed name is updated.
     */
    private fun onProfileUpdateResponse(changedName: String, status: String?) {
        hideProgress()
        if (status != null && status.length > 0) {
            if (status.equals("success", ignoreCase = true)) {
                editProfileSubmitBtn.enableClick(true)
                val userData = SharedPreferencesUtil().getUser(this)
                userData?.put("fname", changedName)
                if (userData != null) {
                    AppController.getInstance()?.pushUserData(userData)
                }
                if (userData != null) {
                    SharedPreferencesUtil().setUser(userData, this)
                }
                var userResponse = AppUtils.getUserProfileResponse()
                if (userResponse != null && userResponse.has("fname")) {
                    userResponse = AppUtils.getUserProfileResponse()
                    userResponse!!.put("fname", changedName)
                }
                userNameTxt.text = changedName
                Log.e(
                    "userProfileResponse",
                    AppUtils.getUserProfileResponse().toString()
                )
                var title = this.resources.getString(R.string.account_update_successfully)
                customAlertCalling(
                    this,
                    title
                )
                editProfileSubmitBtn.enableClick(true)
            } else {
                editProfileSubmitBtn.enableClick(true)
                somethingWentWrongAlert(this)
            }
        } else {
            editProfileSubmitBtn.enableClick( true)
            somethingWentWrongAlert(this)
        }
    }

    private fun onPasswordUpdateResponse(
        changedName: String,
        status: String?
    ) {
        hideProgress()
        if (status != null && status.length > 0) {
            if (status.equals("success", ignoreCase = true)) {
                // On success, the stored user is saved again with the name, the password fields
                // are cleared and the user is logged out, which ends on the splash screen.
                changePwdSubmitBtn.isEnabled = true
                val userData = SharedPreferencesUtil().getUser(this)
                userData?.put("fname", changedName)
                if (userData != null) {
                    AppController.getInstance()?.pushUserData(userData)
                }
                if (userData != null) {
                    SharedPreferencesUtil().setUser(userData, this)
                }
                val title = resources.getString(R.string.account_update_successfully)
                customAlertCalling(
                    this,
                    title
                )
                val editString: Editable = SpannableStringBuilder("")
                currentPwdEditText.setText(editString)
                newPwdEditText.setText(editString)
                confirmPwdEditText.setText(editString)
                currentPwdEditText.clearFocus()
                newPwdEditText.clearFocus()
                confirmPwdEditText.clearFocus()
                logoutUser()

            } else {
                // Any status other than "success" shows the wrong-current-password message and
                // re-enables the button for another try.
                val title = resources.getString(R.string.current_password_change_error_msg)
                customAlertCalling(
                    this,
                    title
                )
                changePwdSubmitBtn.isEnabled = true
            }
        } else {

            somethingWentWrongAlert(this)
            changePwdSubmitBtn.isEnabled = true

        }
    }

    /**
     * Trims both fields, hides the old errors and disables the button. The checks run in order,
     * and only the first failure is shown: empty name, then empty email, then invalid email. For
     * example, a name of only spaces trims to "" and shows the name error.
     */
    private fun onSaveProfileClick(
        userNameTextErrorMassage: CustomErrorTextView,
        emailNameTextErrorMassage: CustomErrorTextView
    ) {
        userName = nameEditText.text.trim().toString()
        userEmail = emailEditText.text.trim().toString()
        nameEditText.clearFocus()
        emailEditText.clearFocus()
        editProfileSubmitBtn.isEnabled = false
        userNameTextErrorMassage.visibility = View.GONE
        emailNameTextErrorMassage.visibility = View.GONE

        if (userName == "") {
            editProfileSubmitBtn.isEnabled = true
            userNameTextErrorMassage.text =
                ContextCompat.getString(this, R.string.Please_fill_the_Name)
            userNameTextErrorMassage.visibility = View.VISIBLE
        } else if (userEmail == "") {
            editProfileSubmitBtn.isEnabled = true
            emailNameTextErrorMassage.text =
                ContextCompat.getString(this, R.string.Please_fill_the_Email)
            emailNameTextErrorMassage.visibility = View.VISIBLE
        } else if (!isValidEmail(userEmail)) {
            editProfileSubmitBtn.isEnabled = true
            emailNameTextErrorMassage.text =
                ContextCompat.getString(this, R.string.valid_email_error_text)
            emailNameTextErrorMassage.visibility = View.VISIBLE
        } else {
            // Clicks stay disabled until onProfileUpdateResponse re-enables them, so a second save
            // cannot start while a request is in flight.
            editProfileSubmitBtn.disableClick(true)

            showProgress(this)
            updateProfileUserEmail(userName, userEmail)
        }

    }

    private fun onChangePasswordClick(
        currentPwdTextErrorMassage: CustomErrorTextView,
        changepasswordTextErrorMassage: CustomErrorTextView,
        confirmPasswordTextErrorMassage: CustomErrorTextView
    ) {
        // Unlike the profile save, these values are not trimmed, so a password made only of spaces
        // passes the empty checks.
        userName = nameEditText.text
        userEmail = emailEditText.text
        currentPwd = currentPwdEditText.text
        newPwd = newPwdEditText.text
        confirmPwd = confirmPwdEditText.text
        currentPwdTextErrorMassage.visibility = View.GONE
        changepasswordTextErrorMassage.visibility = View.GONE
        confirmPasswordTextErrorMassage.visibility = View.GONE
        changePwdSubmitBtn.isEnabled = false
        // Checks run in order, and only the first failure is shown: empty current, empty new,
        // empty confirm, new fails isPasswordValid, confirm fails isPasswordValid, and finally new
        // differs from confirm.
        if (currentPwd == "") {
            currentPwdTextErrorMassage.text =
                ContextCompat.getString(this, R.string.Please_fill_the_Current_Password)
            currentPwdTextErrorMassage.visibility = View.VISIBLE
            changePwdSubmitBtn.isEnabled = true
        } else if (newPwd == "") {
            changepasswordTextErrorMassage.text =
                ContextCompat.getString(this, R.string.Please_fill_the_New_Password)
            changepasswordTextErrorMassage.visibility = View.VISIBLE
            changePwdSubmitBtn.isEnabled = true
        } else if (confirmPwd == "") {
            confirmPasswordTextErrorMassage.text =
                ContextCompat.getString(this, R.string.Please_fill_the_Confirm_Password)
            confirmPasswordTextErrorMassage.visibility = View.VISIBLE
            changePwdSubmitBtn.isEnabled = true
        } else if (!isPasswordValid(newPwd)) {
            changepasswordTextErrorMassage.text =
                ContextCompat.getString(this, R.string.password_validation_text)
            changepasswordTextErrorMassage.visibility = View.VISIBLE
            changePwdSubmitBtn.isEnabled = true
        } else if (!isPasswordValid(confirmPwd)) {
            confirmPasswordTextErrorMassage.text =
                ContextCompat.getString(this, R.string.confirm_password_validation_text)
            confirmPasswordTextErrorMassage.visibility = View.VISIBLE
            changePwdSubmitBtn.isEnabled = true
        } else if ((newPwdEditText.text.compareTo(confirmPwdEditText.text) != 0)) {
            confirmPasswordTextErrorMassage.text =
                ContextCompat.getString(
                    this,
                    R.string.confirm_password_new_password_validation_text
                )
            confirmPasswordTextErrorMassage.visibility = View.VISIBLE
            changePwdSubmitBtn.isEnabled = true
        } else {
            showProgress( this)
            updateProfileUserPassword(newPwd, userName, currentPwd, userEmail)
        }

    }

    private fun onSettingsDialogResult(response: String) {
        // Clearing navigationThroughApp before opening wireless settings makes onRestart send the
        // init and launch events when the user comes back.
        if (response == "positive") {
            AppController.getInstance()!!.navigationThroughApp = false
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            startActivity(intent)
        }
    }

    private fun onDeleteAccountClick() {
        deleteAccount()
    }

    /**
     * The view argument is not used; these wrappers only adapt the click lambdas to the
     * no-argument toggles.
     */
    private fun onCurrentPwdVisibilityClick(view: View?) {
        onCurrentPwdVisibilityClick()
    }

    private fun onNewPwdVisibilityClick(view: View?) {
        onNewPwdVisibilityClick()
    }

    private fun onConfirmPwdVisibilityClick(view: View?) {
        onConfirmPwdVisibilityClick()
    }

    private fun sendPageVisitEvent() {
        // Sets the analytics page to the profile-edit screen before sending, so the visit event is
        // recorded for that page. It runs first in onCreate.
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.PROFILE_EDIT_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }

}
