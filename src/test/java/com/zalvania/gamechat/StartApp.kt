/*
 * Drives the app once under Robolectric with native graphics, so that the drawn picture holds real
 * pixels. The splash runs for 500 ms. The intent it started is used to build and set up that
 * activity, and the main looper is drained. Then the window's view tree is walked for texts and
 * drawn to a bitmap.
 */
package com.zalvania.gamechat

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvania.gamechat.activities.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start: does the host's part for the app. It launches SplashScreenActivity, lets it open the next screen,
 * prints the texts that screen shows and saves a picture of it as target/start-screen.png. Not a test; the
 * README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val next = shadowOf(splash).nextStartedActivity
        // The class is loaded by name from the recorded intent, and the same intent is passed so
        // that the screen sees its extras; the cast is unchecked.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = screen.window.decorView
        println("Screen: ${screen.javaClass.simpleName}")
        printTexts(root)
        // The size comes from the layout that setup and idle performed.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/start-screen.png")
    }

    private fun printTexts(view: View) {
        // Hidden and gone views are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            // An empty field prints its hint instead, and a view with neither prints nothing.
            val text = view.text.ifEmpty { view.hint ?: "" }
            if (text.isNotEmpty()) println("  ${view.javaClass.simpleName}: $text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
