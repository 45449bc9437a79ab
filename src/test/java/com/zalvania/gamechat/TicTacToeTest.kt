/*
 * Robolectric tests of tic-tac-toe between two chat screens and two game screens that share one
 * database within one app. Setup signs up bob and then ana, and gives both the same 4 by 4 PNG as
 * their picture. chat signs a user in and opens the chat with the other; invite and receive play
 * the two sides of the invitation. openGames builds both GameActivity screens from the intents
 * that the chats started. Each tap is followed by idle, so a move reaches the other board before
 * the next one, and leave takes a game screen through its end.
 */
package com.zalvania.gamechat

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.dialogs.GameOverDialog
import app.dialogs.WaitingGameDialog
import com.google.firebase.database.FirebaseDatabase
import com.zalvania.gamechat.activities.ChatActivity
import com.zalvania.gamechat.activities.GameActivity
import com.zalvania.gamechat.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Tic-tac-toe between two friends, ana and bob, each on the chat screen with the other. */
class TicTacToeTest : AppTest() {
    lateinit var ana: User
    lateinit var bob: User
    /** ana's invitation to bob, which is also their game. */
    val invitation get() = read("TicTacToe/${bob.id}/${ana.id}") as Map<*, *>?
    val games = ArrayList<ActivityController<GameActivity>>()

    @Before
    fun twoFriends() {
        bob = signUp("bob@mail.com", "secret", "Bob")
        ana = signUp("ana@mail.com", "secret", "Ana")
        val picture = File(app.filesDir, "ana.png")
        // This writes a 4 by 4 ARGB image as a PNG, so picture loading has a real file to decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture.outputStream())
        ana.imageUrl = Uri.fromFile(picture).toString()
        bob.imageUrl = ana.imageUrl // both pictures are loaded from this file
    }

    /** [me] signed in, on the chat screen with [friend], opened as a row of the chats tab opens it. */
    fun chat(me: User, friend: User): ChatActivity {
        // The user signs in first, so that user is current when the screen is built.
        signIn(me.email, "secret")
        val intent = Intent(app, ChatActivity::class.java).putExtra("myName", me.name).putExtra("myImageUrl", me.imageUrl)
            .putExtra("friendId", friend.id).putExtra("friendName", friend.name).putExtra("friendImageUrl", friend.imageUrl)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    /** ana's taps: buttonPlay, the game menu's Tic-tac-toe, then Yes. */
    fun invite(chat: ChatActivity) {
        chat.findViewById<View>(R.id.buttonPlay).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // This calls the popup's item listener with the Tic-tac-toe item, as a tap on that item
        // would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.buttonTicTacToe))
        latestDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
    }

    fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Waiting dialogs are DialogFragments held by the chat's fragment manager, so an empty list
     * means the wait has ended.
     */
    fun waiting(chat: ChatActivity) = chat.supportFragmentManager.fragments.filterIsInstance<WaitingGameDialog>()

    /** bob's chat with ana, one second after it resumes: the invitation dialog. */
    fun receive(): AlertDialog {
        chat(bob, ana)
        // Advancing the clock by a second brings up the invitation dialog that bob's chat shows
        // after resuming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return latestDialog()
    }

    /** The game screens that the chats opened, ana's first, each built while its player is signed in. */
    fun openGames() = listOf(ana, bob).map {
        // Intents come off the queue in the order the chats started them, ana's first; both name
        // ana as player 1 and bob as player 2.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GameActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf(ana.id, bob.id), listOf("player1Id", "player2Id").map { key -> intent.getStringExtra(key) })
        signIn(it.email, "secret")
        // The controller is kept in games so that leave can drive its lifecycle later.
        Robolectric.buildActivity(GameActivity::class.java, intent).setup().also { games.add(it); idle() }.get()
    }

    /** ana invites, bob accepts: both boards, ana's first. */
    fun play(): List<GameActivity> {
        invite(chat(ana, bob))
        receive().getButton(BUTTON_POSITIVE).performClick()
        idle()
        return openGames()
    }

    fun toast() = ShadowToast.getTextOfLatestToast()

    /** The player goes back to the chat, which ends this screen. */
    fun GameActivity.leave() {
        onBackPressed()
        // Back only finishes the screen; the matching controller, found by identity, then takes it
        // through pause, stop and destroy, as Android would.
        games.single { it.get() === this }.pause().stop().destroy()
        idle()
    }

    /**
     * Calling idle after each tap lets the move reach the shared record and the other board before
     * the next tap.
     */
    fun GameActivity.tap(vararg cells: Int) = cells.forEach { imageViewList[it].performClick(); idle() }

    fun GameActivity.result() = (supportFragmentManager.fragments.filterIsInstance<GameOverDialog>().single() as DialogFragment)
        .dialog!!.findViewById<TextView>(R.id.textViewGameOver).text.toString()

    /**
     * A view with no typeface counts as 0, which is Typeface.NORMAL.
     */
    fun GameActivity.styles() = listOf(R.id.textViewPlayer1, R.id.textViewPlayer2).map { findViewById<TextView>(it).typeface?.style ?: 0 }

    /**
     * This returns the resource id the cell's drawable was made from, such as ic_player_one for a
     * move by player 1.
     */
    fun GameActivity.mark(cell: Int) = shadowOf(imageViewList[cell].drawable).createdFromResId

    @Test
    fun inviteFromTheChatWritesTheInvitationAndWaits() {
        val chat = chat(ana, bob)
        chat.findViewById<View>(R.id.buttonPlay).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals("Tic-tac-toe", menu.menu.findItem(R.id.buttonTicTacToe).title)
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.buttonTicTacToe))
        val confirm = latestDialog()
        assertEquals("Do you want to invite Bob to play Tic-tac-toe?",
            confirm.findViewById<TextView>(android.R.id.message)!!.text)
        confirm.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(waiting(chat).single().dialog!!.isShowing)
        val game = invitation!!
        // player2Id stays empty until bob accepts; the game starts on player 1's turn and is not
        // abandoned.
        assertEquals(listOf(ana.id, "", true, false), listOf("player1Id", "player2Id", "player1Playing", "abandoned").map { game[it] })
        // The nine cells start free and are read back as Long zeros.
        assertEquals(List(9) { 0L }, game["selectedCells"])
    }

    @Test
    fun inviteIsRefusedOfflineAndReportsAFailedWrite() {
        val chat = chat(ana, bob)
        // While offline, buttonPlay only shows a toast, and no game menu opens.
        setNetwork(false)
        chat.findViewById<View>(R.id.buttonPlay).performClick()
        assertEquals("Not available while you are offline", toast())
        assertNull(ShadowPopupMenu.getLatestPopupMenu())
        setNetwork(true)
        // With writes refused, the invitation fails with the generic error, and nothing is stored.
        FirebaseDatabase.setWritesDenied(true)
        invite(chat)
        assertEquals("An unexpected error occurred", toast())
        assertNull(invitation)
        FirebaseDatabase.setWritesDenied(false)
        chat.findViewById<View>(R.id.buttonPlay).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.buttonTicTacToe))
        // Going offline between the menu and Yes is caught at Yes as well.
        setNetwork(false)
        latestDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Not available while you are offline", toast())
        assertNull(invitation)
    }

    @Test
    fun cancelTheWaitRemovesTheInvitation() {
        val chat = chat(ana, bob)
        invite(chat)
        // There are two ways out of the wait, its cancel button and cancelling the dialog, and
        // both remove the record.
        waiting(chat).single().dialog!!.findViewById<View>(R.id.buttonCancelGame).performClick()
        idle()
        assertNull(invitation)
        assertTrue(waiting(chat).isEmpty())
        invite(chat)
        waiting(chat).single().dialog!!.cancel()
        idle()
        assertNull(invitation)
    }

    @Test
    fun receivedInvitationAcceptedOpensTheGameOnBothSides() {
        val anaChat = chat(ana, bob)
        invite(anaChat)
        val dialog = receive()
        assertEquals("Ana is inviting you to play tic-tac-toe",
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertEquals("Do you want to accept the invitation?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(BUTTON_POSITIVE).performClick()
        idle()
        // Accepting fills in player2Id, which also ends ana's wait.
        assertEquals(bob.id, invitation!!["player2Id"])
        assertTrue(waiting(anaChat).isEmpty())
        val (anaGame, bobGame) = openGames()
        assertTrue(anaGame.isLocalPlayer1)
        assertFalse(bobGame.isLocalPlayer1)
    }

    @Test
    fun receivedInvitationRejectedOrDismissedIsReportedAndRemoved() {
        val anaChat = chat(ana, bob)
        invite(anaChat)
        receive().getButton(BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("Bob rejected the invitation", toast())
        assertNull(invitation)
        assertTrue(waiting(anaChat).isEmpty())
        invite(anaChat)
        // The second invitation reaches bob's chat, which is still open; cancelling its dialog
        // counts as a refusal too, hence the second toast.
        latestDialog().cancel()
        idle()
        assertEquals(2, ShadowToast.shownToastCount())
        assertNull(invitation)
    }

    @Test
    fun acceptingAWithdrawnInvitationSaysItMayHaveBeenCancelled() {
        val anaChat = chat(ana, bob)
        invite(anaChat)
        val dialog = receive()
        // ana withdraws while bob's dialog is still up, so his Yes finds no invitation, and no
        // game opens.
        waiting(anaChat).single().dialog!!.findViewById<View>(R.id.buttonCancelGame).performClick()
        idle()
        dialog.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Ana may have cancelled the invitation", toast())
        assertNull(invitation)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun playTakesTurnsOnBothBoards() {
        val (anaGame, bobGame) = play()
        for (game in listOf(anaGame, bobGame)) {
            assertEquals(listOf("Ana", "Bob"), listOf(R.id.textViewPlayer1, R.id.textViewPlayer2).map {
                game.findViewById<TextView>(it).text.toString() })
            // Pictures load asynchronously, so the test waits until both player images hold
            // bitmaps.
            waitUntil { listOf(R.id.imageViewPlayer1, R.id.imageViewPlayer2).all {
                game.findViewById<ImageView>(it).drawable is BitmapDrawable } }
        }
        // Player 1's name in bold marks that it is ana's turn.
        assertEquals(listOf(Typeface.BOLD, Typeface.NORMAL), bobGame.styles())
        anaGame.tap(4)
        assertEquals(R.drawable.ic_player_one, bobGame.mark(4))
        assertEquals(listOf(Typeface.NORMAL, Typeface.BOLD), bobGame.styles())
        anaGame.tap(0)
        // A second tap by ana before bob has moved is refused.
        assertEquals("Wait for your turn", toast())
        // bob taps the taken cell 4, which changes nothing, and then cell 0; the record shows 1
        // for ana's cell 4 and 2 for bob's cell 0.
        bobGame.tap(4, 0)
        assertEquals(R.drawable.ic_player_two, anaGame.mark(0))
        assertEquals(listOf(2L, 0L, 0L, 0L, 1L, 0L, 0L, 0L, 0L), invitation!!["selectedCells"])
    }

    @Test
    fun gameOverThreeInARowWinsThenTheAdShowsAndLeavingIsQuiet() {
        val (anaGame, bobGame) = play()
        // ana takes cells 0, 1 and 2, the top row, before bob can complete a line with 3 and 4.
        anaGame.tap(0); bobGame.tap(3); anaGame.tap(1); bobGame.tap(4); anaGame.tap(2)
        assertEquals("You won!", anaGame.result())
        assertEquals("You lost!", bobGame.result())
        // The ad is shown once; since showing unloads it, isLoaded being true means a new ad was
        // loaded afterwards.
        assertEquals(1, anaGame.interstitialAd.timesShown())
        assertTrue(anaGame.interstitialAd.isLoaded)
        bobGame.tap(5)
        assertEquals("The game is over", toast())
        anaGame.leave()
        // ana leaving an ended game adds no toast, so the count stays at the one from bob's
        // refused tap.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun gameOverFullBoardWithoutALineIsADraw() {
        val (anaGame, bobGame) = play()
        // ana's 0, 2, 3, 7, 8 and bob's 1, 4, 5, 6 fill the board as X O X, X O O, O X X, with no
        // line for either player.
        anaGame.tap(0); bobGame.tap(1); anaGame.tap(2); bobGame.tap(4); anaGame.tap(3)
        bobGame.tap(5); anaGame.tap(7); bobGame.tap(6); anaGame.tap(8)
        assertEquals("It's a draw!", anaGame.result())
        assertEquals("It's a draw!", bobGame.result())
        bobGame.leave()
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun aLineOnTheLastFreeCellWinsRatherThanDraws() {
        val (anaGame, bobGame) = play()
        // ana's last move, cell 8, fills the board and also completes the diagonal 0, 4, 8, so ana
        // wins instead of the game ending in a draw.
        anaGame.tap(0); bobGame.tap(1); anaGame.tap(2); bobGame.tap(3); anaGame.tap(4)
        bobGame.tap(5); anaGame.tap(7); bobGame.tap(6); anaGame.tap(8)
        assertEquals(ana.id, invitation!!["winnerId"])
        assertEquals("You lost!", bobGame.result())
    }

    @Test
    fun opponentLeavingMidGameIsReported() {
        val (anaGame, bobGame) = play()
        anaGame.tap(0)
        bobGame.leave()
        assertEquals("The other player left the game", toast())
        // The opponent leaving also removes the game record.
        assertNull(invitation)
    }
}
