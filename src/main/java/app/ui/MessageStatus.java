package app.ui;

import enums.EntryCollection;
import enums.EntryList;

/**
 * Delivery state of an outgoing chat message.
 */
public enum MessageStatus {
    SENDING,
    SENT,
    FAILED;

    /**
     * Built once from values(), so its order follows the declaration order above.
     */
    public static final EntryList $ENTRIES = new EntryList(values());

    public static EntryCollection getEntries() {
        return $ENTRIES;
    }
}
