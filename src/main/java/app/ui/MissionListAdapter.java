/*
 * Binds a list of MissionItem rows into RecyclerView cards. onCreateViewHolder inflates
 * item_mission into a MissionViewHolder. onBindViewHolder passes the item at that position and the
 * one callback shared by all rows to the holder's bind.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenex.app.MissionListActivity;
import com.norrenex.app.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mission list adapter with a single row layout; a tapped row goes to the callback.
 */
public final class MissionListAdapter extends RecyclerView.Adapter<MissionViewHolder> {
    public final List items;
    public final MissionItemCallback callback;

    public MissionListAdapter(MissionListActivity missionListActivity, ArrayList items, MissionItemCallback callback) {
        Intrinsics.checkNotNullParameter(items, "items");
        // The list is held by reference, so changes made by its owner appear only after a notify
        // call.
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(MissionViewHolder holder, int position) {
        MissionViewHolder missionViewHolder = (MissionViewHolder) holder;
        missionViewHolder.bind((MissionItem) this.items.get(position), this.callback);
    }

    @Override
    public final MissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches rows itself. The root of
        // item_mission must be a MaterialCardView, since MissionViewHolder casts it to one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission, parent, false);
        Intrinsics.checkNotNull(view);
        return new MissionViewHolder(view);
    }
}
