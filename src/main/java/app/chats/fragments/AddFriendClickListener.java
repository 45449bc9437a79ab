package app.chats.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalvania.gamechat.activities.AddFriendActivity;

import app.typeconverter.TransitionUtils;

public final class AddFriendClickListener implements View.OnClickListener {

    public final FriendsFragment fragment;

    public AddFriendClickListener(FriendsFragment friendsFragment) {
        this.fragment = friendsFragment;
    }

    @Override
    public final void onClick(View view) {
        FriendsFragment friendsFragment = this.fragment;
        Activity activity = friendsFragment.k();
        r.o.c.g.c(activity);
        r.o.c.g.d(activity, "activity!!");
        Intent intent = new Intent(activity, AddFriendActivity.class);
        r.o.c.g.e(intent, "$receiver");
        activity.startActivity(intent);
        m.m.a.e k = friendsFragment.k();
        r.o.c.g.c(k);
        r.o.c.g.d(k, "activity!!");
        TransitionUtils.applyTransition(k);
    }
}
