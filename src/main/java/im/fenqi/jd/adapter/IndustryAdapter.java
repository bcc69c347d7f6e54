/*
 * ListView adapter for Industry entries in which entries can be marked as selected. Item type 0
 * (the default) uses the work card layout and shows selection with a background color; type 1 uses
 * the job layout and shows an indicator and a colored title. setSelectedItem flags the entries
 * whose value equals a code and returns an index for the caller. The constructor and updateData
 * copy entries into the adapter's own list, so later changes to the caller's list are not seen.
 */
package im.fenqi.jd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import im.fenqi.jd.R;
import im.fenqi.jd.model.Industry;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdapter extends BaseAdapter {

    private List<Industry> items;
    private int itemType = 0;

    public IndustryAdapter(List<Industry> list) {
        items = new ArrayList<>();
        this.items.clear();
        this.items.addAll(list);
    }

    /**
     * Any type other than 1 falls back to the work card layout.
     */
    private int getLayoutRes() {
        switch (itemType) {
            case 0:
            default:
                return R.layout.workcard_list_item;
            case 1:
                return R.layout.job_list_item;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Views and the holder are created only when nothing is recycled; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
            holder = new ItemHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            // The indicator is dereferenced only for type 1, so the type 0 layout does not need to
            // contain it.
            holder.indicator = convertView.findViewById(R.id.select_indicator);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.title.setText(items.get(position).getValueDescription());

        boolean selected = items.get(position).isSelected();

        switch (itemType) {
            case 0:
                // Type 0 uses bg_color_common for a selected row and bg_color_white otherwise.
                convertView.setBackgroundColor(convertView.getResources().getColor(selected ? R.color.bg_color_common : R.color.bg_color_white));
                break;
            case 1:
                // Type 1 uses list_item_press_color for the title and shows the indicator when
                // selected; otherwise it uses text_color_common_dark and hides the indicator.
                int color = convertView.getResources().getColor(selected ? R.color.list_item_press_color : R.color.text_color_common_dark);
                holder.indicator.setVisibility(selected ? View.VISIBLE : View.GONE);
                holder.title.setTextColor(color);
                break;
        }

        return convertView;
    }

    /**
     * Set this before views are created: a recycled convertView keeps the layout it was first
     * inflated with.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int setSelectedItem(int code) {
        // Returns 0 when no entry matches. Values are compared with ==, every entry with that
        // value is flagged, and for duplicates the index of the last match is returned.
        int selectedIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            Industry industry = items.get(i);
            boolean selected = industry.getValue() == code;
            industry.setSelected(selected);
            if (selected) {
                selectedIndex = i;
            }
        }
        notifyDataSetChanged();
        return selectedIndex;
    }

    public void updateData(List<Industry> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    static class ItemHolder {
        TextView title;
        View indicator;
    }
}
