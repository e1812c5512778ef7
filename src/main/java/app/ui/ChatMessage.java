/*
 * Holds one chat entry whose fields are all fixed except status, which stays writable so a message
 * can change state after it is built. Equality, hashing and the text form all cover the same four
 * fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMessage {
    public final String content;
    public final boolean isUser;
    public MessageStatus status;
    public final long timestamp;

    /**
     * A null content or status is rejected at once by the Kotlin null check; isUser and timestamp
     * are primitives and accept any value.
     */
    public ChatMessage(String content, boolean isUser, long timestamp, MessageStatus status) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(status, "status");
        this.content = content;
        this.isUser = isUser;
        this.timestamp = timestamp;
        this.status = status;
    }

    /**
     * Shorthand for a message with isUser false and status SENT.
     */
    public ChatMessage(String content, long timestamp) {
        this(content, false, timestamp, MessageStatus.SENT);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMessage)) {
            return false;
        }
        ChatMessage chatMessage = (ChatMessage) obj;
        return Intrinsics.areEqual(this.content, chatMessage.content) && this.isUser == chatMessage.isUser && this.timestamp == chatMessage.timestamp && this.status == chatMessage.status;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 as ((content hash * 31 + isUser) * 31 + timestamp
        // hash) * 31 + status hash, where isUser adds 1 or 0; since status is writable, changing
        // it changes the hash.
        return this.status.hashCode() + ((Long.hashCode(this.timestamp) + (((this.content.hashCode() * 31) + (this.isUser ? 1 : 0)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ChatMessage(content=" + this.content + ", isUser=" + this.isUser + ", timestamp=" + this.timestamp + ", status=" + this.status + ")";
    }
}
