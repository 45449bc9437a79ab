/*
 * Drives the account screens through Robolectric as a user would, by typing into fields, clicking
 * buttons and delivering activity results. It then checks the toasts, field errors, stored records
 * and preferences that follow. Each test builds its screens fresh, and AppTest clears auth and
 * database after every test, so each test sets up its own accounts.
 */
package com.zalvania.gamechat

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.zalvania.gamechat.activities.LoginActivity
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.activities.RegisterActivity
import com.zalvania.gamechat.activities.ResetPasswordActivity
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.MyPreferences
import com.zalvania.gamechat.models.User
import com.zalvania.gamechat.stubs.GoogleAccounts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

/** The account jobs: register, log in with email or Google, reset the password, log out. */
class AccountsTest : AppTest() {
    private val auth = FirebaseAuth.getInstance()
    /**
     * Together the two flags make the next screen replace the whole task, so back cannot return to
     * the screen that started it.
     */
    private val clearTask = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * ready.
     */
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /** Clicks the link of the login screen and opens the screen it starts. */
    private fun <T : Activity> openFromLogin(link: Int, screen: Class<T>): T {
        val login = login()
        login.findViewById<TextView>(link).performClick()
        // Building the next screen from the started intent gives it the same extras the link put
        // in.
        return Robolectric.buildActivity(screen, shadowOf(login).nextStartedActivity).setup().get()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Clicks the view and returns the toast it shows (null if none). */
    private fun Activity.click(id: Int): String? {
        // Clearing first keeps a toast left by an earlier click from being reported as this
        // click's toast.
        ShadowToast.reset()
        findViewById<Button>(id).performClick()
        // Work the click posted to the main thread, such as task callbacks that show a toast, runs
        // here before the toast is read.
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun localUser(id: String): User? {
        var user: User? = null
        // The query runs on its own thread; join() waits for it and makes the assignment visible
        // here.
        thread { user = app.database.applicationDao().getUser(id) }.join()
        return user
    }

    private fun assertOpensMain(screen: Activity) {
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Masking with clearTask checks that both flags are set, whatever other flags the intent
        // carries.
        assertEquals(clearTask, next.flags and clearTask)
    }

    private fun assertClosed(screen: Activity) {
        assertTrue(screen.isFinishing)
        // slide_in_left as the enter animation is what TransitionUtils.applyCloseTransition sets.
        assertEquals(R.anim.slide_in_left, shadowOf(screen).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun registerCreatesAccountAndSendsVerificationEmail() {
        val register = openFromLogin(R.id.textViewSignUp, RegisterActivity::class.java)
        register.type(R.id.editTextUsername, "ana")
        register.type(R.id.editTextEmail, "ana@mail.com")
        register.type(R.id.editTextPassword, "secret1")
        // The click creates the account and sends a verification email, which shows as a pending
        // action code for the address; the typed name and address are kept in preferences for the
        // first login.
        assertEquals(app.getString(R.string.have_sent_an_email), register.click(R.id.buttonLogin))
        assertEquals("ana@mail.com", auth.currentUser!!.email)
        assertTrue(FirebaseAuth.lastActionCode("ana@mail.com") != null)
        assertEquals("ana", MyPreferences.getMyUsername(app))
        assertEquals("ana@mail.com", MyPreferences.getMyEmail(app))
        assertClosed(register)
    }

    @Test
    fun registerShowsEachFieldErrorAndRefusesTakenEmail() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Each field breaks its own rule: a blank name, an address without ".com", and a
        // 5-character password.
        register.type(R.id.editTextUsername, " ")
        register.type(R.id.editTextEmail, "ana@mail")
        register.type(R.id.editTextPassword, "short")
        register.click(R.id.buttonLogin)
        assertEquals(app.getString(R.string.username_validation), register.findViewById<EditText>(R.id.editTextUsername).error)
        assertEquals(app.getString(R.string.email_validation), register.findViewById<EditText>(R.id.editTextEmail).error)
        assertEquals(app.getString(R.string.password_validation), register.findViewById<EditText>(R.id.editTextPassword).error)
        // No account is created while any field is refused.
        assertNull(auth.currentUser)

        // signUp takes the address first, so the second try fails when the account is created and
        // the screen stays open.
        signUp("ana@mail.com", "secret1", "ana")
        register.type(R.id.editTextUsername, "ana2")
        register.type(R.id.editTextEmail, "ana@mail.com")
        register.type(R.id.editTextPassword, "secret2")
        assertEquals(app.getString(R.string.unexpected_error), register.click(R.id.buttonLogin))
        assertFalse(register.isFinishing)
    }

    @Test
    fun registerAndResetPasswordCloseOnBackAndUp() {
        for (screen in listOf(RegisterActivity::class.java, ResetPasswordActivity::class.java)) {
            val back = Robolectric.buildActivity(screen).setup().get()
            back.onBackPressed()
            assertClosed(back)
            val up = Robolectric.buildActivity(screen).setup().get()
            shadowOf(up).clickMenuItem(android.R.id.home)
            assertClosed(up)
        }
    }

    @Test
    fun logInWithEmailSavesJustRegisteredUserAndOpensMain() {
        // ana already has a record with a friend; zoe is registered and verified but signed out,
        // with the name and address that registration leaves in preferences.
        val ana = signUp("ana@mail.com", "secret2", "ana")
        FirebaseManager.saveUser(User(ana.id, "ana", ana.email, friendsAndStatus = mutableMapOf("bo" to "offline")))
        auth.createUserWithEmailAndPassword("zoe@mail.com", "secret1")
        auth.currentUser!!.sendEmailVerification()
        auth.applyActionCode(FirebaseAuth.lastActionCode("zoe@mail.com")!!)
        auth.signOut()
        MyPreferences.setMyUsername(app, "zoe")
        MyPreferences.setMyEmail(app, "zoe@mail.com")

        // Another account logs in on the prefilled form: its record stays, and so do the stored values.
        val other = login()
        other.type(R.id.editTextEmail, "ana@mail.com")
        other.type(R.id.editTextPsw, "secret2")
        other.click(R.id.buttonLogin)
        assertOpensMain(other)
        // The login did not overwrite ana's record: name, email and friend map are as saved.
        assertEquals(listOf("ana", "ana@mail.com", mapOf("bo" to "offline")),
            (read("Users/${ana.id}") as Map<*, *>).let { listOf(it["name"], it["email"], it["friendsAndStatus"]) })
        // The preferences belong to zoe, so ana's login leaves them in place.
        assertEquals("zoe@mail.com", MyPreferences.getMyEmail(app))
        auth.signOut()

        val login = login()
        assertEquals("zoe@mail.com", login.findViewById<EditText>(R.id.editTextEmail).text.toString())
        login.type(R.id.editTextPsw, "secret1")
        login.click(R.id.buttonLogin)
        val uid = auth.uid!!
        assertOpensMain(login)
        val saved = read("Users/$uid") as Map<*, *>
        // zoe had no record, so her first login writes one with the name kept in preferences.
        assertEquals("zoe", saved["name"])
        assertEquals("zoe@mail.com", saved["email"])
        // The local copy is written in the background, so the test waits for it.
        waitUntil { localUser(uid) != null }
        assertEquals("zoe", localUser(uid)!!.name)
        // Once used, the stored name and address are emptied.
        assertEquals("", MyPreferences.getMyUsername(app))
        assertEquals("", MyPreferences.getMyEmail(app))
        val stored = app.getSharedPreferences("MyPref", 0)
        // The ID token is kept under "tokenId"; nothing is stored under "token".
        assertEquals(auth.currentUser!!.getIdToken(false).result.token, stored.getString("tokenId", null))
        assertNull(stored.getString("token", null))
    }

    @Test
    fun logInWithEmailRefusesBadInputWrongPasswordAndUnverifiedEmail() {
        auth.createUserWithEmailAndPassword("ana@mail.com", "secret1")
        auth.signOut()
        val login = login()
        val notValid = app.getString(R.string.email_address_not_valid)
        // Each address breaks one part of the rule: empty, no '@' and no ending, a space, two '@',
        // or an ending other than ".com". The address is the assertion's message, so a failure
        // names it.
        for (address in listOf("", "ana", "ana @mail.com", "ana@x@mail.com", "ana@mail.org")) {
            login.type(R.id.editTextEmail, address)
            login.type(R.id.editTextPsw, "secret1")
            assertEquals(address, notValid, login.click(R.id.buttonLogin))
        }
        login.type(R.id.editTextEmail, "ana@mail.com")
        login.type(R.id.editTextPsw, "")
        assertEquals(app.getString(R.string.password_empty), login.click(R.id.buttonLogin))
        assertNull(auth.currentUser)
        login.type(R.id.editTextPsw, "wrong12")
        // A wrong password gives the failure text with more appended, so only its start is
        // compared.
        assertTrue(login.click(R.id.buttonLogin)!!.startsWith(app.getString(R.string.login_failed)))
        login.type(R.id.editTextPsw, "secret1")
        // The right password for an unverified account is refused too, and the login stays open
        // without starting a screen.
        assertEquals(app.getString(R.string.must_verify_email), login.click(R.id.buttonLogin))
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun logInWithGoogleCreatesUserAndOpensMain() {
        val login = login()
        login.findViewById<Button>(R.id.buttonLogInWithGoogle).performClick()
        // The Google button starts a chooser for a result; its intent is kept so the chosen
        // account can be delivered back.
        val chooser = shadowOf(login).nextStartedActivityForResult.intent
        // receiveResult hands LoginActivity the account as if it had been picked in the chooser,
        // and idle lets the sign-in finish.
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK,
            GoogleAccounts.chosen("bo@gmail.com", "Bo", "https://photos.example/bo.png"))
        idle()
        val uid = auth.uid!!
        assertOpensMain(login)
        val saved = read("Users/$uid") as Map<*, *>
        assertEquals("Bo", saved["name"])
        assertEquals("bo@gmail.com", saved["email"])
        assertEquals("https://photos.example/bo.png", saved["imageUrl"])
        waitUntil { localUser(uid) != null }
        assertEquals("bo@gmail.com", localUser(uid)!!.email)

        // An account without a name or photo keeps empty ones (the default picture).
        auth.signOut()
        // The same chooser intent is answered again, this time with an account that has no name or
        // photo.
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, GoogleAccounts.chosen("cy@gmail.com", null, null))
        idle()
        assertOpensMain(login)
        assertEquals(listOf("", "cy@gmail.com", ""), (read("Users/${auth.uid}") as Map<*, *>).let { listOf(it["name"], it["email"], it["imageUrl"]) })
    }

    @Test
    fun logInWithGoogleKeepsExistingUserAndReportsMissingAccount() {
        val bo = GoogleAccounts.chosen("bo@gmail.com", "Bo", "https://photos.example/bo.png")
        // bo signs in once and gets a record named "Bobby", different from the account's own name.
        auth.signInWithCredential(GoogleAuthProvider.getCredential(bo.getStringExtra("idToken"), null))
        FirebaseManager.saveUser(User(auth.uid!!, "Bobby", "bo@gmail.com"))
        auth.signOut()
        val login = login()
        login.findViewById<Button>(R.id.buttonLogInWithGoogle).performClick()
        val chooser = shadowOf(login).nextStartedActivityForResult.intent
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, bo)
        idle()
        // Logging in again keeps the existing record's name rather than writing "Bo" over it.
        assertEquals("Bobby", read("Users/${auth.uid}/name"))

        auth.signOut()
        ShadowToast.reset()
        // A cancelled chooser delivers no data: the toast starts with the Google failure text, and
        // no one is signed in.
        shadowOf(login).receiveResult(chooser, Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.login_google_failed)))
        assertNull(auth.currentUser)
    }

    @Test
    fun resetPasswordSendsResetEmail() {
        signUp("ana@mail.com", "secret1", "ana")
        auth.signOut()
        val reset = openFromLogin(R.id.textViewResetPassword, ResetPasswordActivity::class.java)
        reset.type(R.id.editTextEmail, "ana@mail.com")
        assertEquals(app.getString(R.string.reset_password_text), reset.click(R.id.buttonReset))
        assertClosed(reset)
        // The latest action code for the address is the reset one; confirming it with a new
        // password succeeds only if a reset email was sent.
        assertTrue(auth.confirmPasswordReset(FirebaseAuth.lastActionCode("ana@mail.com")!!, "newpass1").isSuccessful)
    }

    @Test
    fun resetPasswordRefusesInvalidEmailAndReportsFailure() {
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        reset.type(R.id.editTextEmail, "ana@mail")
        // A malformed address shows the field error and no toast.
        assertNull(reset.click(R.id.buttonReset))
        assertEquals(app.getString(R.string.email_validation), reset.findViewById<EditText>(R.id.editTextEmail).error)
        reset.type(R.id.editTextEmail, "nobody@mail.com")
        // An unknown address reaches the server and fails; the toast appends the failure's message
        // to the generic error.
        assertEquals(app.getString(R.string.unexpected_error) + ": There is no user record corresponding to this identifier.",
            reset.click(R.id.buttonReset))
        assertFalse(reset.isFinishing)
    }

    @Test
    fun logOutWritesOfflineSignsOutAndOpensLogin() {
        val me = signUp("ana@mail.com", "secret1", "ana")
        // ana and bo are online friends of each other, so logging out has both records to update.
        FirebaseManager.saveUser(User(me.id, "ana", me.email, status = "online", friendsAndStatus = mutableMapOf("bo" to "online")))
        FirebaseManager.saveUser(User("bo", "Bo", "bo@gmail.com", status = "online", friendsAndStatus = mutableMapOf(me.id to "online")))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the main screen's start-up work run before the menu is used.
        idle()
        shadowOf(main).clickMenuItem(R.id.logOut)
        idle()
        // Logging out writes offline both to ana's own status and to her entry in bo's friend map.
        assertEquals("offline", read("Users/${me.id}/status"))
        assertEquals("offline", read("Users/bo/friendsAndStatus/${me.id}"))
        assertNull(auth.currentUser)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(clearTask, next.flags and clearTask)
    }
}
