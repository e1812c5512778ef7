package app.ui;

/**
 * One message of a chat room as chat/messages returns it; type "system" marks a notice from the
 * server rather than from either user.
 */
public final class ChatRoomMessage {
    public final int id;
    public final int senderId;
    public final String message;
    public final String type;
    public final String createdAt;

    public ChatRoomMessage(int id, int senderId, String message, String type, String createdAt) {
        this.id = id;
        this.senderId = senderId;
        this.message = message;
        this.type = type;
        this.createdAt = createdAt;
    }

    /**
     * The constant is compared first, so a null type gives false instead of throwing.
     */
    public final boolean isSystem() {
        return "system".equals(this.type);
    }
}
