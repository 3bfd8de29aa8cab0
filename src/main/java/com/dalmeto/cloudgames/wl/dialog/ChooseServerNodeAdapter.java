/*
 * Binds server nodes to rows that show the name, the ping in ms, a ping-based status and a radio
 * mark. The list is held as given, and its items are changed on click. The tapped row becomes the
 * only selected node; the optional listener is told first, then every row is redrawn.
 */
package com.dalmeto.cloudgames.wl.dialog;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmeto.cloudgames.wl.R;
import com.dalmeto.cloudgames.wl.bean.ItemServerNode;

import java.util.List;

public class ChooseServerNodeAdapter extends RecyclerView.Adapter<ChooseServerNodeAdapter.ViewHolder> {

    private List<ItemServerNode> mServerNodeList;


    public ChooseServerNodeAdapter(List<ItemServerNode> list) {
        mServerNodeList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pppc_item_choose_server_node, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {

        final ItemServerNode serverNode = mServerNodeList.get(pos);

        holder.tvNodeName.setText(serverNode.getNodeName());

        Resources resources = holder.itemView.getResources();
        // Ping bands: below 50 is idle, 50 to 99 is busy, and 100 or more is full; for example, 72
        // ms gets the busy color and the second status text.
        if (serverNode.getPingResult() < 50) {
            holder.tvNodePing.setTextColor(resources.getColor(R.color.server_status_idle));
            holder.tvNodeStatus.setTextColor(resources.getColor(R.color.server_status_idle));
            holder.tvNodeStatus.setText(holder.tvNodeName.getContext().getString(R.string.pppc_dialog_choose_server_node_status1));
        } else if (serverNode.getPingResult() < 100) {
            holder.tvNodePing.setTextColor(resources.getColor(R.color.server_status_busy));
            holder.tvNodeStatus.setTextColor(resources.getColor(R.color.server_status_busy));
            holder.tvNodeStatus.setText(holder.tvNodeName.getContext().getString(R.string.pppc_dialog_choose_server_node_status2));
        } else {
            holder.tvNodePing.setTextColor(resources.getColor(R.color.server_status_full));
            holder.tvNodeStatus.setTextColor(resources.getColor(R.color.server_status_full));
            holder.tvNodeStatus.setText(holder.tvNodeName.getContext().getString(R.string.pppc_dialog_choose_server_node_status3));
        }
        holder.tvNodePing.setText(serverNode.getPingResult() + "ms");

        // The radio state comes from the node's own selected flag, so a rebind shows the last
        // click.
        holder.ivRadio.setSelected(serverNode.isSelected());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener receives the node and the position captured at bind time, before
                // the selection flags change.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(serverNode, pos);
                }
                selectedNode(pos);
                // A full refresh is needed because the radio of the previously selected row must
                // also clear.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return mServerNodeList.size();
    }


    /**
     * Holds the four row views, found once for each inflated item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvNodeName;
        final TextView tvNodePing;
        TextView tvNodeStatus;
        ImageView ivRadio;

        public ViewHolder(View view) {
            super(view);

            tvNodeName = view.findViewById(R.id.tv_server_node_name);
            tvNodePing = view.findViewById(R.id.tv_server_node_ping);
            tvNodeStatus = view.findViewById(R.id.tv_server_node_status);
            ivRadio = view.findViewById(R.id.iv_radio);
        }
    }

    /**
     * Optional; rows still update their selection when no listener is set.
     */
    private OnItemClickListener mOnItemClickListener;

    interface OnItemClickListener {
        void onItemClick(ItemServerNode pos, int index);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Sets selected on the node at pos and clears it on every other node, so at most one node is
     * selected; a pos outside the list clears them all.
     */
    private void selectedNode(int pos) {
        for (int i = 0; i < mServerNodeList.size(); i++) {
            ItemServerNode node = mServerNodeList.get(i);
            if (i == pos) {
                node.setSelected(true);
            } else {
                node.setSelected(false);
            }
        }
    }

}
