package app.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenex.app.ChatRoomActivity;
import com.norrenex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat adapter. View type 0 inflates the sent bubble, receivedViewType (1) the received bubble,
 * and any other type the system bubble.
 */
public final class ChatMessageAdapter extends b1.g0_2 {
    public final List items;
    public final int receivedViewType;

    public ChatMessageAdapter(ChatRoomActivity chatRoomActivity, ArrayList arrayList) {
        u2.g_2.E(arrayList, "items");
        this.items = arrayList;
        this.receivedViewType = 1;
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    @Override
    public final int c(int i) {
        // Reading the item's view type always throws here, so the list must stay empty.
        a.h_2.q(this.items.get(i));
        throw null;
    }

    @Override
    public final void e(b1.g1 baseViewHolder, int i) {
        // Binding always throws for every holder type, whatever the item.
        a.h_2.q(this.items.get(i));
        if (baseViewHolder instanceof ChatTimestampViewHolder) {
            ChatTimestampViewHolder chatTimestampViewHolder = (ChatTimestampViewHolder) baseViewHolder;
            u2.g_2.E(null, "msg");
            throw null;
        }
        if (baseViewHolder instanceof ChatBubbleViewHolder) {
            ChatBubbleViewHolder chatBubbleViewHolder = (ChatBubbleViewHolder) baseViewHolder;
            u2.g_2.E(null, "msg");
            throw null;
        }
        if (baseViewHolder instanceof SystemMessageViewHolder) {
            SystemMessageViewHolder systemMessageViewHolder = (SystemMessageViewHolder) baseViewHolder;
            u2.g_2.E(null, "msg");
            throw null;
        }
    }

    @Override
    public final b1.g1 f(RecyclerView recyclerView, int i) {
        u2.g_2.E(recyclerView, "parent");
        if (i == 0) {
            // The sent-bubble layout is paired with ChatTimestampViewHolder, so keep the holder
            // and layout in step when changing either one.
            View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_chat_bubble_sent, recyclerView, false);
            u2.g_2.A(inflate);
            return new ChatTimestampViewHolder(this, inflate);
        }
        if (i == this.receivedViewType) {
            View inflate2 = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_chat_bubble_received, recyclerView, false);
            u2.g_2.A(inflate2);
            return new ChatBubbleViewHolder(this, inflate2);
        }
        View inflate3 = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_chat_bubble_system, recyclerView, false);
        u2.g_2.A(inflate3);
        return new SystemMessageViewHolder(inflate3);
    }
}
