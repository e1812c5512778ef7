package app.ui;

/**
 * One row of the mission list as missions/list returns it; status is "completed", "in_progress"
 * or "pending".
 */
public final class MissionItem {
    public final int id;
    public final String title;
    public final String subtitle;
    public final String style;
    public final String status;

    public MissionItem(int id, String title, String subtitle, String style, String status) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.style = style;
        this.status = status;
    }

    /**
     * Only the exact lowercase "completed" counts. The literal is the receiver, so a null status
     * returns false instead of throwing.
     */
    public final boolean isCompleted() {
        return "completed".equals(this.status);
    }
}
