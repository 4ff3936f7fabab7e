/*
 * Runs profile tasks end to end on the shared harness: choosing a profile, creating, renaming,
 * rating and deleting a kids profile, setting, checking and removing a PIN, and picking an image.
 * Each test signs in and checks the session, then opens the screen the task begins on, acts
 * through taps, fields and dialogs, and follows the started intents to the next screens. Results
 * are checked against the server by re-reading the profile list through ProfileDetailsParser, and
 * against the result codes and extras the screens set.
 */
package com.zennolia.retrocrush.view.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.zennolia.retrocrush.component.PINInputComponent.PinInputLayout
import com.zennolia.retrocrush.model.ProfileModel
import com.zennolia.retrocrush.parser.ProfileDetailsParser
import com.zennolia.retrocrush.utils.SharedPreferencesUtil
import com.zennolia.retrocrush.view.LayoutClasses.ProfileImageShelfListLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Choosing, managing and locking profiles, from the screens these jobs begin on. */
class ProfileJobsTest : AccountScreenTest() {

    /**
     * checkSession follows signIn because it works from the session the sign-in stored.
     */
    private fun signedIn() {
        signIn("viewer@example.com", "Retro1234")
        checkSession()
    }

    /** The account's profiles as the server now lists them, read through the app's parser. */
    private fun profiles(): List<JSONObject> {
        var answer: JSONObject? = null
        var answered = false
        // answered is kept apart so a null answer ends the wait; the !! below then fails on it.
        ProfileDetailsParser().getMultipleProfiles { answer = it; answered = true }
        waitFor("the profile list") { answered }
        val list = answer!!.getJSONArray("profiles")
        return (0 until list.length()).map { list.getJSONObject(it) }
    }

    /**
     * single fails when no profile or more than one profile has this name.
     */
    private fun profile(name: String): JSONObject = profiles().single { it.getString("profileName") == name }

    /**
     * Builds the model from the server's fields, so screens opened with it see the current values.
     */
    private fun model(json: JSONObject) = ProfileModel(
        id = json.getString("id"), ageRating = json.getInt("ageRating"), ageRatingStr = json.getString("ageRatingStr"),
        secure = json.getBoolean("secure"), profileName = json.getString("profileName"), imgUrl = json.getString("imgUrl"),
        type = json.getString("type")
    )

    /**
     * Box i gets digit i; a shorter PIN fills only the first boxes, so "12" leaves the rest as
     * they were.
     */
    private fun enterPin(activity: Activity, pin: String) {
        val layout = views(root(activity)).filterIsInstance<PinInputLayout>().single()
        val boxes = views(layout).filterIsInstance<EditText>()
        // A PIN longer than the number of boxes fails here with an index error.
        pin.forEachIndexed { i, digit -> boxes[i].setText(digit.toString()) }
    }

    @Test
    fun chooseAProfileAndRestartUnderIt() {
        signedIn()
        val choose = open(ChooseProfileActivity::class.java)
        // The list arrives after the screen opens, so the test waits for a known name before
        // tapping.
        waitFor("the profiles") { texts(root(choose)).contains("Vera") }
        tapTile(root(choose), "Vera")
        // Choosing a profile restarts the app at SplashActivity rather than opening another
        // screen.
        val restart = waitForStarted()
        assertEquals(SplashActivity::class.java.name, restart.component?.className)
        assertEquals(profile("Vera").getString("id"), app.profileId)
        // The chosen id must be both in the app and in the stored preferences.
        assertEquals(app.profileId, SharedPreferencesUtil().getSelectedProfileID(choose))
    }

    @Test
    fun addAKidsProfileRenameItRateItAndDeleteIt() {
        signedIn()
        // Kept, because the test returns to this screen after creating the profile.
        val manageScreen = openKept(ManageProfileActivity::class.java)
        val manage = manageScreen.get()
        waitFor("the profiles") { texts(root(manage)).contains("Vera") }
        tapTile(root(manage), "Add Profile")
        val create = openStarted(waitForStarted(), CreateProfileActivity::class.java)
        // The manage screen is stopped while the create screen is in front, as when one covers the
        // other.
        manageScreen.leave()
        type(root(create), "Name", "Kiddo")
        // The form holds exactly one switch, and turning it on is what makes the new profile a
        // child's.
        views(root(create)).filterIsInstance<androidx.appcompat.widget.SwitchCompat>().single().performClick()
        tap(root(create), "Create Profile")
        dialogSaying("Profile Kiddo has been created.")
        tapInDialog("Ok")
        assertTrue(create.isFinishing)
        // The server must list the new profile as a child's.
        assertTrue(profile("Kiddo").getBoolean("isChild"))
        // Coming back runs the manage screen's restart and resume before edit mode is used.
        manageScreen.comeBack()

        // Edit mode: a tap opens the profile's editor.
        tap(root(manage), "Edit")
        // Waits until the manage screen lists the new profile.
        waitFor("the new profile") { texts(root(manage)).contains("Kiddo") }
        tapTile(root(manage), "Kiddo")
        val toEdit = waitForStarted()
        val edit = openStarted(toEdit, EditProfileActivity::class.java)
        // The name field's hint is the profile's current name, so it is found as "Kiddo".
        type(root(edit), "Kiddo", "Kiddo Two")
        tap(root(edit), "Done")
        dialogSaying("Your profile has been updated.")
        tapInDialog("Ok")
        // The renamed kids profile is expected to carry the "3+" rating.
        assertEquals("3+", profile("Kiddo Two").getString("ageRatingStr"))

        // Maturity rating: the rating screen answers the editor, which saves at once.
        val editAgain = open(EditProfileActivity::class.java, Intent().putExtra("profile", model(profile("Kiddo Two"))))
        tapTile(root(editAgain), "Maturity Rating")
        val toRating = waitForStarted()
        val rating = openStarted(toRating, MaturityRatingActivity::class.java)
        tap(root(rating), "Teens (13 and up)")
        tap(root(rating), "SAVE & CONTINUE")
        assertTrue(rating.isFinishing)
        // The result is handed back to the editor by hand, as the system would deliver it to the
        // screen that started the rating screen.
        shadowOf(editAgain).receiveResult(toRating, shadowOf(rating).resultCode, shadowOf(rating).resultIntent)
        dialogSaying("Your profile has been updated.")
        assertEquals(13, profile("Kiddo Two").getInt("ageRating"))
        // Rating the profile 13 also makes the server stop treating it as a child's.
        assertFalse(profile("Kiddo Two").getBoolean("isChild"))
        tapInDialog("Ok")

        // Delete, after a confirmation.
        val editLast = open(EditProfileActivity::class.java, Intent().putExtra("profile", model(profile("Kiddo Two"))))
        // Delete asks for confirmation first, then reports the deletion in a second dialog.
        tapTile(root(editLast), "Delete Profile")
        dialogSaying("Delete this profile?")
        tapInDialog("Ok")
        dialogSaying("The profile has been deleted.")
        tapInDialog("Ok")
        assertTrue(editLast.isFinishing)
        assertTrue(profiles().none { it.getString("profileName") == "Kiddo Two" })
    }

    @Test
    fun lockAProfileWithAPinUnlockItAndRemoveThePin() {
        signedIn()
        val vera = model(profile("Vera"))
        // Set: the PIN screen checks the entry first, then saves it.
        val setPin = open(InputPinActivity::class.java, Intent().putExtra("header", "Enter your new pin").putExtra("profile", vera))
        // Two digits are refused before anything is saved.
        enterPin(setPin, "12")
        tap(root(setPin), "Save Pin")
        assertTrue(texts(root(setPin)).contains("The PIN needs 4 digits"))
        enterPin(setPin, "2468")
        tap(root(setPin), "Save Pin")
        dialogSaying("Your PIN has been saved.")
        tapInDialog("Ok")
        // 101 is the result code the PIN screen sets after a save.
        assertEquals(101, shadowOf(setPin).resultCode)
        assertTrue(profile("Vera").getBoolean("secure"))

        // Verify: choosing the locked profile asks for the PIN; a wrong one is refused.
        val choose = open(ChooseProfileActivity::class.java)
        waitFor("the profiles") { texts(root(choose)).contains("Vera") }
        // With a PIN set, choosing the profile opens the PIN screen instead of restarting.
        tapTile(root(choose), "Vera")
        val toPin = waitForStarted()
        val verify = openStarted(toPin, InputPinActivity::class.java)
        enterPin(verify, "1111")
        tap(root(verify), "Enter Pin")
        // The refusal appears on the screen itself, so the test waits for its text.
        waitFor("the refusal") { texts(root(verify)).contains("The PIN is incorrect.") }
        enterPin(verify, "2468")
        tap(root(verify), "Enter Pin")
        // After the right PIN, the app restarts under the profile as in
        // chooseAProfileAndRestartUnderIt.
        assertEquals(SplashActivity::class.java.name, waitForStarted().component?.className)
        assertEquals(vera.id, app.profileId)

        // Delete, from the profile's editor.
        val edit = open(EditProfileActivity::class.java, Intent().putExtra("profile", model(profile("Vera"))))
        // Delete PIN also asks for confirmation, then reports the removal.
        tapTile(root(edit), "Delete PIN")
        dialogSaying("Remove the PIN from this profile?")
        tapInDialog("Ok")
        dialogSaying("The PIN has been removed.")
        tapInDialog("Ok")
        assertFalse(profile("Vera").getBoolean("secure"))
        // The editor's menu changes back to offering Set PIN once the PIN is gone.
        waitFor("the menu without the PIN rows") { texts(root(edit)).contains("Set PIN") }
    }

    @Test
    fun pickAProfileImage() {
        signedIn()
        val picker = open(ChooseProfileImageActivity::class.java)
        // The shelves fill after the screen opens, so the test waits for a shelf title.
        waitFor("the image shelves") { texts(root(picker)).contains("Neon") }
        val shelves = views(root(picker)).filterIsInstance<ProfileImageShelfListLayout>().single()
        // click walks up from the first image to the nearest view with a listener if the image has
        // none.
        click(views(shelves).filterIsInstance<android.widget.ImageView>().first())
        assertTrue(picker.isFinishing)
        // 100 is the result code the picker sets, with the chosen image's URL as an extra.
        assertEquals(100, shadowOf(picker).resultCode)
        assertTrue(shadowOf(picker).resultIntent.getStringExtra("profileImageUrl")!!.contains("/img/avatar/"))
    }
}
