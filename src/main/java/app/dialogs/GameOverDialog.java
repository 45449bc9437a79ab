/*
 * Announces a finished game. result picks a Lottie animation asset and a message for the
 * dialog_game_over layout, and the layout's own OK button dismisses it. The builder adds no
 * buttons of its own, so buttonOk is the only close control inside the dialog.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvania.gamechat.R;

import androidx.fragment.app.DialogFragment;

public final class GameOverDialog extends DialogFragment {
    // 0: won, 1: lost, 2: draw
    public final int result;

    public GameOverDialog(int result) {
        this.result = result;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_game_over, null);
        LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.animationView);

        // A result other than 0, 1 or 2 matches no case and leaves the layout's default animation
        // and text.
        switch (result) {
            case 0: {
                // The animation is loaded by asset file name, so the JSON file must exist in the
                // app's assets.
                animationView.setAnimation("trophy_Jane_Doe.json");
                TextView textViewGameOver = (TextView) view.findViewById(R.id.textViewGameOver);
                textViewGameOver.setText(getString(R.string.you_won));
                break;
            }
            case 1: {
                animationView.setAnimation("sad_John_Roe.json");
                TextView textViewGameOver = (TextView) view.findViewById(R.id.textViewGameOver);
                textViewGameOver.setText(getString(R.string.you_lost));
                break;
            }
            case 2: {
                animationView.setAnimation("windmill_Alex_Poe.json");
                TextView textViewGameOver = (TextView) view.findViewById(R.id.textViewGameOver);
                textViewGameOver.setText(getString(R.string.draw));
                break;
            }
        }
        ((Button) view.findViewById(R.id.buttonOk)).setOnClickListener(clicked -> dismiss());
        builder.setView(view);

        return builder.create();
    }
}
