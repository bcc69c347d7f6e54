package im.fenqi.common.binding.viewadapter.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * RecyclerView binding adapters, called by the generated bindings.
 */
public class RecyclerViewBindingAdapter {

    public static void setMultiAdapter(RecyclerView recyclerView, MultiTypeAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
