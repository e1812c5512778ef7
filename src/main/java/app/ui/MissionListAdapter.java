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

    public MissionListAdapter(MissionListActivity missionListActivity, ArrayList arrayList, MissionItemCallback callback) {
        Intrinsics.checkNotNullParameter(arrayList, "items");
        this.items = arrayList;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(MissionViewHolder baseViewHolder, int i) {
        MissionViewHolder missionViewHolder = (MissionViewHolder) baseViewHolder;
        missionViewHolder.bind((MissionItem) this.items.get(i), this.callback);
    }

    @Override
    public final MissionViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_mission, recyclerView, false);
        Intrinsics.checkNotNull(inflate);
        return new MissionViewHolder(inflate);
    }
}
