/*
 * Shows a QR scanning screen that reads an activation code from the back camera and submits it
 * through a password-less login call, or a sign-up prompt when getUserEmail returns an empty
 * string. onCreateView builds a header and a sub-layout that holds both components, then picks
 * which one is visible. The camera starts only once camera permission is held, either at once or
 * from the permission result. CameraX hands frames to QRCodeAnalyzer on a single-thread executor;
 * each decoded text is cut to the part after its last '=' and sent unless it equals the previously
 * sent code. Back actions and a successful login pop the back stack and select the home navigation
 * item.
 */
package com.zennolia.retrocrush.view.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.zennolia.retrocrush.Analytics.CineAnalytics.AnalyticsConfig
import com.zennolia.retrocrush.Analytics.CineAnalytics.JTVAnalytics
import com.zennolia.retrocrush.Analytics.CineAnalytics.UserBehaviour
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.databinding.FragmentActivateDeviceBinding
import com.zennolia.retrocrush.navigation.NavigationSingleton
import com.zennolia.retrocrush.parser.LoginWithNoPasswordParser
import com.zennolia.retrocrush.utils.AppController
import com.zennolia.retrocrush.utils.customAlertCalling
import com.zennolia.retrocrush.utils.dpToPx
import com.zennolia.retrocrush.utils.getUserEmail
import com.zennolia.retrocrush.utils.relativeLayoutMatchMatch
import com.zennolia.retrocrush.utils.relativeLayoutMatchWrap
import com.zennolia.retrocrush.utils.somethingWentWrongAlert
import com.zennolia.retrocrush.view.LayoutClasses.HeaderGridLayout
import com.zennolia.retrocrush.view.LayoutClasses.ScanLayoutComponent
import com.zennolia.retrocrush.view.LayoutClasses.SignUpComponent
import com.zennolia.retrocrush.view.activity.LoginActivity
import com.zennolia.retrocrush.view.activity.RegistrationLandingActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ActivateDeviceFragment : Fragment(), View.OnClickListener {
    private val binding by lazy { FragmentActivateDeviceBinding.inflate(layoutInflater) }
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * results with any other code are only forwarded to super.
     */
    private val requestCodeCameraPermission: Int = 1001
    private lateinit var signUpComponent: SignUpComponent
    private lateinit var scanLayoutComponent: ScanLayoutComponent
    private lateinit var preview: Preview
    private lateinit var cameraExecutor: ExecutorService
    private lateinit var subLayout: RelativeLayout
    private lateinit var parentLayout: RelativeLayout
    /**
     * Written from the analyzer callback, which runs on cameraExecutor's thread rather than the
     * main thread.
     */
    private var codeValue = ""
    /**
     * Last code sent to signInWithoutPwd, so the same code seen in consecutive frames is submitted
     * only once; a code is sent again only after a different one has been read.
     */
    private var prevCode = ""
    private var camera: Camera? = null
    /**
     * Mirrors the last onHiddenChanged value, because onResume also runs while this fragment is
     * hidden behind another one.
     */
    private var isHidden: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the navigation drawer closed and unopenable while this screen exists.
        NavigationSingleton.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The returned view is this programmatically built layout, and initLayout fills it, so it
        // must be created before initLayout runs.
        parentLayout = RelativeLayout(requireContext())

        initLayout()
        val animation: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.scanner_animation)
        binding.barcodeLine.startAnimation(animation)
        binding.back.setOnClickListener(this)
        binding.submitBtn.setOnClickListener(this)
        return parentLayout
    }

    private fun initLayout(){
        val context = requireContext()
        val headerLayoutParams = relativeLayoutMatchWrap().apply {
            setMargins(requireContext().dpToPx(15), requireContext().dpToPx(15), 0, 0)
        }
        val customHeaderLayout = HeaderGridLayout(context).apply {
            setResource("Scan QR Code", "", "", true)
            // A generated id is needed so the sub-layout below can anchor to the header with a
            // BELOW rule.
            id = View.generateViewId()
            layoutParams = headerLayoutParams
            backBtnClick {
                goToBack()
            }
        }

        val subLayoutParams = relativeLayoutMatchMatch().apply {
            addRule(RelativeLayout.BELOW, customHeaderLayout.id)
        }

        subLayout = RelativeLayout(context).apply {
            layoutParams = subLayoutParams
        }

        parentLayout.addView(customHeaderLayout)
        // Both components go into the same sub-layout, and the visibility settings below decide
        // which one shows.
        getScanLayout(context, subLayout)
        getSignUpLayout(context, subLayout)

        if(getUserEmail() !=""){
            signUpComponent.visibility = View.GONE
            scanLayoutComponent.visibility = View.VISIBLE
            // With the email present, the camera starts at once when permission is already
            // granted; otherwise it starts later from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                askForCameraPermissions()
            }
            else{
                setUpControl()
            }
        }
        else{
            signUpComponent.visibility = View.VISIBLE
            scanLayoutComponent.visibility = View.GONE
        }
        // The sub-layout is added after the header, and its BELOW rule places it under the
        // header's id.
        parentLayout.addView(subLayout)
    }
    private fun getScanLayout(context: Context, layout: RelativeLayout){
        scanLayoutComponent = ScanLayoutComponent(context).apply {
            setDescription(resources.getString(R.string.SCAN_TEXT))
        }
        layout.addView(scanLayoutComponent)
    }
    private fun getSignUpLayout(context: Context, layout: RelativeLayout){
        signUpComponent = SignUpComponent(context).apply {
            setDescriptionText(resources.getString(R.string.TO_AVAIL_FEATURE), resources.getString(R.string.YOU_NEED_TO))
            setOnBtnClickListener {
                val intent = Intent(requireActivity(), RegistrationLandingActivity::class.java)
                startActivity(intent)
            }
        }
        layout.addView(signUpComponent)
    }
    private fun goToBack() {
        requireActivity().supportFragmentManager.popBackStack()
        // Selecting the home item makes the bottom navigation show the home tab after the pop.
        NavigationSingleton.navView.selectedItemId = R.id.navigation_home
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (!hidden) {
            // Each time the fragment becomes visible again, one page-visit event is sent.
            sendPageVisitEvent()
        }
    }
    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            sendPageVisitEvent()
        }
    }
    private fun sendPageVisitEvent() {
        UserBehaviour.configPageVisit(AnalyticsConfig.Page.ACTIVATE_DEVICE_SCREEN)
        JTVAnalytics.sendPageVisitEvent()
    }
    private fun setUpControl() {
        // Re-checks the email so that a call from the permission result also shows the right
        // component.
        if (getUserEmail() != "") {
            startCamera()
            // startCamera only registers a listener that is posted to the main executor, so this
            // executor is assigned before that listener reads it.
            cameraExecutor = Executors.newSingleThreadExecutor()
            signUpComponent.visibility = View.GONE
            scanLayoutComponent.visibility = View.VISIBLE
        }
        else{
            signUpComponent.visibility = View.VISIBLE
            scanLayoutComponent.visibility = View.GONE
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == requestCodeCameraPermission && grantResults.isNotEmpty()) {
            // Only the first result is read, because only the camera permission is requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setUpControl()
            } else {
                requireContext().customAlertCalling("Permission denied")
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun askForCameraPermissions(){
        requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCodeCameraPermission)
    }
    /**
     * Decodes one frame at a time and passes at most one result, wrapped in a list, to the
     * listener on the analysis thread.
     */
    class QRCodeAnalyzer(private val listener: (qrCodes: List<Result>) -> Unit,) : ImageAnalysis.Analyzer {
        private val reader: Reader = MultiFormatReader()
        override fun analyze(image: ImageProxy) {
            try {
                val buffer: ByteBuffer = image.planes[0].buffer
                val data = ByteArray(buffer.remaining())
                buffer.get(data)
                // Uses the first plane (luminance) with its row stride as the data width, cropped
                // to the image's width and height from the top-left corner.
                val source = PlanarYUVLuminanceSource(data, image.planes[0].rowStride, image.height, 0, 0, image.width, image.height, false)
                val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
                try {
                    val result = reader.decode(binaryBitmap)
                    // The listener runs only when decoding succeeds.
                    listener(listOf(result))
                } catch (e: NotFoundException) {
                    // No QR code found
                } finally {
                    // Closing the frame lets CameraX deliver the next one to the analyzer.
                    image.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())

        cameraProviderFuture.addListener({
            // get() does not block here, because this listener runs after the future has
            // completed.
            val cameraProvider = cameraProviderFuture.get()
            preview = Preview.Builder().build()
            preview.setSurfaceProvider(scanLayoutComponent.camera.surfaceProvider)
            val imageAnalysis = ImageAnalysis.Builder().build()
            imageAnalysis.setAnalyzer(cameraExecutor, QRCodeAnalyzer { qrCodes ->
                qrCodes.forEach { result ->
                    val code = result.text
                    // The activation code is the part after the last '='
                    codeValue = code.substringAfterLast('=', code)
                    if (codeValue != prevCode) {
                        // The login callback shows alerts and navigates, which touches the UI from
                        // inside the analyzer thread's call chain.
                        signInWithoutPwd(codeValue)
                        prevCode = codeValue
                    }
                }
            })

            // Prefers a selector that explicitly requires the back lens, and falls back to the
            // library default back camera if building it throws IllegalArgumentException.
            val cameraSelector = try {
                CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
            } catch (exc: IllegalArgumentException) {
                CameraSelector.DEFAULT_BACK_CAMERA
            }

            // Binding to this fragment's lifecycle starts and stops the preview and analysis with
            // the fragment.
            camera = cameraProvider.bindToLifecycle((this as LifecycleOwner), cameraSelector, preview, imageAnalysis)
            preview.setSurfaceProvider(scanLayoutComponent.camera.surfaceProvider)
        }, ContextCompat.getMainExecutor(requireActivity()))
    }
    private fun signInWithoutPwd(activationCode:String){
        val loginWithNoPass = LoginWithNoPasswordParser()
        loginWithNoPass.loginWithNoPass(activationCode) { success, message ->
            if (success != null && message != null) {
                if (success) {
                    requireContext().customAlertCalling(message)
                    // Flags app-level navigation before leaving the screen and switching to the
                    // home tab.
                    AppController.getInstance()!!.setNavigationThroughApp(true)
                    requireActivity().supportFragmentManager.popBackStack()
                    NavigationSingleton.navView.selectedItemId = R.id.navigation_home
                } else {
                    requireContext().customAlertCalling(message)
                }
            } else {
                requireContext().somethingWentWrongAlert()
            }
        }
    }
    override fun onClick(view: View?) {
        when(view?.id){
            R.id.back -> {
                requireActivity().supportFragmentManager.popBackStack()
                NavigationSingleton.navView.selectedItemId = R.id.navigation_home
            }
            R.id.submitBtn -> {
                // Opens the login screen, where the user can sign in.
                val intent = Intent(requireActivity(), LoginActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
