/*
 * Password-reset screen: it sets a toolbar with an up arrow and an empty title and sends the reset
 * button's clicks to ResetPasswordClickListener, which receives this activity. Both the system
 * Back action and the up arrow finish the screen with TransitionUtils.applyCloseTransition.
 */
package com.zalvania.gamechat.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zalvania.gamechat.R
import com.google.firebase.auth.FirebaseAuth
import app.chat.tasks.ResetPasswordClickListener
import app.typeconverter.TransitionUtils

class ResetPasswordActivity : AppCompatActivity() {

    @JvmField
    val auth = FirebaseAuth.getInstance()

    override fun onBackPressed() {
        finish()
        // Runs after finish() so the closing animation replaces the default one.
        TransitionUtils.applyCloseTransition(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar) // Makes this toolbar the ActionBar for this Activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = ""

        findViewById<Button>(R.id.buttonReset).setOnClickListener(
            ResetPasswordClickListener(this)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled, yet true is returned for every item, so no item reaches
        // the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            TransitionUtils.applyCloseTransition(this)
        }
        return true
    }

    /** The view of this screen with the given id (the form that the listeners of this screen call). */
    fun findCachedView(id: Int): View? = findViewById(id)

    companion object {
        const val ZERO = 0
    }
}
