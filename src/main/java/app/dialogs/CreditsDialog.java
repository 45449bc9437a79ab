/*
 * Shows the dialog_credits layout with a single OK button. Passing null as the button listener
 * means a click only closes the dialog.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvania.gamechat.R;

import androidx.fragment.app.DialogFragment;

public final class CreditsDialog extends DialogFragment {

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog provides the container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_credits, null);
        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(getString(R.string.ok), null)
                .create();
    }
}
