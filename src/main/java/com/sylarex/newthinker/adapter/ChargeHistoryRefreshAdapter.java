/*
 * Shows a pageable list of money records with a load-more footer after the last record. The footer
 * exists only while the list is non-empty. Its content follows mLoadMoreStatus, which callers set
 * through changeMoreStatus. Callers add records at the end with AddFooterItem or at the front with
 * AddHeaderItem, and each of these calls redraws the whole list. The msgType given at construction
 * chooses which fields a record row fills.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.RechargAndExpensesRecordData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChargeHistoryRefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer states for changeMoreStatus: a pull-up hint, a loading text, or the footer hidden.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;
    /**
     * View types. The footer always takes the last position.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    List<RechargAndExpensesRecordData> mDatas;
    LayoutInflater mInflater;
    Context mContext;
    private int mLoadMoreStatus = 0;
    /**
     * Fixed at construction. A value of 1 shows the amount and the payment channel; any other
     * value shows the record name.
     */
    private int msgType;

    public ChargeHistoryRefreshAdapter(Context context, List<RechargAndExpensesRecordData> datas, int msgtype) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.msgType = msgtype;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.recharge_expenses_record_item, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // getTime() is in seconds. Multiplying by the long 1000L gives milliseconds without
            // int overflow.
            Date date = new Date(mDatas.get(position).getTime() * 1000L);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.mTvTime.setText(simpleDateFormat.format(date));
            if (msgType == 1) {
                // Only type 1 sets the money text. For other types the money view keeps its layout
                // text.
                viewHolder.mTvMoney.setText("¥" + mDatas.get(position).getMoney());
                // Pay type 1 shows text_pay_alipay. Every other value, including unexpected ones,
                // shows text_pay_wechat.
                if (mDatas.get(position).getPayType() == 1) {
                    viewHolder.mTvType.setText(mContext.getResources().getString(R.string.text_pay_alipay));
                } else {
                    viewHolder.mTvType.setText(mContext.getResources().getString(R.string.text_pay_wechat));
                }
            } else {
                viewHolder.mTvType.setText(mDatas.get(position).getName());
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footerViewHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerViewHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    // NO_LOAD_MORE hides the whole footer layout instead of changing its text.
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void AddFooterItem(List<RechargAndExpensesRecordData> beans) {
        // mDatas is the list the caller passed in, so the caller's list grows as well.
        mDatas.addAll(beans);
        ChargeHistoryRefreshAdapter.this.notifyDataSetChanged();
    }

    public void AddHeaderItem(List<RechargAndExpensesRecordData> beans) {
        mDatas.addAll(0, beans);
        ChargeHistoryRefreshAdapter.this.notifyDataSetChanged();
    }

    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        ChargeHistoryRefreshAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer, but an empty list has no footer at all. For
        // example, 3 records give 4 positions and 0 records give 0.
        return mDatas.size() == 0 ? 0 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records the count is 4, so position 3 is the footer and positions 0 to 2 are
        // records.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvMoney;
        TextView mTvType;
        TextView mTvTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvMoney = (TextView) itemView.findViewById(R.id.record_money);
            mTvType = (TextView) itemView.findViewById(R.id.record_type);
            mTvTime = (TextView) itemView.findViewById(R.id.record_time);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mPbLoad;
        TextView mTvLoadText;
        LinearLayout mLoadLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mPbLoad = (ProgressBar) itemView.findViewById(R.id.pbLoad);
            mTvLoadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            mLoadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
        }
    }
}
