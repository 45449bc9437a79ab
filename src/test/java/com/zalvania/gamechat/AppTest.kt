/*
 * Base class for every job test, run by Robolectric with a fresh application per test. The @Before
 * step creates the content provider and turns the network on. The @After step detaches the app
 * from the process lifecycle and resets auth and database, so no account or data crosses tests.
 * The helpers move the main looper along, because the database and auth callbacks that the tests
 * wait on run there.
 */
package com.zalvania.gamechat

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.squareup.picasso.PicassoProvider
import com.zalvania.gamechat.models.FirebaseManager
import com.zalvania.gamechat.models.User
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What the job tests share: the app as Robolectric starts it, a connected network, the stand-ins emptied after each
 * test, and a few steps that a user or the other side (another phone) takes.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Read on each access, so it returns the application of the running test.
     */
    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    /** The host's part: a device creates the providers that the manifest declares (Picasso's) when the app starts. */
    @Before
    fun startHost() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        setNetwork(true)
    }

    @After
    fun emptyStandIns() {
        // ProcessLifecycleOwner is one per process and outlives this application, so the app is
        // removed as its observer before the next test makes a new one.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(app)
        FirebaseDatabase.reset()
        FirebaseAuth.reset()
    }

    /** Switches the device's network (what MyApplication.isNetworkAvailable reads) on or off. */
    fun setNetwork(on: Boolean) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // With the network off, the capabilities carry no transport at all.
        if (on) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** A verified account with its Users/<uid> record, signed in. */
    fun signUp(email: String, password: String, name: String): User {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword(email, password)
        auth.currentUser!!.sendEmailVerification()
        // Applying the latest action code for the address marks it verified, as a click on the
        // emailed link would.
        auth.applyActionCode(FirebaseAuth.lastActionCode(email)!!)
        val user = User(auth.uid!!, name, email)
        FirebaseManager.saveUser(user)
        idle()
        return user
    }

    fun signIn(email: String, password: String) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
        idle()
    }

    /** Runs what is due on the main thread. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main thread until the condition holds, giving background work (IO coroutines) time. */
    fun waitUntil(condition: () -> Boolean) {
        // Gives up after 20 seconds of wall time with an IllegalStateException reading "timed
        // out".
        val end = System.currentTimeMillis() + 20000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // Sleeping lets background threads make progress between checks.
            Thread.sleep(10)
        }
    }

    /** The value stored at a database path, as plain maps, lists, strings, numbers and booleans (null if none). */
    fun read(path: String): Any? {
        var value: Any? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                value = snapshot.getValue(Any::class.java)
            }

            // On cancellation value stays null, so read returns null just as it does for a missing
            // path.
            override fun onCancelled(error: DatabaseError) = Unit
        })
        // The single-value callback runs on the main looper, so it has run once idle returns.
        idle()
        return value
    }
}
