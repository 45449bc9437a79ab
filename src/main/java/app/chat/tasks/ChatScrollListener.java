/*
 * Loads more chat items when the user scrolls up close to the end of the loaded list. onScrolled
 * reads the loading flags, layout manager and adapter from ChatActivity. Once the visible range
 * reaches the threshold, it posts a task that launches LoadMoreChats in the activity's lifecycle
 * scope.
 */
package app.chat.tasks;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.zalvania.gamechat.activities.ChatActivity;

public final class ChatScrollListener extends RecyclerView.OnScrollListener {
    public final ChatActivity chatActivity;

    public ChatScrollListener(ChatActivity chatActivity) {
        super();
        this.chatActivity = chatActivity;

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Loading goes on only for an upward scroll (dy < 0) while both isLoading and
        // isAllLoaded are false.
        if (chatActivity.isLoading || dy >= 0 || chatActivity.isAllLoaded) return;

        // getChildCount counts the item views currently laid out, not the adapter's size.
        int visibleItemCount = chatActivity.layoutManager.getChildCount();
        LinearLayoutManager layoutManager = chatActivity.layoutManager;
        // This returns -1 when no item is fully visible, which only lowers the sum below.
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Load more once the visible range reaches the last 30 items of the adapter
        if ((visibleItemCount + firstVisibleItem) < (chatActivity.getAdapter().getItemCount() - 30)) return;

        // Posting defers the launch until after this scroll callback has returned.
        recyclerView.post(new Runnable() {
                              @Override
                              public void run() {
                                  // The empty context keeps the lifecycle scope's own dispatcher,
                                  // and the coroutine is cancelled when the activity's lifecycle
                                  // is destroyed.
                                  BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadMoreChats(chatActivity));
                              }
                          }
        );
    }
}
