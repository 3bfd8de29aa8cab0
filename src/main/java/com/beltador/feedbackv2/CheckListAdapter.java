/*
 * Flattens a list of network-check groups into one RecyclerView list in which each group is a
 * header row followed by one row per sub-check. getItemCount rebuilds parentPos, the adapter
 * positions of the header rows, and getItemViewType, onBindViewHolder and both holders read that
 * list, so it must be current before binding. An optional NetCheckConfig overrides icons and
 * colors, and the bundled mipmap and color resources are used when it is absent or a value is
 * empty. Child rows show their sub-check's opStatus as a hidden, done, spinning or error icon,
 * with the error message for failures.
 */
package com.beltador.feedbackv2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltador.gamelib.model.bean.result.NetCheck;
import com.beltador.gamelib.model.bean.result.NetParent;
import com.beltador.gamelib.model.bean.result.NetSub;
import com.dalmeto.feedbackv2.Utils;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Groups in display order; getData returns this same list, not a copy.
     */
    private List<NetCheck> mData = new ArrayList<>();
    /**
     * Header row positions, where entry i is the header position of the i-th group that
     * getItemCount counted.
     */
    private List<Integer> parentPos = new ArrayList<>();
    private Context mContext;
    private NetCheckConfig mConfig;

    /**
     * Selects the _land layout variants for both row types.
     */
    private boolean isLand;

    public CheckListAdapter(boolean isLand, Context mContext) {
        this.isLand = isLand;
        this.mContext = mContext;
    }

    /**
     * Every sub-check is reset to WAITING before display; a null list is ignored and the old data
     * stays.
     */
    public void setData(List<NetCheck> list) {
        if (list != null) {
            for (NetCheck check : list) {
                for (NetSub subclass : check.parentclass.subclass) {
                    subclass.opStatus = NetSub.OpState.WAITING;
                }
            }
            mData = list;
            notifyDataSetChanged();
        }
    }

    public void setConfig(NetCheckConfig config) {
        this.mConfig = config;
    }

    public List<NetCheck> getData() {
        return mData;
    }

    /**
     * Returns the adapter position of sub, matched by identity, counting one row for each header.
     * Example: with groups of 2 and 3 sub-checks, the second sub-check of the first group yields
     * 2, because header 0 gives pos 1 and sub-check 0 gives pos 2. If sub is not found, the result
     * is the total row count, one past the last position.
     */
    public int getChildPos(NetSub sub) {
        int pos = 0;
        for (NetCheck check : mData) {
            pos++;
            for (NetSub sub1 : check.parentclass.subclass) {
                if (sub1 == sub) {
                    return pos;
                }
                pos++;
            }
        }
        return pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The line tint color is read from the config each time a holder is created, so a config
        // set later only affects new holders.
        String checkingHeadTipLineColor = mConfig == null ? null : mConfig.getCheckingHeadTipLineColor();
        // View type 0 is a header and 1 is a child, matching getItemViewType.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(ResourceHelper.getLayout(parent.getContext(), isLand ? "item_parent_land" : "item_parent"), parent, false);
            setSplitBackground(v, checkingHeadTipLineColor);
            return new ParentVH(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(ResourceHelper.getLayout(parent.getContext(), isLand ? "item_child_land" : "item_child"), parent, false);
            setSplitBackground(v, checkingHeadTipLineColor);
            return new ChildVH(v);
        }
    }

    /**
     * Tints the existing background of the view with id line. Nothing happens when the color is
     * empty, the view is missing or it has no background; a malformed color is printed and leaves
     * the line untinted.
     */
    private static void setSplitBackground(View item, String c) {
        View line = item.findViewById(R.id.line);
        if (!TextUtils.isEmpty(c) && line != null) {
            Drawable tintDrawable = line.getBackground();
            if (tintDrawable != null) {
                try {
                    tintDrawable.setTint(Color.parseColor(c));
                    line.setBackground(tintDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Relies on parentPos from the latest getItemCount; a position outside it is cast to
        // ChildVH.
        if (parentPos.contains(position)) {
            ((ParentVH) holder).setData(position);
        } else {
            ((ChildVH) holder).setData(position);
        }
    }


    @Override
    public int getItemCount() {
        // Header positions are recomputed on every count query, so data changes show up without
        // separate bookkeeping.
        parentPos.clear();
        int count = 0;
        for (NetCheck check : mData) {
            // Groups with a null sub-check list get no rows at all. Example: groups with 3 and 2
            // sub-checks give parentPos [0, 4] and a count of 7.
            if (check.parentclass.subclass == null) {
                continue;
            }
            // each group takes one parent row followed by its child rows
            parentPos.add(count);
            count++;
            count += check.parentclass.subclass.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a recorded header position is type 0; every other position is a child row.
        return parentPos.contains(position) ? 0 : 1;
    }

    class ParentVH extends RecyclerView.ViewHolder {

        private TextView numberTV;
        private TextView nameTV;
        private View line;

        public ParentVH(View itemView) {
            super(itemView);
            numberTV = (TextView) itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "number_tv"));
            nameTV = (TextView) itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "name_tv"));
            line = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "line"));
        }

        public void setData(int position) {
            // The index of position within parentPos is the group index.
            NetParent parentclass = mData.get(parentPos.indexOf(position)).parentclass;
            // The shown number is the 1-based group index, so the second header displays "2".
            numberTV.setText(String.valueOf(parentPos.indexOf(position) + 1));
            // A group that is not waiting gets the light icon or the configured one; a waiting
            // group always gets the dark icon.
            if (!parentclass.waiting()) {
                if (mConfig == null || TextUtils.isEmpty(mConfig.getCheckingHeadTipIcon())) {
                    numberTV.setBackgroundResource(R.mipmap.pc_net_check_light);
                } else {
                    numberTV.setBackground(Utils.getDrawable(mContext, mConfig.getCheckingHeadTipIcon()));
                }
            } else {
                numberTV.setBackgroundResource(R.mipmap.pc_net_check_dark);
            }


            // Defaults to the waiting color and switches to the check color or the configured one
            // once the group is no longer waiting. Color.parseColor is unguarded here, so the
            // configured string must be a valid color.
            int c = itemView.getResources().getColor(R.color.pc_color_wait);
            if (!parentclass.waiting()) {
                if (mConfig == null || TextUtils.isEmpty(mConfig.getCheckingHeadTipNumberColor())) {
                    c = itemView.getResources().getColor(R.color.pc_color_check);
                } else {
                    c = Color.parseColor(mConfig.getCheckingHeadTipNumberColor());
                }
            }
            numberTV.setTextColor(c);


            // Only parent types 0 to 2 set a name; any other value leaves whatever text the
            // recycled view already showed.
            switch (parentclass.parenttype) {
                case 0:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_local")));
                    break;
                case 1:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_account_system")));
                    break;
                case 2:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_game_server")));
                    break;
            }

            if (mConfig != null && !TextUtils.isEmpty(mConfig.getCheckingSuperTitleColor())) {
                nameTV.setTextColor(Color.parseColor(mConfig.getCheckingSuperTitleColor()));
            }
            line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            line.setVisibility(View.VISIBLE);
        }
    }


    class ChildVH extends RecyclerView.ViewHolder {

        private ImageView statusIV;
        private TextView errorTV;
        private TextView nameTV;
        private View line;

        public ChildVH(View itemView) {
            super(itemView);
            statusIV = (ImageView) itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "status_iv"));
            errorTV = (TextView) itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "error_tv"));
            nameTV = (TextView) itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "name_tv"));
            line = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "line"));
        }

        public void setData(int position) {
            // A blank NetSub is used when no group range contains the position.
            NetSub subclass = new NetSub();
            for (int i = 0; i < parentPos.size(); i++) {
                // Positions after the last header belong to the last group, at offset position
                // minus header minus 1. Example: with parentPos [0, 4], position 6 maps to
                // sub-check 1 of the last group.
                if (position > parentPos.get(parentPos.size() - 1)) {
                    subclass = mData.get(parentPos.size() - 1).parentclass.subclass.get(position - parentPos.get(parentPos.size() - 1) - 1);
                    break;
                }
                // Otherwise the position lies strictly between header i and header i+1. Example:
                // with parentPos [0, 4], position 2 maps to sub-check 1 of group 0.
                if (position > parentPos.get(i) && position < parentPos.get(i + 1)) {
                    subclass = mData.get(i).parentclass.subclass.get(position - parentPos.get(i) - 1);
                    break;
                }
            }
            line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            line.setVisibility(View.VISIBLE);
            // Only sub-types 0 to 8 set a name; other values keep the view's previous text.
            switch (subclass.subtype) {
                case 0:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_signal")));
                    break;
                case 1:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_proxy")));
                    break;
                case 2:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_dns")));
                    break;
                case 3:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_public_net")));
                    break;
                case 4:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_account_server")));
                    break;
                case 5:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_cdn_link")));
                    break;
                case 6:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_cdn_download")));
                    break;
                case 7:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_game_gate_delay")));
                    break;
                case 8:
                    nameTV.setText(itemView.getContext().getString(ResourceHelper.getString(itemView.getContext(), "pc_nc_game_gate_check")));
                    break;
            }
            switch (subclass.opStatus) {
                case WAITING:
                    // Holders are recycled, so clearAnimation stops a spin left over from a row
                    // that was CHECKING.
                    statusIV.clearAnimation();
                    statusIV.setVisibility(View.GONE);
                    errorTV.setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    statusIV.clearAnimation();
                    statusIV.setVisibility(View.VISIBLE);
                    errorTV.setVisibility(View.GONE);
                    if (mConfig == null || TextUtils.isEmpty(mConfig.getCheckingStateDoneIcon())) {
                        statusIV.setImageResource(R.mipmap.pc_net_check_over);
                    } else {
                        statusIV.setImageDrawable(Utils.getDrawable(mContext, mConfig.getCheckingStateDoneIcon()));
                    }
                    break;
                case CHECKING:
                    statusIV.setVisibility(View.VISIBLE);
                    errorTV.setVisibility(View.GONE);
                    if (mConfig == null || TextUtils.isEmpty(mConfig.getCheckingStateCheckIcon())) {
                        statusIV.setImageResource(R.mipmap.pc_net_check_wait);
                    } else {
                        statusIV.setImageDrawable(Utils.getDrawable(mContext, mConfig.getCheckingStateCheckIcon()));
                    }
                    // Spins about the icon's own centre, one full turn every 1.5 seconds, and
                    // repeats forever until a later bind clears it.
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1500);
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    rotateAnimation.setInterpolator(new LinearInterpolator());//匀速旋转
                    statusIV.startAnimation(rotateAnimation);
                    break;
                case FAILED:
                    statusIV.clearAnimation();
                    statusIV.setVisibility(View.VISIBLE);
                    errorTV.setVisibility(View.VISIBLE);
                    // The error message is shown only in the FAILED state; the other states hide
                    // errorTV.
                    errorTV.setText(subclass.errorMsg);
                    if (mConfig == null || TextUtils.isEmpty(mConfig.getCheckingStateWrongIcon())) {
                        statusIV.setImageResource(R.mipmap.pc_net_check_error);
                    } else {
                        statusIV.setImageDrawable(Utils.getDrawable(mContext, mConfig.getCheckingStateWrongIcon()));
                    }
                    if (mConfig != null && !TextUtils.isEmpty(mConfig.getCheckingQuestionTitleColor())) {
                        errorTV.setTextColor(Color.parseColor(mConfig.getCheckingQuestionTitleColor()));
                    }
                    break;
            }
            // The subtitle color is applied last, after every status branch, and is never reset
            // when the config has none.
            if (mConfig != null && !TextUtils.isEmpty(mConfig.getCheckingSubTitleColor())) {
                nameTV.setTextColor(Color.parseColor(mConfig.getCheckingSubTitleColor()));
            }
        }
    }
}
