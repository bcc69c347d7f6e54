/*
 * RecyclerView adapter that lists permissions, each row showing an icon, a title and a description
 * read directly from the fields of a PermissionInfo. The list reference is kept rather than
 * copied, so changes to it appear only after the caller notifies the adapter.
 */
package im.fenqi.jd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import im.fenqi.jd.R;
import im.fenqi.jd.model.PermissionInfo;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionHolder> {
    private List<PermissionInfo> permissions;

    public PermissionAdapter(List<PermissionInfo> permissions) {
        this.permissions = permissions;
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }

    @Override
    public void onBindViewHolder(PermissionHolder holder, int position) {
        PermissionInfo permissionInfo = permissions.get(position);
        // The icon field is passed to setImageResource, so it must hold a drawable resource id.
        holder.icon.setImageResource(permissionInfo.icon);
        holder.title.setText(permissionInfo.title);
        holder.desc.setText(permissionInfo.desc);

    }

    @Override
    public PermissionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new PermissionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_permission_dialog_list_item, parent, false));
    }

    class PermissionHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView title;
        TextView desc;

        PermissionHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder, so binding only sets content.
            icon = (ImageView)  itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            desc = (TextView)  itemView.findViewById(R.id.tv_desc);
        }
    }
}
