/*
 * Handles one fetched friend within a refresh started by FriendsSetup. One instance is created per
 * friend id, and all instances from the same refresh share one list, counter and change flag. Each
 * arrival appends the friend to the shared list, re-sorts it, and compares the friend with the
 * adapter's current users to decide whether the display is stale. Only the arrival that brings the
 * counter up to the number of friend ids may push the list to the adapter, and only if some
 * arrival has set the flag.
 */
package app.chats.fragments;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.UserRecyclerAdapter;

import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// ============================================================
// === Lambda 回调：将查询到的好友加入列表，全部获取完成后更新适配器 ===
// ============================================================
public final class FriendLookupCallback extends Lambda<Unit> implements Function1<User, Unit> {
    /**
     * Shared by all callbacks of one refresh. Once any arrival sets it to true it is never cleared
     * here, so the final arrival still triggers the update even if its own friend is unchanged.
     */
    public final BooleanRef changedFlag;
    /**
     * Counts arrivals across the whole refresh and is compared with friendIds.size() to detect the
     * last one.
     */
    public final IntRef friendCounter;
    public final List friends;
    public final String friendId;
    public final User currentUser;
    public final FriendsSetup outer;
    public final Set friendIds;

    public FriendLookupCallback(FriendsSetup outer, IntRef friendCounter, List friends,
                                String friendId, User currentUser, BooleanRef changedFlag, Set friendIds) {
        super(1);
        this.outer = outer;
        this.friendCounter = friendCounter;
        this.friends = friends;
        this.friendId = friendId;
        this.currentUser = currentUser;
        this.changedFlag = changedFlag;
        this.friendIds = friendIds;
    }

    @Override
    public Unit invoke(User friendDetail) {
        Intrinsics.checkNotNullParameter(friendDetail, "friend");
        // Incremented before the completion check below. With three friend ids the count runs 1,
        // 2, 3, and only the third call can update the adapter.
        ++this.friendCounter.element;
        this.friends.add(friendDetail);
        Log.i(this.outer.fragment.TAG, "setUpFriends: " + this.friendId);

        // 对好友列表进行排序
        CollectionsKt.sortWith(this.friends, new NameTiebreakComparator(new StatusComparator()));

        // 获取当前好友列表中已缓存的用户对象
        User myUser = this.currentUser;
        Intrinsics.checkNotNullExpressionValue(myUser, "myUser");
        UserRecyclerAdapter adapter = FriendFragment.getAdapter(this.outer.fragment);
        // The adapter is read from the fragment; if it was never assigned, this throws instead of
        // continuing.
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        List<User> cachedUsers = adapter.users;

        // 收集缓存用户的 ID
        ArrayList cachedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(cachedUsers, 10));
        Iterator<User> idIterator = cachedUsers.iterator();
        while (idIterator.hasNext()) {
            cachedIds.add(idIterator.next().getId());
        }

        boolean updateNeeded = false;

        // 判断缓存中是否有相同ID用户，若有则比较是否有名称/描述/头像/状态变化
        if (cachedIds.contains(friendDetail.getId())) {
            User cachedUser = null;

            for (Iterator<User> iterator = cachedUsers.iterator(); iterator.hasNext(); ) {
                User candidate = iterator.next();
                if (Intrinsics.areEqual(candidate.getId(), friendDetail.getId())) {
                    cachedUser = candidate; // 找到缓存中对应的用户对象
                    break;
                }
            }
            // The contains check above guarantees a matching id, so this assertion holds.
            Intrinsics.checkNotNull(cachedUser);

            boolean namesDiffer = !Intrinsics.areEqual(cachedUser.getName(), friendDetail.getName());
            boolean descDiffer = !Intrinsics.areEqual(cachedUser.getDescription(), friendDetail.getDescription());
            boolean imageDiffer = !Intrinsics.areEqual(cachedUser.getImageUrl(), friendDetail.getImageUrl());
            boolean statusDiffer = !Intrinsics.areEqual(cachedUser.getStatus(), friendDetail.getStatus());

            if (namesDiffer || descDiffer || imageDiffer || statusDiffer) {
                updateNeeded = true; // 某些字段不同，标记需要更新
            }
        }

        // 检查好友数量是否有变化（有增删好友）
        boolean friendCountChanged = myUser.getFriendsAndStatus().keySet().size() != cachedUsers.size();

        // 如果存在字段变化或好友列表大小变化，则标记 changedFlag 为 true
        if (updateNeeded || friendCountChanged) {
            changedFlag.element = true;
        }

        // 当所有好友都已获取完成，并检测到变化时，更新适配器中显示的数据
        if (friendCounter.element == this.friendIds.size() && changedFlag.element) {
            // 更新已有用户列表，调用 RecyclerView 适配器的 updateUsers 方法
            FriendFragment.getAdapter(this.outer.fragment)
                    .updateUsers(this.friends,
                            (ConstraintLayout) this.outer.fragment.findChildViewById(R.id.layoutNoFriends));
        }

        return Unit.INSTANCE;
    }
}
