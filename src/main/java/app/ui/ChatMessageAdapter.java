/*
 * Shows a ChatRoomActivity's messages in a RecyclerView with three row kinds. getItemViewType
 * sorts each message into system, received or sent by comparing its sender with the activity's
 * partnerId. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * hands the message to whichever holder class it gets. The message list is the caller's own list
 * object, so its owner must call the adapter's notify methods after changing it.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenex.app.ChatRoomActivity;
import com.norrenex.app.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ChatRoomActivity activity;
    /**
     * Keeps the reference that was passed in, so edits the owner makes to that list are what the
     * adapter shows once notified.
     */
    public final List items;
    /**
     * View type code for partner messages. Sent messages use 0 and system notices use 2, and
     * onCreateViewHolder must branch on these same codes.
     */
    public final int receivedViewType;

    public ChatMessageAdapter(ChatRoomActivity chatRoomActivity, ArrayList items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.receivedViewType = 1;
        this.activity = chatRoomActivity;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // System notices use the system bubble; the partner's messages the received one, all
        // others (this user's) the sent one.
        ChatRoomMessage msg = (ChatRoomMessage) this.items.get(position);
        if (msg.isSystem()) {
            return 2;
        }
        // For example, with partnerId 7, a non-system message from sender 7 gets type 1 and one
        // from any other sender gets type 0.
        return msg.senderId == this.activity.partnerId ? this.receivedViewType : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatRoomMessage msg = (ChatRoomMessage) this.items.get(position);
        // Binding goes by the holder's class, not the view type, so each check is tried and a
        // holder is bound by whichever checks it passes.
        if (holder instanceof SentBubbleViewHolder) {
            SentBubbleViewHolder sentHolder = (SentBubbleViewHolder) holder;
            Intrinsics.checkNotNullParameter(msg, "msg");
            sentHolder.bind(msg);
        }
        if (holder instanceof ReceivedBubbleViewHolder) {
            ReceivedBubbleViewHolder receivedHolder = (ReceivedBubbleViewHolder) holder;
            Intrinsics.checkNotNullParameter(msg, "msg");
            receivedHolder.bind(msg);
        }
        if (holder instanceof SystemMessageViewHolder) {
            SystemMessageViewHolder systemHolder = (SystemMessageViewHolder) holder;
            Intrinsics.checkNotNullParameter(msg, "msg");
            systemHolder.bind(msg);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        if (viewType == 0) {
            // The sent-bubble layout is paired with SentBubbleViewHolder, so keep the holder
            // and layout in step when changing either one.
            View sentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_bubble_sent, parent, false);
            Intrinsics.checkNotNull(sentView);
            // The sent and received holders take the adapter as well as the view, while the system
            // holder takes only the view.
            return new SentBubbleViewHolder(this, sentView);
        }
        if (viewType == this.receivedViewType) {
            View receivedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_bubble_received, parent, false);
            Intrinsics.checkNotNull(receivedView);
            return new ReceivedBubbleViewHolder(this, receivedView);
        }
        // Any view type other than 0 and the received code falls through to the system layout.
        View systemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_bubble_system, parent, false);
        Intrinsics.checkNotNull(systemView);
        return new SystemMessageViewHolder(systemView);
    }
}
