package enums;

import java.util.AbstractList;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** kotlin.enums.EnumEntriesKt.enumEntries(values()) under the name the decompiled files use. */
public final class EntryList<E extends Enum<E>> extends AbstractList<E> implements EntryCollection<E> {
    private final EnumEntries<E> entries;

    public EntryList(E[] values) {
        this.entries = EnumEntriesKt.enumEntries(values);
    }

    @Override
    public E get(int index) {
        return this.entries.get(index);
    }

    @Override
    public int size() {
        return this.entries.size();
    }
}
