package app.chats.fragments;

import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;

/** Applies a new user name while online; otherwise shows an offline notice. */
public final class UsernameChangeHandler extends r.o.c.h implements r.o.b.l_2<String, r.k_2> {

    public final ProfileFragment fragment;

    public UsernameChangeHandler(ProfileFragment profileFragment) {
        super(1);
        this.fragment = profileFragment;
    }

    @Override
    public r.k_2 c(String str) {
        String str2 = str;
        r.o.c.g.e(str2, "it");
        if (!this.fragment.getMyApplication().isNetworkAvailable() || !MyApplication.statusSyncEnabled) {
            Toast.makeText(this.fragment.o(), this.fragment.o().getString(R.string.not_allowed_while_offline), 0).show();
            return r.k_2.a;
        }
        TextView textView = (TextView) this.fragment.findChildViewById(R.id.textViewUsername);
        r.o.c.g.d(textView, "textViewUsername");
        textView.setText(str2);
        User user = this.fragment.getMyApplication().liveUser.d();
        if (user != null) {
            user.setName(str2);
            n.d.b.c.a.S(m.p.l_2.a(this.fragment), k.a.l0.b_3, null, new UsernameSaveJob(user, null, this, str2), 2, null);
            FirebaseManager.INSTANCE.saveUserProperty(user.getId(), "name", user.getName());
        }
        return r.k_2.a;
    }
}
