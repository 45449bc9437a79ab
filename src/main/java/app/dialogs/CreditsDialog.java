package app.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvania.gamechat.R;

import m.m.a.c;

/**
 * Shows the credits layout with one button. That button has a null listener, so clicking it only
 * closes the dialog.
 */
public final class CreditsDialog extends c {

    @Override
    @SuppressLint("InflateParams")
    public Dialog l0(Bundle savedInstanceState) {
        View view = LayoutInflater.from(o()).inflate(R.layout.dialog_credits, null);
        return new AlertDialog.Builder(o())
                .setView(view)
                .setPositiveButton(B(R.string.ok), null)
                .create();
    }
}
