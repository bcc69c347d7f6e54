/*
 * RecyclerView adapter that shows each string of an array as one row with a title, in array order.
 * The array reference is kept as given, and there is no method to replace it.
 */
package im.fenqi.jd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.fenqi.jd.R;

public class LevelUpAdapter extends RecyclerView.Adapter<LevelUpAdapter.LevelUpHolder> {
    private String[] items;

    public LevelUpAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(LevelUpHolder holder, int position) {
        // The position indexes the array directly, so rows follow array order.
        String item = items[position];
        holder.title.setText(item);
    }

    @Override
    public LevelUpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_level_up_dialog_list_item, parent, false);
        return new LevelUpHolder(v);
    }

    class LevelUpHolder extends RecyclerView.ViewHolder {
        TextView title;

        LevelUpHolder(View itemView) {
            super(itemView);
            // The row layout must contain tv_title, because binding sets text on it without a null
            // check.
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
