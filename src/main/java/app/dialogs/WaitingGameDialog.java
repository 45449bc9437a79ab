/*
 * Shown while waiting for a game, with the layout's cancel button as its only control. Both that
 * button and a system cancel, such as back or a touch outside, run cancelAction, so callers learn
 * of either way out.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zalvania.gamechat.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.fragment.app.DialogFragment;

public final class WaitingGameDialog extends DialogFragment {
    public final Function0<Unit> cancelAction;

    public WaitingGameDialog(Function0<Unit> cancelAction) {
        this.cancelAction = cancelAction;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_waiting_game, null);
        ((Button) view.findViewById(R.id.buttonCancelGame)).setOnClickListener(clicked -> {
            cancelAction.invoke();
            // dismiss does not trigger onCancel, so cancelAction runs only once per button press.
            dismiss();
        });
        AlertDialog dialog = builder.setView(view)
                .create();
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelAction.invoke();
    }
}
