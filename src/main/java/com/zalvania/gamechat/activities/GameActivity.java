/*
 * Runs a two-player tic-tac-toe match on a 3x3 grid of image tiles, with the game state held in a
 * PlayTicTacToe whose nine-cell list uses 0 for empty, 1 for player one and other values for
 * player two. All nine tiles share one GameTileClickListener. makeMove marks a cell, decides win,
 * tie or next turn and saves the game through FirebaseManager. Remote updates arrive through a
 * listener that onStart picks by the local user's role and onStop removes. applyGameUpdate
 * replaces the held game and redraws names, tiles and any game-over dialog.
 */
package com.zalvania.gamechat.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.PlayTicTacToe;
import com.google.firebase.auth.FirebaseAuth;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.tasks.GameTileClickListener;
import app.chat.tasks.InterstitialAdListener;
import app.chat.tasks.NoOpCompletionListener;
import app.dialogs.GameOverDialog;
import app.typeconverter.TransitionUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import kotlin.jvm.internal.Intrinsics;

/**
 * Fields are public and shared by the instance methods and the two static helpers, which take the
 * activity as their first argument.
 */
public final class GameActivity extends AppCompatActivity {
    public final String localUserId;
    /**
     * Index i of this list is the view for cell i of the game's selected-cell list, so the order
     * built in onCreate must match imageView0 through imageView8.
     */
    public List<? extends ImageView> imageViewList;
    public PlayTicTacToe game;
    public String player1Id;
    public String player2Id;
    public String player1Name;
    public String player2Name;
    public String player1ImageUrl;
    public String player2ImageUrl;
    /**
     * Left false unless onCreate finds player1Id equal to the signed-in user's id, so an unmatched
     * or missing id makes the local user player 2.
     */
    public boolean isLocalPlayer1;
    public HashMap viewCache;
    public InterstitialAd interstitialAd;
    public final int[][] winningLines;

    /**
     * Lazily creates the map, then looks up by resource id and falls back to findViewById, storing
     * the result so repeated lookups skip the view search.
     */
    public View getViewCached(int resId) {
        if (viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(resId);
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(resId, view);
        }
        return view;
    }

    /**
     * Runs before onCreate, so a user must already be signed in: checkNotNull fails when
     * FirebaseAuth has no uid.
     */
    public GameActivity() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String uid = auth.getUid();
        Intrinsics.checkNotNull(uid);

        localUserId = uid;

        game = new PlayTicTacToe();

        // Cells are numbered row by row, index = row*3 + column, so these are the three rows,
        // three columns and two diagonals; for example {2, 4, 6} runs from top-right to
        // bottom-left.
        winningLines = new int[][]{
                new int[]{0, 1, 2},
                new int[]{3, 4, 5},
                new int[]{6, 7, 8},
                new int[]{0, 3, 6},
                new int[]{1, 4, 7},
                new int[]{2, 5, 8},
                new int[]{0, 4, 8},
                new int[]{2, 4, 6}
        };
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling the superclass handler, then applies the closing transition.
        finish();
        TransitionUtils.applyCloseTransition(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // isLocalPlayer1 is settled in onCreate, which runs before onStart, so the right listener
        // is chosen; either callback only forwards the received game to applyGameUpdate.
        if (isLocalPlayer1) {
            FirebaseManager.INSTANCE.listenGameAsPlayer1ThenDo(localUserId, player2Id, (game) -> {
                applyGameUpdate(GameActivity.this, game);
                return null;
            });
        } else {
            FirebaseManager.INSTANCE.listenGameInvitationToMeThenDo(localUserId, player1Id, (game) -> {
                applyGameUpdate(GameActivity.this, game);
                return null;
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the same role flag as onStart, so the stop call matches the listener that was
        // started.
        if (isLocalPlayer1) {
            FirebaseManager.INSTANCE.stopListeningGameAsPlayer1();
        } else {
            FirebaseManager.INSTANCE.stopListeningGameInvitationToMe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes whatever game is held now, which may be the latest one from applyGameUpdate.
        FirebaseManager.INSTANCE.removePlay(game);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        Toolbar toolbar = (Toolbar) this.getViewCached(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.setTitle(getString(R.string.tic_tac_toe));
        androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String player1IdExtra = getIntent().getStringExtra("player1Id");
        // Each missing extra becomes an empty string, so later length checks and id comparisons
        // never see null.
        player1Id = player1IdExtra == null ? "" : player1IdExtra;
        String player1NameExtra = getIntent().getStringExtra("player1Name");
        player1Name = player1NameExtra == null ? "" : player1NameExtra;
        String player1ImageUrlExtra = getIntent().getStringExtra("player1ImageUrl");
        player1ImageUrl = player1ImageUrlExtra == null ? "" : player1ImageUrlExtra;
        String player2IdExtra = getIntent().getStringExtra("player2Id");
        player2Id = player2IdExtra == null ? "" : player2IdExtra;
        String player2NameExtra = getIntent().getStringExtra("player2Name");
        player2Name = player2NameExtra == null ? "" : player2NameExtra;
        String player2ImageUrlExtra = getIntent().getStringExtra("player2ImageUrl");
        player2ImageUrl = player2ImageUrlExtra == null ? "" : player2ImageUrlExtra;
        if (Intrinsics.areEqual(player1Id, localUserId)) {
            isLocalPlayer1 = true;
        }

        TextView textViewPlayer1 = (TextView) getViewCached(R.id.textViewPlayer1);
        textViewPlayer1.setText(player1Name);
        TextView textViewPlayer2 = (TextView) getViewCached(R.id.textViewPlayer2);
        textViewPlayer2.setText(player2Name);
        // An empty URL skips loading, leaving whatever image the layout gives the avatar.
        if (player1ImageUrl.length() > 0) {
            Picasso.get().load(player1ImageUrl).into((CircleImageView) getViewCached(R.id.imageViewPlayer1), null);
        }

        if (player2ImageUrl.length() > 0) {
            Picasso.get().load(player2ImageUrl).into((CircleImageView) getViewCached(R.id.imageViewPlayer2), null);
        }

        imageViewList = Arrays.asList(new ImageView[]{
                (ImageView) getViewCached(R.id.imageView0),
                (ImageView) getViewCached(R.id.imageView1),
                (ImageView) getViewCached(R.id.imageView2),
                (ImageView) getViewCached(R.id.imageView3),
                (ImageView) getViewCached(R.id.imageView4),
                (ImageView) getViewCached(R.id.imageView5),
                (ImageView) getViewCached(R.id.imageView6),
                (ImageView) getViewCached(R.id.imageView7),
                (ImageView) getViewCached(R.id.imageView8)});

        // One listener instance serves all nine tiles.
        final GameTileClickListener gameTileClickListener = new GameTileClickListener(this);
        for (ImageView imageView : imageViewList) {
            imageView.setOnClickListener(gameTileClickListener);
        }

        // Mobile Ads SDK initialization
        MobileAds.initialize(this, NoOpCompletionListener.INSTANCE);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The loaded ad is shown later by applyGameUpdate when a winner is set.
        interstitialAd.setAdListener(new InterstitialAdListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            TransitionUtils.applyCloseTransition(this);
        }

        // Returns true for every item, not only for home.
        return true;
    }

    /**
     * tileId must parse as an int from 0 to 8; Integer.parseInt throws on text that is not a
     * number. An already-filled cell is ignored, with no redraw and no save.
     */
    public static final void makeMove(GameActivity gameActivity, String tileId) {
        int tileIdInt = Integer.parseInt(tileId);
        if (gameActivity.game.getSelectedCells().get(tileIdInt) == 0) {
            // The mark follows whose turn the game records: 1 and the player-one icon when player
            // 1 is playing, otherwise 2 and the player-two icon.
            if (gameActivity.game.isPlayer1Playing()) {
                gameActivity.imageViewList.get(tileIdInt).setImageResource(R.drawable.ic_player_one);
                gameActivity.game.getSelectedCells().set(tileIdInt, 1);
            } else {
                gameActivity.imageViewList.get(tileIdInt).setImageResource(R.drawable.ic_player_two);
                gameActivity.game.getSelectedCells().set(tileIdInt, 2);
            }

            // A completed line records the local user as winner, and a full board without one
            // records "TIE". In both cases the turn does not change.
            if (gameActivity.hasWinningLine()) {
                gameActivity.game.setWinnerId(gameActivity.localUserId);
            } else if (gameActivity.isBoardFull()) {
                gameActivity.game.setWinnerId("TIE");
            } else {
                // The turn flips only while the game continues, so a finished game keeps the last
                // mover's turn.
                gameActivity.game.setPlayer1Playing(!gameActivity.game.isPlayer1Playing());
                TextView playerTxtView;
                // Bold marks the player whose turn it is, and normal marks the other.
                if (gameActivity.game.isPlayer1Playing()) {
                    ((TextView) gameActivity.getViewCached(R.id.textViewPlayer1)).setTypeface(null, Typeface.BOLD);
                    playerTxtView = (TextView) gameActivity.getViewCached(R.id.textViewPlayer2);
                    playerTxtView.setTypeface(null, Typeface.NORMAL);
                } else {
                    ((TextView) gameActivity.getViewCached(R.id.textViewPlayer2)).setTypeface(null, Typeface.BOLD);
                    playerTxtView = (TextView) gameActivity.getViewCached(R.id.textViewPlayer1);
                    playerTxtView.setTypeface(null, Typeface.NORMAL);
                }
            }

            // Every successful move is saved, whether it wins, ties or just passes the turn.
            FirebaseManager.INSTANCE.savePlay(gameActivity.game);
        }

    }

    /**
     * Returns false as soon as the iterator meets a 0. The do-while exits on that cell and the
     * flag is set. If no 0 is found, including for an empty list, it returns true.
     */
    public final boolean isBoardFull() {
        List<Integer> selectedCells = game.getSelectedCells();
        boolean isAnyStillEmptyTile = false;
        if (!selectedCells.isEmpty()) {
            Iterator<Integer> iterator = selectedCells.iterator();

            do {
                if (!iterator.hasNext()) {
                    return !isAnyStillEmptyTile;
                }
            } while (iterator.next() != 0);

            isAnyStillEmptyTile = true;
        }

        return !isAnyStillEmptyTile;
    }

    /**
     * Checks all eight lines without stopping early. A line wins when its three cells hold the
     * same non-zero mark, so three empty cells (all 0) do not count.
     */
    public final boolean hasWinningLine() {
        List<Integer> selectedCells = game.getSelectedCells();
        boolean hasWon = false;
        int n = winningLines.length;

        for (int i = 0; i < n; ++i) {
            int[] line = winningLines[i];
            if (selectedCells.get(line[0]).intValue() == selectedCells.get(line[1]).intValue() && selectedCells.get(line[1]).intValue() == selectedCells.get(line[2]).intValue() && selectedCells.get(line[2]) != 0) {
                hasWon = true;
            }
        }

        return hasWon;
    }

    /**
     * A null game is treated as the match record being gone. It is reported as abandonment only
     * when the held board is neither won nor full, so a finished game ends quietly.
     */
    public static final void applyGameUpdate(GameActivity gameActivity, PlayTicTacToe game) {
        if (game != null) {
            // An empty player id also shows the abandoned message, but the update is still applied
            // below.
            if (game.getPlayer1Id().length() == 0 || game.getPlayer2Id().length() == 0) {
                Toast.makeText(gameActivity, gameActivity.getString(R.string.other_player_abandoned), Toast.LENGTH_SHORT).show();
            }

            gameActivity.game = game;
            TextView playerTxtView;
            if (game.isPlayer1Playing()) {
                ((TextView) gameActivity.getViewCached(R.id.textViewPlayer1)).setTypeface(null, Typeface.BOLD);
                playerTxtView = (TextView) gameActivity.getViewCached(R.id.textViewPlayer2);
                playerTxtView.setTypeface(null, Typeface.NORMAL);
            } else {
                ((TextView) gameActivity.getViewCached(R.id.textViewPlayer2)).setTypeface(null, Typeface.BOLD);
                playerTxtView = (TextView) gameActivity.getViewCached(R.id.textViewPlayer1);
                playerTxtView.setTypeface(null, Typeface.NORMAL);
            }

            // Redraws every cell from the new state. A value other than 0 or 1 shows the
            // player-two icon.
            for (int i = 0; i < 9; ++i) {
                switch (gameActivity.game.getSelectedCells().get(i)) {
                    case 0:
                        gameActivity.imageViewList.get(i).setImageResource(R.drawable.ic_empty_square);
                        break;
                    case 1:
                        gameActivity.imageViewList.get(i).setImageResource(R.drawable.ic_player_one);
                        break;
                    default:
                        gameActivity.imageViewList.get(i).setImageResource(R.drawable.ic_player_two);
                }
            }

            // The dialog code is 0 when the local user won, 2 for "TIE" and 1 for any other winner
            // id; for example, winner "TIE" gives result 2.
            if (gameActivity.game.getWinnerId().length() > 0) {
                String winnerId = gameActivity.game.getWinnerId();
                int result;
                if (Intrinsics.areEqual(winnerId, gameActivity.localUserId)) {
                    result = 0;
                } else if (Intrinsics.areEqual(winnerId, "TIE")) {
                    result = 2;
                } else {
                    result = 1;
                }

                GameOverDialog dialog = new GameOverDialog(result);
                dialog.show(gameActivity.getSupportFragmentManager(), "");

                // Show the interstitial only when it has finished loading
                if (gameActivity.interstitialAd.isLoaded()) {
                    gameActivity.interstitialAd.show();
                }
            }
        } else if (!gameActivity.hasWinningLine() && !gameActivity.isBoardFull()) {
            Toast.makeText(gameActivity, gameActivity.getString(R.string.other_player_abandoned), Toast.LENGTH_SHORT).show();
        }

    }
}
