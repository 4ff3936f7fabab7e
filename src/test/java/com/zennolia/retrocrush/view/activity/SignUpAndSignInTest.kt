/*
 * Follows sign-up, sign-in and password reset screen by screen. A test opens the first activity
 * and taps its button. It then takes the intent that screen started (waitForStarted) and builds
 * the next activity from it with openStarted, so the extras passed between screens are checked
 * along the way. Mailed codes are read back from BackendServer's log with lastCodeInLog and typed
 * in one digit per box. Each flow first submits invalid input and asserts the on-screen message,
 * then corrects it and checks the activity it lands on and what getUserEmail returns.
 */
package com.zennolia.retrocrush.view.activity

import com.zennolia.retrocrush.R
import com.zennolia.retrocrush.backend.BackendServer
import com.zennolia.retrocrush.utils.convertToMD5
import com.zennolia.retrocrush.utils.generateMD5token
import com.zennolia.retrocrush.utils.getUserEmail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Sign up, sign in and the forgotten password, from the screens they begin on. */
class SignUpAndSignInTest : AccountScreenTest() {

    @Test
    fun signUpWithTheMailedCodeAndLandSignedIn() {
        val email = "grace@example.com"
        val intro = open(IntroductionActivity::class.java)
        tap(root(intro), "SIGN UP NOW")
        // The landing screen is built from the exact intent the introduction screen started.
        val landing = openStarted(waitForStarted(), RegistrationLandingActivity::class.java)
        type(root(landing), "E-mail", "not-an-address")
        tap(root(landing), "GET YOUR CODE")
        // The visible texts are the assertion message, so a failure shows what the screen actually
        // displayed.
        assertTrue(texts(root(landing)).toString(), texts(root(landing)).contains("Please enter a valid e-mail address"))

        type(root(landing), "E-mail", email)
        tap(root(landing), "GET YOUR CODE")
        dialogSaying("We've sent a 6-digit code to $email")
        // Dismissing the dialog starts the code screen, and the address travels under the
        // "emailAddress" extra.
        tapInDialog("Ok")
        val toCode = waitForStarted()
        assertEquals(email, toCode.getStringExtra("emailAddress"))

        val verify = openStarted(toCode, NewOtpVerifyActivity::class.java)
        val boxes = views(root(verify)).filterIsInstance<android.widget.EditText>()
        val code = BackendServer.lastCodeInLog(email)
        // The code for this address is read from the backend log. Each character goes into the
        // EditText at the same index, so the screen's first EditTexts must be the digit boxes,
        // with at least as many boxes as digits.
        code.forEachIndexed { i, digit -> boxes[i].setText(digit.toString()) }
        tap(root(verify), "Verify")
        val toForm = waitForStarted()
        // After verification, the address is passed on under a different key, "email_address".
        assertEquals(email, toForm.getStringExtra("email_address"))

        val form = openStarted(toForm, NewRegistrationActivity::class.java)
        type(root(form), "Name", "Grace")
        // "short" has five characters, three fewer than the form's minimum of eight.
        type(root(form), "Password", "short")
        tap(root(form), "Sign up")
        assertTrue(texts(root(form)).toString(), texts(root(form)).any { it.startsWith("The password needs at least 8 characters") })

        type(root(form), "Password", "Compiler1")
        tap(root(form), "Sign up")
        val next = waitForStarted()
        assertEquals(ChooseProfileActivity::class.java.name, next.component?.className)
        // Finishing the form opens ChooseProfileActivity and also stores the session that
        // getUserEmail reads.
        assertEquals(email, getUserEmail())
    }

    @Test
    fun signUpOnTheOneFormWithTheMailedCodeAndLandSignedIn() {
        // Nothing in the app starts this form; Android opens it by intent.
        val email = "ada@example.com"
        val form = open(RegistrationActivity::class.java)
        // Fields are refused in the order name, e-mail, password; each is fixed before the next
        // error is provoked.
        tap(root(form), "Sign up")
        assertTrue(texts(root(form)).toString(), texts(root(form)).contains("Please enter your name"))
        type(root(form), "Name", "Ada")
        type(root(form), "E-mail", "not-an-address")
        tap(root(form), "Sign up")
        assertTrue(texts(root(form)).toString(), texts(root(form)).contains("Please enter a valid e-mail address"))
        type(root(form), "E-mail", email)
        type(root(form), "Password", "short")
        tap(root(form), "Sign up")
        assertTrue(texts(root(form)).toString(), texts(root(form)).any { it.startsWith("The password needs at least 8 characters") })

        type(root(form), "Password", "Compiler1")
        tap(root(form), "Sign up")
        // On this form the code is mailed once all three fields pass. Verifying it leads straight
        // to ChooseProfileActivity, with no second form.
        dialogSaying("We've sent a 6-digit code to $email")
        tapInDialog("Ok")
        val verify = openStarted(waitForStarted(), OtpVerifyActivity::class.java)
        val boxes = views(root(verify)).filterIsInstance<android.widget.EditText>()
        BackendServer.lastCodeInLog(email).forEachIndexed { i, digit -> boxes[i].setText(digit.toString()) }
        tap(root(verify), "Verify")
        assertEquals(ChooseProfileActivity::class.java.name, waitForStarted().component?.className)
        assertEquals(email, getUserEmail())
    }

    @Test
    fun signInWithPasswordAndSeeAWrongOneRefused() {
        val intro = open(IntroductionActivity::class.java)
        tap(root(intro), "Already have an account? Sign in")
        val login = openStarted(waitForStarted(), LoginActivity::class.java)
        type(root(login), "E-mail", "viewer@example.com")
        type(root(login), "Password", "Wrong-pass1")
        tap(root(login), "Sign in")
        // A wrong password is answered with a dialog, and the test stays on the same screen to
        // retry.
        dialogSaying("The e-mail or password is incorrect.")
        tapInDialog("Ok")

        type(root(login), "Password", "Retro1234")
        tap(root(login), "Sign in")
        val next = waitForStarted()
        assertEquals(ChooseProfileActivity::class.java.name, next.component?.className)
        assertEquals("viewer@example.com", getUserEmail())
        // The request's signature hashes the customer's id, partner id and key, not their resource ids.
        val key = listOf(R.string.CUSTOMER_ID, R.string.CUSTOMER_PARTNER_ID, R.string.CUSTOMER_SECRET_KEY).map { login.getString(it) }
        // The expected token hashes "login|", the customer id, the e-mail, the partner id, the key
        // and "1", in exactly that order and with no separators after the e-mail.
        // generateMD5token("login", email, "1") must produce the same hash.
        assertEquals(convertToMD5("login|${key[0]}|viewer@example.com${key[1]}${key[2]}1"), generateMD5token("login", "viewer@example.com", "1"))
    }

    @Test
    fun askForAPasswordResetLinkAndGoBackToSignIn() {
        val forgot = open(ForgotPasswordActivity::class.java)
        type(root(forgot), "E-mail", "nobody@example.com")
        tap(root(forgot), "RESET PASSWORD")
        // An unknown address gets a refusal dialog, and the test retries on the same screen.
        dialogSaying("No account is registered with this e-mail address.")
        tapInDialog("Ok")

        type(root(forgot), "E-mail", "viewer@example.com")
        tap(root(forgot), "RESET PASSWORD")
        dialogSaying("a link to reset your password")
        // The reset request is recorded in BackendServer's log, which shows the request reached
        // the backend.
        assertTrue(BackendServer.log().any { it.contains("password reset link for viewer@example.com") })
        tapInDialog("Ok")
        // Dismissing the success dialog opens LoginActivity.
        assertEquals(LoginActivity::class.java.name, waitForStarted().component?.className)
    }
}
