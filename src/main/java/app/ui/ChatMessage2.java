package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

public final class ChatMessage2 {
    public final String content;
    public final String role;

    /**
     * Content must not be null, while role is not checked, but hashCode later dereferences role.
     */
    public ChatMessage2(String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "content");
        this.role = str;
        this.content = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatMessage2)) {
            return false;
        }
        ChatMessage2 chatMessage2 = (ChatMessage2) obj;
        return Intrinsics.areEqual(this.role, chatMessage2.role) && Intrinsics.areEqual(this.content, chatMessage2.content);
    }

    @Override
    public final int hashCode() {
        // Combines the fields in the usual 31-multiplier pattern, which matches equals on the same
        // two fields.
        return this.content.hashCode() + (this.role.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ChatMessage(role=");
        sb.append(this.role);
        sb.append(", content=");
        return StringUtils.appendAndFinish(sb, this.content, ')');
    }
}
