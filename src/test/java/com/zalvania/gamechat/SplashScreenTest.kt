/*
 * Robolectric tests of where SplashScreenActivity leads in three cases: nobody signed in, an
 * account made through signUp, and an account only created, which the test names call unverified.
 * Each test builds the splash, advances the main looper's clock and reads the next activity that
 * the splash started.
 */
package com.zalvania.gamechat

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.zalvania.gamechat.activities.LoginActivity
import com.zalvania.gamechat.activities.MainActivity
import com.zalvania.gamechat.activities.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SplashScreenTest : AppTest() {
    @Test
    fun nobodySignedInOpensLoginAfterHalfASecond() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Advancing 400 ms and then 100 ms pins the delay: nothing has opened by 400 ms, and login
        // has opened by 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun verifiedUserOpensMain() {
        signUp("ana@mail.com", "secret1", "ana")
        assertEquals(MainActivity::class.java.name, routeAfterHalfASecond())
    }

    @Test
    fun unverifiedUserOpensLogin() {
        // The account is created directly, not through signUp, and the splash routes it to login.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@mail.com", "secret1")
        assertEquals(LoginActivity::class.java.name, routeAfterHalfASecond())
    }

    /**
     * This runs the splash for 500 ms, checks that it is finishing, and returns the class name of
     * the screen it opened.
     */
    private fun routeAfterHalfASecond(): String {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }
}
