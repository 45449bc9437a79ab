package app.chats.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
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
        FriendFragment friendsFragment = this.fragment;
        Activity activity = friendsFragment.getActivity();
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        Intent intent = new Intent(activity, AddFriendActivity.class);
        Intrinsics.checkNotNullParameter(intent, "$receiver");
        activity.startActivity(intent);
        FragmentActivity k = friendsFragment.getActivity();
        Intrinsics.checkNotNull(k);
        Intrinsics.checkNotNullExpressionValue(k, "activity!!");
        TransitionUtils.applyOpenTransition(k);
    }
}
