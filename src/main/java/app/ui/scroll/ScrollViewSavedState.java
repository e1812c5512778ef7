package app.ui.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import result.ParcelCreator;

public final class ScrollViewSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<ScrollViewSavedState> CREATOR = new ParcelCreator(3);
    public int scrollPosition;

    /**
     * Reads in the same order writeToParcel writes: the superclass state first, then the scroll
     * position.
     */
    public ScrollViewSavedState(Parcel parcel) {
        super(parcel);
        this.scrollPosition = parcel.readInt();
    }

    @Override
    public final String toString() {
        return "HorizontalScrollView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " scrollPosition=" + this.scrollPosition + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.scrollPosition);
    }
}
