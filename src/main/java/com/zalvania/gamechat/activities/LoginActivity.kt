/*
 * Signs a user in either with email and password against Firebase Auth or with a Google account
 * whose ID token is exchanged for a Firebase credential. The Google route starts at the Google
 * button, comes back through onActivityResult under RC_SIGN_IN, and ends in signInWithGoogle. That
 * method saves a User built from the Firebase profile and then calls navigateToMain. The email
 * route checks the address format and a non-empty password locally before calling Firebase. On
 * success it stores the ID token in MyPreferences and passes the result to
 * EmailVerificationListener. onStart restores the username and email from MyPreferences, and the
 * companion exposes these fields and navigateToMain to code that holds the activity.
 */
package com.zalvania.gamechat.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalvania.gamechat.Constant
import com.zalvania.gamechat.MyApplication
import com.zalvania.gamechat.R
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.MyPreferences
import com.zalvania.gamechat.models.User
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import app.chat.tasks.EmailVerificationListener
import app.chat.tasks.SaveUserTask
import app.typeconverter.TransitionUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    /**
     * Lazily casts the application object, so a ClassCastException happens on first access if the
     * application is not a MyApplication.
     */
    private val myApplication: MyApplication by lazy { application as MyApplication }

    /**
     * Assigned at the end of onCreate, so any access before onCreate finishes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var googleSignInClient: GoogleSignInClient
    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * Stays null unless onStart finds both a stored username and a stored email.
     */
    private var username: String? = null
    private var email: String? = null

    private fun signInWithGoogle(idToken: String) {
        // Only the Google ID token is used, and the access token argument is null.
        val authCredential = GoogleAuthProvider.getCredential(idToken, null)
        firebaseAuth.signInWithCredential(authCredential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Clears the cached Google account after Firebase accepts the credential, so
                    // the next Google login asks for an account again while the Firebase session
                    // stays.
                    googleSignInClient.signOut()
                    // The block builds the user from the Firebase profile. Display name, email and
                    // photo URL are read from it. Email is asserted non-null; without a display
                    // name or photo URL the user keeps the empty one.
                    FirebaseManager.getUserByIdThenDo(firebaseAuth.uid!!, null) {
                        val user = User(
                            firebaseAuth.uid!!,
                            firebaseAuth.currentUser!!.displayName ?: "",
                            firebaseAuth.currentUser!!.email!!,
                            imageUrl = firebaseAuth.currentUser!!.photoUrl?.toString() ?: ""
                        )
                        FirebaseManager.saveUser(user)
                        // Runs in GlobalScope on the IO dispatcher, so the task is not cancelled
                        // when this activity finishes.
                        GlobalScope.launch(Dispatchers.IO, block = SaveUserTask(this@LoginActivity, user, null) as suspend CoroutineScope.() -> Unit)
                    }
                    // Called on the success branch right after getUserByIdThenDo is invoked, not
                    // from inside its block.
                    navigateToMain()
                } else {
                    // If Firebase reports no exception, the message text reads "null".
                    Toast.makeText(
                        this,
                        getString(R.string.unexpected_error) + ": " + task.exception?.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are only passed to the superclass.
        if (requestCode == RC_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)
                // Both values are asserted non-null, and the ID token is expected because the
                // options built in onCreate call requestIdToken.
                signInWithGoogle(account!!.idToken!!)
            } catch (e: ApiException) {
                // ApiException covers a cancelled account picker as well as sign-in failures.
                Log.d("sign_in", "error $e")
                Toast.makeText(
                    this,
                    getString(R.string.login_google_failed) + " " + e.toString(),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<TextView>(R.id.textViewSignUp).setOnClickListener {
            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
            TransitionUtils.applyOpenTransition(this@LoginActivity)
        }
        findViewById<TextView>(R.id.textViewResetPassword).setOnClickListener {
            startActivity(Intent(this@LoginActivity, ResetPasswordActivity::class.java))
            TransitionUtils.applyOpenTransition(this@LoginActivity)
        }
        findViewById<Button>(R.id.buttonLogin).setOnClickListener {
            // The login address is the text of the email field, prefilled with the stored email.
            val theEmail: String? = findViewById<EditText>(R.id.editTextEmail).text.toString()

            val regex = Regex("\\S+")
            // The address must be a single run of non-whitespace characters and end with
            // Constant.Registration.COM. It must also contain exactly one '@'. For example, "a
            // b@x" fails the regex and "a@@x" fails the '@' count. The length test comes before
            // substring so the start index is never negative.
            if (theEmail == null || theEmail.isEmpty() || !theEmail.matches(regex)
                || theEmail.length < Constant.Registration.COM_LENGTH
                || theEmail.substring(theEmail.length - Constant.Registration.COM_LENGTH) != Constant.Registration.COM
                || theEmail.count { it == '@' } != 1
            )
                Toast.makeText(
                    this,
                    getString(R.string.email_address_not_valid),
                    Toast.LENGTH_SHORT
                )
                    .show()
            else if (findViewById<EditText>(R.id.editTextPsw).text.toString().isEmpty())
                Toast.makeText(this, getString(R.string.password_empty), Toast.LENGTH_SHORT)
                    .show()
            else {
                // The password is read from the field again here rather than kept from the
                // emptiness check.
                firebaseAuth.signInWithEmailAndPassword(
                    theEmail,
                    findViewById<EditText>(R.id.editTextPsw).text.toString()
                )
                    .addOnCompleteListener(this) { task ->
                        if (task.isSuccessful) {
                            // getIdToken(false) may return a cached token, and it is saved
                            // asynchronously, possibly after EmailVerificationListener has already
                            // run.
                            firebaseAuth.currentUser?.getIdToken(false)
                                ?.addOnSuccessListener { responseToken ->
                                    MyPreferences.saveMyTokenId(
                                        this,
                                        responseToken.token
                                    )
                                }
                            // The same successful sign-in task is handed on, so what follows the
                            // login is decided by EmailVerificationListener.
                            EmailVerificationListener(this).onComplete(task)
                        } else {
                            Toast.makeText(
                                this,
                                getString(R.string.login_failed) + " ${task.exception}",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
            }
        }
        findViewById<Button>(R.id.buttonLogInWithGoogle).setOnClickListener {
            googleSignInClient.signInIntent.also {
                // The chosen account comes back through onActivityResult, matched by RC_SIGN_IN.
                startActivityForResult(it, RC_SIGN_IN)
            }
        }

        // Requests the user's email and an ID token for the given web client ID, which
        // signInWithGoogle needs to build the Firebase credential.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail().build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
    }
    override fun onStart() {
        super.onStart()
        val myUsername = MyPreferences.getMyUsername(this)
        val myEmail = MyPreferences.getMyEmail(this)
        // Both stored values must be non-empty; otherwise the fields and the email box keep their
        // current contents.
        if (myUsername.isNotEmpty() && myEmail.isNotEmpty()) {
            username = myUsername
            email = myEmail
            findViewById<EditText>(R.id.editTextEmail).setText(email)
        }
    }

    private fun navigateToMain() {
        Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK empties the current task, so pressing Back from
            // MainActivity does not return to this screen.
            flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }.also {
            startActivity(it)
            TransitionUtils.applyCloseTransition(this)
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out the Google sign-in result.
         */
        private const val RC_SIGN_IN = 1

        /**
         * These static accessors give code outside the class access to the activity's private
         * application, auth instance, stored username and email, and navigation.
         */
        @JvmStatic
        fun getMyApplication(activity: LoginActivity) = activity.myApplication

        @JvmStatic
        fun getFirebaseAuth(activity: LoginActivity) = activity.firebaseAuth

        @JvmStatic
        fun getUsername(activity: LoginActivity) = activity.username

        @JvmStatic
        fun getEmail(activity: LoginActivity) = activity.email

        @JvmStatic
        fun navigateToMain(activity: LoginActivity) = activity.navigateToMain()
    }
}
