/*
 * Shows history messages in a RecyclerView with one extra footer row at the end that reports the
 * load-more state. Callers add pages through AddFooterItem or AddHeaderItem and move the footer
 * through changeMoreStatus with one of the three public status constants. Each of these calls
 * redraws the whole list. Item rows split the formatted timestamp into a date part and a time
 * part, and show an arrow when the message has a URL.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.HistoryData;
import com.sylarex.newthinker.utils.TimeUtils;

import java.util.List;

public class RefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;  //普通Item View
    private static final int TYPE_FOOTER = 1;  //底部FootView

    /**
     * Starts at PULLUP_LOAD_MORE (0).
     */
    private int mLoadMoreStatus = 0;

    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;

    Context mContext;
    LayoutInflater mInflater;

    //    表示item的data的array
    List<HistoryData> mDatas;

    public RefreshAdapter(Context context, List<HistoryData> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    /**
     * mDatas is the caller's own list object, so this appends to the caller's list as well.
     */
    public void AddFooterItem(List<HistoryData> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 so the new messages appear above the existing rows.
     */
    public void AddHeaderItem(List<HistoryData> data) {
        mDatas.addAll(0, data);
        notifyDataSetChanged();
    }

    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list shows no footer either. Otherwise, for example, 5 messages give 6 rows:
        // positions 0 to 4 are items and position 5 is the footer.
        return mDatas.size() == 0 ? 0 : mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer: with 5 messages, position 5 gives 5 + 1 == 6 ==
        // getItemCount().
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            HistoryData data = mDatas.get(position);
            itemHolder.mTvContent.setText(data.getMsg());
            // The substrings need a formatted string of at least 19 characters: a 10-character
            // date, one separator, then an 8-character time.
            String timeStampToString=TimeUtils.formatTime(data.getTime());
            itemHolder.mTvYear.setText(timeStampToString.substring(0,10));
            itemHolder.mTvTime.setText(timeStampToString.substring(11,19));
            // The arrow is shown for an item with a URL and hidden otherwise, so a recycled row
            // does not keep an arrow from an earlier item.
            if (!data.getUrl().equals("")) {
                itemHolder.arrow.setVisibility(View.VISIBLE);
            } else {
                itemHolder.arrow.setVisibility(View.GONE);
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    // In the idle state the progress bar is hidden and only the pull-up prompt
                    // shows.
                    footerHolder.mPbLoad.setVisibility(View.GONE);
                    footerHolder.mTvLoadText.setText(R.string.text_pull_up_load);
                    break;
                case LOADING_MORE:
                    footerHolder.mPbLoad.setVisibility(View.VISIBLE);
                    footerHolder.mTvLoadText.setText(R.string.text_loading_more);
                    break;
                case NO_LOAD_MORE:
                    //隐藏加载更多
                    footerHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = mInflater.inflate(R.layout.history_mag_item, parent, false);
            ItemViewHolder holder = new ItemViewHolder(v);
            return holder;
        } else if (viewType == TYPE_FOOTER) {
            View v = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            FooterViewHolder holder = new FooterViewHolder(v);
            return holder;
        }
        // getItemViewType returns only the two types, so this line is reached only for some other
        // view type.
        return null;
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder { //一定继承RecyclerView.ViewHolder
        TextView mTvContent;
        TextView mTvYear;
        TextView mTvTime;
        ImageView arrow;

        public ItemViewHolder(View v) {
            super(v);
            mTvContent = (TextView) v.findViewById(R.id.mas_content);
            mTvYear = (TextView) v.findViewById(R.id.text_msg_year);
            mTvTime = (TextView) v.findViewById(R.id.text_msg_time);
            arrow = (ImageView) v.findViewById(R.id.img_url_show);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mPbLoad;
        TextView mTvLoadText;
        LinearLayout mLoadLayout;

        public FooterViewHolder(View v) {
            super(v);
            mPbLoad = (ProgressBar) v.findViewById(R.id.pbLoad);
            mTvLoadText = (TextView) v.findViewById(R.id.tvLoadText);
            mLoadLayout = (LinearLayout) v.findViewById(R.id.loadLayout);
        }
    }

}
