/*
 * Feeds an indexed list from the indexablerv library. The library asks for title rows, each
 * holding an index heading, and content rows, each holding one SortModel name. When the app
 * language is traditional Chinese, names are converted to traditional characters before display.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.SortModel;
import com.sylarex.newthinker.utils.VoiceControlUtil;
import com.gl.LanguageType;

import me.yokeyword.indexablerv.IndexableAdapter;

public class BrandsListAdapter extends IndexableAdapter<SortModel> {
    private LayoutInflater mInflater;

    public BrandsListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_index_country, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // Title rows are always created as IndexVH by onCreateTitleViewHolder, so this cast
        // matches. Content rows likewise pair with ContentVH.
        IndexVH vh = (IndexVH) holder;
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, SortModel entity) {
        ContentVH vh = (ContentVH) holder;

        // The language is checked on every bind, so after a language change the new script appears
        // once rows are bound again.
        if (VoiceControlUtil.getLanguageType() == LanguageType.TRADITIONAL_CHINESE) {
            vh.tv.setText(VoiceControlUtil.toTraditionalChinese(entity.getName()));
        } else {
            vh.tv.setText(entity.getName());
        }
    }

    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_index);
        }
    }

    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tv;

        public ContentVH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.title);
        }
    }

}
