/*
 * Builds an item decoration for a given RecyclerView on demand.
 */
package im.fenqi.common.binding.viewadapter.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public interface DecorationFactory {
    
    RecyclerView.ItemDecoration create(RecyclerView recyclerView);
    
}
