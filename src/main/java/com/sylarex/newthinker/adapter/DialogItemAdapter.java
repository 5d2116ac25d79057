/*
 * Generic list adapter that inflates the home_edit_list_item row for every item and hands all
 * binding to an OnBindViewHolder callback; the data list only sets the item count.
 * DialogItemHolder looks up the selection icon and name views once, so the callback can set them
 * directly.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.List;

public class DialogItemAdapter<T> extends RecyclerView.Adapter<DialogItemAdapter.DialogItemHolder> {
	
	private List<T> datas;
	
	private OnBindViewHolder bindViewHolder;
	
	/**
	 * Called for each bound row with its holder and adapter position; the callback fills the
	 * holder's views.
	 */
	public interface OnBindViewHolder {
		void bindHolder(DialogItemAdapter.DialogItemHolder holder, int position);
	}
	
	public DialogItemAdapter(OnBindViewHolder bindViewHolder, List<T> datas) {
		this.bindViewHolder = bindViewHolder;
		this.datas = datas;
	}
	
	
	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public void onBindViewHolder(final DialogItemHolder holder, final int position) {
		// A null callback is allowed; rows then keep the inflated layout's defaults.
		if (bindViewHolder != null) {
			bindViewHolder.bindHolder(holder, position);
		}
	}

	@Override
	public DialogItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.home_edit_list_item, viewGroup, false);
		return new DialogItemHolder(view, viewGroup.getContext());
	}
	public static class DialogItemHolder extends ViewHolder{

		public ImageView selectedIcon;
		public TextView itemName;

		public DialogItemHolder(View itemView, Context context) {
			super(context, itemView);
			selectedIcon = (ImageView) itemView.findViewById(R.id.item_slected);
			itemName = (TextView) itemView.findViewById(R.id.item_name);
		}
	}
}
