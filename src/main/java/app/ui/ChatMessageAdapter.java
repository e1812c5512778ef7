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

/**
 * Chat adapter. View type 0 inflates the sent bubble, receivedViewType (1) the received bubble,
 * and any other type the system bubble.
 */
public final class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ChatRoomActivity activity;
    public final List items;
    public final int receivedViewType;

    public ChatMessageAdapter(ChatRoomActivity chatRoomActivity, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "items");
        this.items = arrayList;
        this.receivedViewType = 1;
        this.activity = chatRoomActivity;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // System notices use the system bubble; the partner's messages the received one, all
        // others (this user's) the sent one.
        ChatRoomMessage msg = (ChatRoomMessage) this.items.get(i);
        if (msg.isSystem()) {
            return 2;
        }
        return msg.senderId == this.activity.partnerId ? this.receivedViewType : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        ChatRoomMessage msg = (ChatRoomMessage) this.items.get(i);
        if (baseViewHolder instanceof ChatTimestampViewHolder) {
            ChatTimestampViewHolder chatTimestampViewHolder = (ChatTimestampViewHolder) baseViewHolder;
            Intrinsics.checkNotNullParameter(msg, "msg");
            chatTimestampViewHolder.bind(msg);
        }
        if (baseViewHolder instanceof ChatBubbleViewHolder) {
            ChatBubbleViewHolder chatBubbleViewHolder = (ChatBubbleViewHolder) baseViewHolder;
            Intrinsics.checkNotNullParameter(msg, "msg");
            chatBubbleViewHolder.bind(msg);
        }
        if (baseViewHolder instanceof SystemMessageViewHolder) {
            SystemMessageViewHolder systemMessageViewHolder = (SystemMessageViewHolder) baseViewHolder;
            Intrinsics.checkNotNullParameter(msg, "msg");
            systemMessageViewHolder.bind(msg);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        if (i == 0) {
            // The sent-bubble layout is paired with ChatTimestampViewHolder, so keep the holder
            // and layout in step when changing either one.
            View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_chat_bubble_sent, recyclerView, false);
            Intrinsics.checkNotNull(inflate);
            return new ChatTimestampViewHolder(this, inflate);
        }
        if (i == this.receivedViewType) {
            View inflate2 = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_chat_bubble_received, recyclerView, false);
            Intrinsics.checkNotNull(inflate2);
            return new ChatBubbleViewHolder(this, inflate2);
        }
        View inflate3 = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_chat_bubble_system, recyclerView, false);
        Intrinsics.checkNotNull(inflate3);
        return new SystemMessageViewHolder(inflate3);
    }
}
