/*
 * Observes the current user and rebuilds the friend list shown by FriendFragment's adapter. With
 * no friend ids it shows the empty-friends layout. When the network or the connection flag is
 * down, it only marks the cached entries offline. Otherwise it starts one lookup per friend id,
 * all sharing one list, counter and change flag, so FriendLookupCallback can tell when the last
 * friend has arrived and whether the adapter needs new data.
 */
package app.chats.fragments;

import android.util.Log;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvania.gamechat.MyApplication;
import com.zalvania.gamechat.R;
import com.zalvania.gamechat.models.FirebaseManager;
import com.zalvania.gamechat.models.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import androidx.lifecycle.Observer;
import java.util.Collections;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;

public final class FriendsSetup implements Observer<User> {
    // 引用外部Fragment，用于更新UI及获取环境
    public final FriendFragment fragment;

    public FriendsSetup(FriendFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 当前用户数据变化时的回调方法。
     * <p>
     * 负责根据当前用户的好友列表，从Firebase读取详细用户信息并展示在适配器中。
     * <p>
     * 如果没有好友，将显示空信息状态视图。
     *
     * @param currentUser 当前登录的用户对象，包含 friendsAndStatus 字段
     */
    @Override
    public void onChanged(User currentUser) {
        Set<String> friendIds = currentUser.getFriendsAndStatus().keySet(); // 好友ID集合

        // 如果没有好友，显示"无好友"视图，并将适配器数据清空
        if (friendIds.isEmpty()) {
            // 直接调用 adapter 的 updateUsers 方法更新视图
            FriendFragment.getAdapter(this.fragment).updateUsers(Collections.emptyList(),            // 好友列表为空
                    (ConstraintLayout) this.fragment.findChildViewById(R.id.layoutNoFriends));
        } else {
            // 有好友，开始逐一查询详细信息并更新适配器
            Log.i(this.fragment.TAG, "setUpFriends: " + friendIds);

            // 检查网络状态及状态同步开关，不满足时将好友置为offline并刷新
            MyApplication app = this.fragment.getMyApplication();           // 获取应用
            // If either check fails, the fetch is skipped entirely. Only users already held by the
            // adapter are changed, so no new friend details are loaded on this path.
            if (!app.isNetworkAvailable() || !MyApplication.isConnected) {
                for (User eachFriend : FriendFragment.getAdapter(this.fragment).users) {
                    eachFriend.setStatus("offline");
                }
                // 通知适配器的观察者数据已变化
                FriendFragment.getAdapter(this.fragment).notifyDataSetChanged();
            } else {

                // 逐一通过Firebase查询每个好友详细信息，通过回调函数处理
                ArrayList friendListDetailed = new ArrayList(); // 存储好友详细信息的空ArrayList

                // 使用 Ref， 计数器和标志变量
                IntRef friendCounter = new IntRef();
                // A fresh counter, flag and list are made on each onChanged call, so lookups
                // started by one refresh never count toward another.
                friendCounter.element = 0;
                BooleanRef flagFriendChange = new BooleanRef();
                flagFriendChange.element = false;

                // 遍历每个好友id，通过回调函数把查询到的好友加入列表，并对比新旧好友信息标记变化
                Iterator iterator = friendIds.iterator();
                while (iterator.hasNext()) {
                    String friendId = (String) iterator.next();
                    /*
                     * 这里通过传入 FriendLookupCallback 将详细好友数据追加到 friends 列表中。
                     * 每当从后端查询到一个新的好友数据后，就通过回调函数进行处理。
                     */
                    FirebaseManager manager = FirebaseManager.INSTANCE;
                    FriendLookupCallback callback = new FriendLookupCallback(
                            this, friendCounter, friendListDetailed,
                            friendId, currentUser,
                            flagFriendChange, friendIds);
                    // Each callback gets the same shared objects. Because the callback re-sorts on
                    // every arrival, the final list order does not depend on the order in which
                    // lookups complete.
                    manager.getUserByIdThenDo(friendId, callback, null);
                }
            }
        }
    }
}
