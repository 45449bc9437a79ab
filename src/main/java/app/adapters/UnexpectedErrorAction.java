/*
 * No-argument callback that shows the unexpected_error string as a short toast on the owning
 * SendRequestPositiveAction's activity.
 */
package app.adapters;

import android.app.Activity;
import android.widget.Toast;

import com.zalvania.gamechat.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnexpectedErrorAction extends Lambda<Unit> implements Function0<Unit> {
    public final SendRequestPositiveAction owner;

    public UnexpectedErrorAction(SendRequestPositiveAction owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Unit invoke() {
        // The activity serves as both the toast context and the source of the string.
        Activity activity = owner.activity;
        Toast.makeText(activity, activity.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
