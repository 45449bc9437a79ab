package app.chat.tasks;

import android.widget.TextView;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.activities.MainActivity;
import com.zalvania.gamechat.models.User;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

/** Observer implementation that shows the status of the current user. */
public final class StatusObserver implements Observer<User> {
    /** Reference to the activity used reaching statusTextView.*/
    public final MainActivity activity;

    /**
     * Constructor method of the class.
     * @param activity [activity]
     */
    public StatusObserver(MainActivity activity) { this.activity = activity; }

    /** Sets the status of the user as text of the status [TextView]. */
    @Override public void onChanged(User it) { TextView textViewStatus = (TextView) activity.findCachedView(R.id.textViewStatus); Intrinsics.checkNotNullExpressionValue(textViewStatus, "textViewStatus"); textViewStatus.setText(it.getStatus()); }
}
