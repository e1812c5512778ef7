/*
 * Holds one mission chat message as a role and a content string, with value equality over both
 * fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

public final class MissionChatMessage {
    public final String content;
    public final String role;

    /**
     * Only content is checked for null; role is stored as given.
     */
    public MissionChatMessage(String role, String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.role = role;
        this.content = content;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MissionChatMessage)) {
            return false;
        }
        MissionChatMessage other = (MissionChatMessage) obj;
        return Intrinsics.areEqual(this.role, other.role) && Intrinsics.areEqual(this.content, other.content);
    }

    @Override
    public final int hashCode() {
        // The factor 31 mixes role into the hash, so swapping the two strings usually gives a
        // different value.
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
