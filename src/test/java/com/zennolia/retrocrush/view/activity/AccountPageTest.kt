/*
 * Drives AccountActivity and PrivacyPolicyActivity through the helpers inherited from
 * AccountScreenTest: open, type, tap, dialogSaying and checkSession. Each account test signs in
 * first. It then changes one thing, waits for the confirming dialog or toast, and calls
 * checkSession before reading the stored user data. The password test ends signed out and signs in
 * again with the new password. The policy test fetches the channel config before opening any page,
 * because those pages show texts the config fills in.
 */
package com.zennolia.retrocrush.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.component.CustomShapeableImageView
import com.zennolia.retrocrush.parser.ChannelConfigParser
import com.zennolia.retrocrush.utils.getUserEmail
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The account page (name, picture, password change, which signs out) and the policy pages. The
 * e-mail notifications job is NotificationActivityTest's.
 */
class AccountPageTest : AccountScreenTest() {

    private fun signedIn() {
        // Every account-page test starts from this signed-in session, so the page has a user to
        // show.
        signIn("viewer@example.com", "Retro1234")
        checkSession()
    }

    private fun passwordFields(activity: Activity): List<EditText> =
        views(root(activity)).filterIsInstance<EditText>().filter { it.hint?.toString() == "Password" }

    /** The pencil under the picture, which opens the picker sheet. */
    private fun editPictureButton(activity: Activity): ImageView =
        views(root(activity)).filterIsInstance<ImageView>().single {
            // The pencil is the clickable image whose parent also holds a
            // CustomShapeableImageView, that is, the image beside the picture. single() fails if
            // no image or more than one image qualifies.
            it.hasOnClickListeners() && views(it.parent as android.view.View).any { v -> v is CustomShapeableImageView }
        }

    @Test
    fun updateTheNameOnTheAccountPage() {
        signedIn()
        val account = open(AccountActivity::class.java, Intent().putExtra("name", "Account"))
        assertEquals("viewer@example.com", field(root(account), "E-mail").text.toString())
        // An empty name is refused with an inline message on the page, and nothing is saved.
        type(root(account), "Name", "")
        tap(root(account), "SAVE")
        assertTrue(texts(root(account)).contains("Please enter your name"))

        type(root(account), "Name", "Veronica")
        tap(root(account), "SAVE")
        dialogSaying("Your account has been updated")
        checkSession()
        // checkSession runs first so the stored "fname" is read after the save.
        assertEquals("Veronica", app.getUserData()!!.getString("fname"))
    }

    @Test
    fun uploadAndRemoveTheAccountPicture() {
        signedIn()
        // Camera and storage permissions are granted in advance so the picture sheet's choices can
        // go ahead without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val account = open(AccountActivity::class.java, Intent().putExtra("name", "Account"))
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "portrait.png")
        // An 8 by 8 PNG in the cache directory is the picture that gets picked; the test hands
        // back its file URI as the picker's result.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        editPictureButton(account).performClick()
        dialog().findViewById<android.view.View>(R.id.btn_choose_gallery).performClick()
        val chooser = shadowOf(account).nextStartedActivityForResult
        // The gallery button starts an activity for a result. Replaying that intent with RESULT_OK
        // and the file URI is what picking the picture looks like to the screen.
        shadowOf(account).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        dialogSaying("Your picture has been updated")
        checkSession()
        assertTrue(app.getUserData()!!.getString("prof_img").contains("/img/upload/"))

        editPictureButton(account).performClick()
        dialog().findViewById<android.view.View>(R.id.btn_delete_image).performClick()
        // Removal is confirmed by a toast rather than a dialog, so the test polls the latest toast
        // text.
        waitFor("the removal") { ShadowToast.getTextOfLatestToast() == "Your profile picture has been removed." }
        checkSession()
        // Once removed, the stored picture path is the empty string.
        assertEquals("", app.getUserData()!!.getString("prof_img"))

        // Turned while the sheet shows, the screen comes back and the sheet opens again.
        val turned = openKept(AccountActivity::class.java, Intent().putExtra("name", "Account"))
        editPictureButton(turned.get()).performClick()
        dialog()
        // recreate() destroys and rebuilds the activity as a rotation would. The pencil is looked
        // up again through turned.get(), because the old views belong to the destroyed instance.
        turned.recreate()
        editPictureButton(turned.get()).performClick()
        dialog().findViewById<android.view.View>(R.id.btn_cancel).performClick()
    }

    @Test
    fun changeThePasswordWhichSignsOut() {
        signedIn()
        val account = open(AccountActivity::class.java, Intent().putExtra("name", "Account"))
        // Tab index 1 shows the password form that the following lines fill in.
        views(root(account)).filterIsInstance<TabLayout>().single().getTabAt(1)!!.select()
        val (current, new, confirm) = passwordFields(account)
        current.setText("Retro1234")
        new.setText("Arcade2024")
        // The confirmation differs from the new password in its last digit, so the page reports a
        // mismatch.
        confirm.setText("Arcade2025")
        tap(root(account), "CHANGE PASSWORD")
        assertTrue(texts(root(account)).contains("The new and confirmed passwords do not match"))

        confirm.setText("Arcade2024")
        tap(root(account), "CHANGE PASSWORD")
        dialogSaying("Your account has been updated")
        // A successful change signs the user out: SplashActivity is started and the stored e-mail
        // becomes empty.
        assertEquals(SplashActivity::class.java.name, waitForStarted().component?.className)
        assertEquals("", getUserEmail())
        signIn("viewer@example.com", "Arcade2024")
    }

    @Test
    fun readThePolicyPages() {
        // The channel texts arrive asynchronously. The wait below polls app.privacyPolicy until it
        // is filled, because the page content is checked against it.
        ChannelConfigParser().getChannelConfig()
        waitFor("the channel texts") { app.privacyPolicy.isNotEmpty() }
        val privacy = open(PrivacyPolicyActivity::class.java, Intent().putExtra("name", "Privacy Policy"))
        assertTrue(texts(root(privacy)).any { it.contains("keeps your account, profiles and viewing history in memory only") })
        val terms = open(PrivacyPolicyActivity::class.java, Intent().putExtra("name", "Terms of Service"))
        assertTrue(texts(root(terms)).any { it.contains("sample data for testing the app") })
        // With no "name" extra, the same activity shows the About text.
        val about = open(PrivacyPolicyActivity::class.java)
        assertTrue(texts(root(about)).any { it.contains("streams classic cartoons") })
    }
}
