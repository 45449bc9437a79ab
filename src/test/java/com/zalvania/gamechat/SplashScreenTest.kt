package com.zalvania.gamechat

import android.os.Looper
import com.zalvania.gamechat.activities.LoginActivity
import com.zalvania.gamechat.activities.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    @Test
    fun nobodySignedInOpensLoginAfterHalfASecond() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
