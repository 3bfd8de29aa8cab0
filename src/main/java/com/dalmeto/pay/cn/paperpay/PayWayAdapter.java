/*
 * Binds a list of payment methods to a RecyclerView and keeps a single selection. Tapping a row
 * clears every entry's select flag, marks the tapped one, redraws all rows, and reports the choice
 * with its position and tag. getChargeType reads the selection back. mPayData is used only for
 * that report.
 */
package com.dalmeto.pay.cn.paperpay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmeto.bffpay.api.bean.PayWayEntity;
import com.dalmeto.pay.cn.R;
import com.dalmeto.pay.cn.bean.PayData;
import com.dalmeto.pay.cn.tlog.PayEventReporter;
import com.dalmeto.pay.cn.util.ResourceHelper;
import com.dalmeto.sdk.util.gson.Gsons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the count is 0 before setList. setList keeps the given list, and selection
     * flags are written onto those same entities.
     */
    private List<PayWayEntity> mList = new ArrayList<>();

    private PayData mPayData;

    public void setPayData(PayData mPayData) {
        this.mPayData = mPayData;
    }

    public void setList(List<PayWayEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Returns the first entry marked selected, or null when none is marked or the list is empty.
     */
    public PayWayEntity getChargeType() {
        for (PayWayEntity entity : mList) {
            if (entity.isSelect()) {
                return entity;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceHelper.getLayout(parent.getContext(), "item_pay_way"), parent, false);
        return new PayWayVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PayWayVH payWayVH = (PayWayVH) holder;
        payWayVH.setData(mList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class PayWayVH extends RecyclerView.ViewHolder {

        private ImageView mIcon;
        private TextView mName;
        private TextView mRecommend;
        private ImageView mSelect;
        private View splitV;

        private PayWayVH(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pay_way_icon"));
            mName = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pay_way_name"));
            mRecommend = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pay_way_recommend"));
            mSelect = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pay_way_select"));
            splitV = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "split_v"));
        }

        private void setData(PayWayEntity payWay) {
            // The divider is hidden only for the first entry. indexOf matches with equals, while
            // getPositionInList matches by identity.
            splitV.setVisibility((mList.indexOf(payWay) == 0) ? View.GONE : View.VISIBLE);
            mIcon.setImageResource(payWay.getIconId());
            mName.setText(payWay.getName());
            mRecommend.setVisibility(payWay.isShowTag() ? View.VISIBLE : View.GONE);
            mRecommend.setText(payWay.getTagContent());
            mSelect.setImageResource(payWay.isSelect() ? R.mipmap.pay_select : R.mipmap.pay_unselect);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting one keeps at most one entry selected.
                    for (PayWayEntity entity : mList) {
                        entity.setSelect(false);
                    }
                    payWay.setSelect(true);
                    // A full refresh is needed so that the previously selected row redraws with
                    // the unselected icon.
                    notifyDataSetChanged();

                    // The report's extra field is JSON holding the tapped entry's list position
                    // and tag text.
                    Map<String, Object> reserved = new HashMap<>(4);
                    reserved.put("seq", getPositionInList(payWay));
                    reserved.put("tag", payWay.getTagContent());
                    PayEventReporter.choosePay(mPayData, 1,
                            Gsons.getJson(reserved), null, payWay.getChargeType(), null, null);
                }
            });
        }
    }

    /**
     * Finds the entry by reference, not by equals, and returns -1 when it is not in the list.
     */
    public int getPositionInList(PayWayEntity entity) {
        for (int i = 0; i < mList.size(); i++) {
            if (entity == mList.get(i)) {
                return i;
            }
        }
        return -1;
    }
}
