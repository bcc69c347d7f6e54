/*
 * Shows VIP level rewards as a list in which each row has a name and a logo loaded with Glide. It
 * passes a container to FullSpanListAdapter, so span decisions are measured against that
 * container's width rather than against each row's current parent. Rows are created in
 * onCreateHolder and filled in bindReward, both overriding hooks of the base list adapter. The
 * header and footer hooks do nothing, because the container constructor sets up neither.
 */
package im.fenqi.jd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import im.fenqi.jd.R;
import im.fenqi.jd.model.VipLevelInfo;

import java.util.List;

public class RewardAdapter extends FullSpanListAdapter<VipLevelInfo.Reward> {
    private LayoutInflater inflater;

    public RewardAdapter(Context context, ViewGroup container, List<VipLevelInfo.Reward> list) {
        super(list, container);
        initInflater(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The inflater cached at construction is used, so every row is inflated against the
        // context given to the constructor.
        return new RewardHolder(inflater.inflate(R.layout.layout_level_rewards_list_item, parent, false));
    }

    private void initInflater(Context context, List<VipLevelInfo.Reward> list) {
        // Only the context is used here.
        inflater = LayoutInflater.from(context);
    }


    private class RewardHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public RewardHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_reward);
            title = (TextView) itemView.findViewById(R.id.tv_reward);
        }


    }

    @Override
    protected void bindReward(RecyclerView.ViewHolder holder, VipLevelInfo.Reward item, int position) {
        RewardHolder h = (RewardHolder) holder;
        h.title.setText(item.getName());
        // Glide is tied to the row's context and loads the logo URL into the icon view.
        Glide.with(h.itemView.getContext()).load(item.getLogoUrl()).into(h.icon);

        // Item is clickable but has no action attached
        h.itemView.setOnClickListener(v -> {
        });

    }

    @Override
    protected void onHeaderAttached(View header) {

    }

    @Override
    protected void onFooterAttached(View footer) {

    }
}
