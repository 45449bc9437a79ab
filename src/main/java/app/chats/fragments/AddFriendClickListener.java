package app.chats.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

import com.zalvania.gamechat.activities.AddFriendActivity;

import app.typeconverter.TransitionUtils;

public final class AddFriendClickListener implements View.OnClickListener {

    public final FriendFragment fragment;

    public AddFriendClickListener(FriendFragment friendsFragment) {
        this.fragment = friendsFragment;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = fragment.getActivity();
        Intrinsics.checkNotNull(activity);
        Intent intent = new Intent(activity, AddFriendActivity.class);
        activity.startActivity(intent);
        TransitionUtils.applyOpenTransition(activity);
    }
}
