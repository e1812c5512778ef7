package enums;

import java.util.List;

/** kotlin.enums.EnumEntries (an enum's entries as a list) under the name the decompiled files use. */
public interface EntryCollection<E extends Enum<E>> extends List<E> {
}
