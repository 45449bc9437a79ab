/*
 * Handles taps on the profile screen's edit controls; each listener is built for one control
 * number and its fragment. The text choices open a TextInputDialog whose handler receives the
 * entered value. The picture choice hands off to the system picker and leaves the result to the
 * fragment.
 */
package app.chats.fragments;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.zalvania.gamechat.R;

import app.dialogs.TextInputDialog;

/**
 * The profile's edit controls: 0 changes the description, 1 the username (each through a text
 * dialog), 2 picks a new picture, whose result ProfileFragment.onActivityResult takes as request 1.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final int control;
    public final ProfileFragment fragment;

    public ProfileClickListener(int control, ProfileFragment fragment) {
        this.control = control;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A control number outside 0 to 2 matches no case, and the tap does nothing.
        switch (control) {
            case 0:
                // requireFragmentManager throws if the fragment is no longer attached; the dialog
                // is shown with no tag.
                new TextInputDialog(fragment.getString(R.string.change_description), fragment.getString(R.string.hint_description),
                        new DescriptionChangeHandler(fragment)).show(fragment.requireFragmentManager(), null);
                break;
            case 1:
                new TextInputDialog(fragment.getString(R.string.change_username), fragment.getString(R.string.hint_username),
                        new UsernameChangeHandler(fragment)).show(fragment.requireFragmentManager(), null);
                break;
            case 2:
                // ACTION_PICK on the external images URI lets the user choose one image from the
                // device's media store.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                fragment.startActivityForResult(intent, 1);
                break;
        }
    }
}
