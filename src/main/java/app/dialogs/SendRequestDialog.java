/*
 * Asks for a message to send with a friend request to user, and shows that user's name and
 * picture. AlertDialog buttons only exist after show, so the positive button's listener is
 * replaced in the show listener. The replacement hands the typed text to positiveAction and then
 * dismisses. Cancel keeps its default behavior and never calls positiveAction.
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

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.User;
import com.google.android.material.textfield.TextInputEditText;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.fragment.app.DialogFragment;

public final class SendRequestDialog extends DialogFragment {
    public final User user;
    public final Function1<String, Unit> positiveAction;

    public SendRequestDialog(User user, Function1<? super String, Unit> positiveAction) {
        this.user = user;
        this.positiveAction = (Function1<String, Unit>) positiveAction;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_send_request, null);
        TextView textViewUsername = (TextView) view.findViewById(R.id.textViewUsername);
        textViewUsername.setText(user.getName());
        // With an empty imageUrl nothing is loaded, and the image view keeps whatever the layout
        // defines.
        if (!user.getImageUrl().isEmpty()) {
            Picasso.get()
                    .load(user.getImageUrl())
                    .into((CircleImageView) view.findViewById(R.id.circleImageViewUser), null);
        }
        builder.setPositiveButton(getString(R.string.ok), null)
                .setNegativeButton(getString(R.string.cancel), null).setView(view);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            button.setOnClickListener(clicked -> {
                TextInputEditText editTextMessage = (TextInputEditText) view.findViewById(R.id.editTextMessage);
                // String.valueOf turns a null Editable into "null", so message is never null. An
                // empty field gives the empty string.
                String message = String.valueOf(editTextMessage.getText());
                // positiveAction runs before dismiss() on every click.
                positiveAction.invoke(message);
                dismiss();
            });
        });

        return dialog;
    }
}
