package com.sylarex.newthinker.view;

import android.content.Context;
import android.view.View;

import com.gl.HomeInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;

/**
 * The home chooser of the home page: lists the user's homes with the shown one ticked and hands
 * the chosen index back.
 */
public class HomeEditDilagUtils {

    public interface HomeChooseListener {
        void homeChoose(int position);
    }

    public static void createCustomDialog(Context context, final HomeChooseListener listener, final int homeIndex) {
        new CustomItemDialog.Builder().create(context,
                new CommonAdapter<HomeInfo>(context, R.layout.home_edit_list_item, GlobalData.homeInfoList) {
                    @Override
                    public void convert(ViewHolder holder, HomeInfo home, int position) {
                        holder.setText(R.id.item_name, home.mName);
                        holder.getView(R.id.item_slected).setVisibility(position == homeIndex ? View.VISIBLE : View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        listener.homeChoose(position);
                    }
                }).show();
    }
}
