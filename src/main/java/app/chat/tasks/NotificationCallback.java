/*
 * Receives the outcome of an asynchronous Retrofit call that sends a push notification. Problems
 * are reported through the activity of the SendNotificationHandler that enqueued the call.
 */
package app.chat.tasks;

import android.app.Activity;
import android.widget.Toast;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.notifications.MyResponse;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NotificationCallback implements Callback<MyResponse> {
    public final SendNotificationHandler owner;

    public NotificationCallback(SendNotificationHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Any status other than 200, including other 2xx codes, counts as a failure and shows the
        // unexpected-error toast; the response body is never read.
        if (response.code() != 200) {
            Activity activity = this.owner.activity;
            Toast.makeText(activity, activity.getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<MyResponse> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Network or conversion failures are only logged, with no message to the user.
        t.printStackTrace();
    }
}
