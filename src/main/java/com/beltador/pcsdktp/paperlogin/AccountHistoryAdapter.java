/*
 * Shows saved login history entries in a RecyclerView, one row per LoginHistory with the text from
 * AccountUtilKt.dimAccount, the last login time, an account-type icon and a marker shown when
 * AccountUtilKt.isUsual is true. Callers hand over the data with setList and register an
 * operateListener. Tapping a row reports select, while the delete icon first opens a confirmation
 * dialog and reports delete only when it is confirmed.
 */
package com.beltador.pcsdktp.paperlogin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.config.UiConfig;
import com.beltador.pcsdktp.history.LoginHistory;
import com.beltador.pcsdktp.history.LoginTimeUtilKt;
import com.beltador.pcsdktp.history.RemoveHistoryItemDialog;
import com.beltador.pcsdktp.utils.AccountUtilKt;
import com.beltador.pcsdktp.utils.IconUtilKt;
import com.dalmeto.sdk.util.Views;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class AccountHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setList is called; setList then stores the
     * caller's list object itself, so later edits to that list are not announced to the
     * RecyclerView.
     */
    private List<LoginHistory> mList = new ArrayList<>();
    private operateListener mListener;

    public operateListener getOperateListener() {
        return mListener;
    }

    /**
     * Swaps the whole data set and redraws every row; the list must not be null, because
     * getItemCount calls size() on it.
     */
    public void setList(List<LoginHistory> accountDBList) {
        this.mList = accountDBList;
        notifyDataSetChanged();
    }

    public void setListener(operateListener mListener) {
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account_info, parent, false);
        return new AccountVH(view);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates AccountVH.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AccountVH) holder).setData(mList.get(position));
        // The divider shows under every row but the last: with three items, positions 0 and 1 pass
        // true and position 2 passes false.
        Views.setVisible(holder.itemView.findViewById(R.id.dplit_v), position < getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == mList.size() ? 1 : 0;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface operateListener {
        void select(LoginHistory dao);

        void delete(LoginHistory dao);
    }

    /**
     * Looks up the row's views once at creation, so each bind only updates their contents.
     */
    class AccountVH extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mAccountTV, mTimeTV;
        private ImageView mDeleteIV;

        private AccountVH(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.account_type_iv);
            mAccountTV = itemView.findViewById(R.id.account_tv);
            mTimeTV = itemView.findViewById(R.id.login_time_tv);
            mDeleteIV = itemView.findViewById(R.id.delete_iv);
        }

        /**
         * Runs on every bind, so both click listeners are replaced each time and capture the entry
         * now shown in this recycled row.
         */
        private void setData(final LoginHistory accountDB) {
            itemView.findViewById(R.id.usually_tv).setVisibility(AccountUtilKt.isUsual(accountDB) ? View.VISIBLE : View.GONE);
            mAccountTV.setText(AccountUtilKt.dimAccount(accountDB));
            mTimeTV.setText(LoginTimeUtilKt.getLoginTimeString(accountDB.getLastLoginTime()));
            IconUtilKt.setAccountIcon(mIcon, accountDB.getAccountType());

            mDeleteIV.setImageDrawable(UiConfig.INSTANCE.getAccountDeleteIcon());
            mDeleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete needs confirmation: the listener is called only from the dialog's OK
                    // callback, and the lambda returns Unit.INSTANCE because that callback is a
                    // Kotlin function returning Unit.
                    new RemoveHistoryItemDialog(v.getContext()).onOk(() -> {
                        // The listener is read at click time, not bind time, so one set after
                        // binding still gets the event; with none set, the tap does nothing.
                        if (null != mListener) {
                            mListener.delete(accountDB);
                        }
                        return Unit.INSTANCE;
                    }).show();

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.select(accountDB);
                    }
                }
            });
        }
    }
}
