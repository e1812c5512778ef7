package app.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrenex.app.MissionListActivity;
import com.norrenex.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Mission list adapter with a single row layout. The callback argument is not stored.
 */
public final class MissionListAdapter extends b1.g0_2 {
    public final List items;

    public MissionListAdapter(MissionListActivity missionListActivity, ArrayList arrayList, MissionItemCallback callback) {
        u2.g_2.E(arrayList, "items");
        this.items = arrayList;
    }

    @Override
    public final int a() {
        return this.items.size();
    }

    @Override
    public final void e(b1.g1 baseViewHolder, int i) {
        MissionViewHolder missionViewHolder = (MissionViewHolder) baseViewHolder;
        // Binding always throws for any item, so the list must stay empty.
        a.h_2.q(this.items.get(i));
        throw null;
    }

    @Override
    public final b1.g1 f(RecyclerView recyclerView, int i) {
        u2.g_2.E(recyclerView, "parent");
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_mission, recyclerView, false);
        u2.g_2.A(inflate);
        return new MissionViewHolder(inflate);
    }
}
