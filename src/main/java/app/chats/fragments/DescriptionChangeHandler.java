package app.chats.fragments;

import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/** Applies a new description while online; otherwise shows an offline notice. */
public final class DescriptionChangeHandler extends Lambda<Unit> implements Function1<String, Unit> {

    public final ProfileFragment fragment;

    public DescriptionChangeHandler(ProfileFragment profileFragment) {
        super(1);
        this.fragment = profileFragment;
    }

    @Override
    public Unit invoke(String text) {
        Intrinsics.checkNotNullParameter(text, "it");
        if (!this.fragment.getMyApplication().isNetworkAvailable() || !MyApplication.isConnected) {
            Toast.makeText(this.fragment.getContext(), this.fragment.getContext().getString(R.string.not_allowed_while_offline), Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }
        TextView textView = (TextView) this.fragment.findChildViewById(R.id.textViewDescription);
        Intrinsics.checkNotNullExpressionValue(textView, "textViewDescription");
        textView.setText(text);
        User user = this.fragment.getMyApplication().liveUser.getValue();
        if (user != null) {
            user.setDescription(text);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DescriptionSaveJob(user, null, this, text));
            FirebaseManager.INSTANCE.saveUserProperty(user.getId(), "description", user.getDescription());
        }
        return Unit.INSTANCE;
    }
}
