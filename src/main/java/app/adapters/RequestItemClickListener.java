/*
 * Opens the confirmation dialog for a tapped row of the friend-request list, choosing its text and
 * buttons by the row's mode. The row's user gives the title (the other side's name) and the id
 * that every button listener receives; those listeners do the work once a button is pressed.
 */
package app.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.MainActivity;
import com.zalvania.gamechat.models.RequestUser;

/**
 * Opens the dialog of a request row. Mode 0 is a request this user sent, which the dialog offers to
 * cancel; mode 1 is a request this user received, which it offers to accept or reject.
 */
public final class RequestItemClickListener implements View.OnClickListener {
    public final int mode;
    public final RequestUserAdapter adapter;
    public final MainActivity activity;
    public final RequestUser user;

    public RequestItemClickListener(int mode, RequestUserAdapter adapter, MainActivity activity, RequestUser user) {
        this.mode = mode;
        this.adapter = adapter;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 0 or 1 matches neither branch, so the click shows nothing.
        if (mode == 0) {
            // With a null negative listener, the "no" button only dismisses the dialog.
            new AlertDialog.Builder(activity).setTitle(user.getOtherUsername())
                    .setMessage(activity.getString(R.string.sure_cancel_request))
                    .setPositiveButton(activity.getString(R.string.yes), new CancelRequestDialogListener(activity, user.getOtherId()))
                    .setNegativeButton(activity.getString(R.string.no), null)
                    .show();
        } else if (mode == 1) {
            // Both buttons get the same other id, so accept and reject act on the same request.
            new AlertDialog.Builder(activity).setTitle(user.getOtherUsername())
                    .setMessage(activity.getString(R.string.want_accept_request))
                    .setPositiveButton(activity.getString(R.string.accept), new AcceptRequestListener(activity, user.getOtherId()))
                    .setNegativeButton(activity.getString(R.string.reject), new RejectRequestListener(activity, user.getOtherId()))
                    .show();
        }
    }
}
