/*
 * Collects one line of text under a given title and hint, and accepts only input that
 * TransitionUtils.isValid approves. The positive button's listener is set once the dialog is
 * shown. This replaces AlertDialog's automatic dismiss, so invalid input can keep the dialog open.
 * Valid text goes to positiveAction, and then the fragment dismisses.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvania.gamechat.R;
import com.google.android.material.textfield.TextInputEditText;

import app.typeconverter.TransitionUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.fragment.app.DialogFragment;

public final class TextInputDialog extends DialogFragment {
    public final String title;
    public final String hint;
    public final Function1<String, Unit> positiveAction;

    public TextInputDialog(String title, String hint, Function1<? super String, Unit> positiveAction) {
        this.title = title;
        this.hint = hint;
        this.positiveAction = (Function1<String, Unit>) positiveAction;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_change_text, null);
        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
        textViewTitle.setText(title);
        // Looked up here to set the hint and again in the click listener. Both lookups return the
        // same editTextText view.
        EditText editTextText = (TextInputEditText) view.findViewById(R.id.editTextText);
        editTextText.setHint(hint);
        builder.setPositiveButton(getString(R.string.ok), null)
                .setNegativeButton(getString(R.string.cancel), null).setView(view);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(clicked -> {
                TextInputEditText editText = (TextInputEditText) view.findViewById(R.id.editTextText);
                String text = String.valueOf(editText.getText());
                // Invalid text sets an error on the field and leaves the dialog open, so
                // positiveAction only ever receives text that passes isValid.
                if (!TransitionUtils.isValid(text)) {
                    editText.setError(getString(R.string.text_not_valid));
                } else {
                    positiveAction.invoke(text);
                    dismiss();
                }
            });
        });
        return dialog;
    }
}
