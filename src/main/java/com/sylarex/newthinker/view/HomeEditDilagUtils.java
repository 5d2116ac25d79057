/*
 * Shows a bottom list dialog with the user's homes plus a final management row, and ticks the home
 * at homeIndex. A tap on a home goes to the listener, while a tap on the last row opens the home
 * management screen.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gl.HomeInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.HomeManagerActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;

import java.util.ArrayList;
import java.util.List;

/**
 * The home chooser of the home page: lists the user's homes with the shown one ticked and hands
 * the chosen index back; its last row opens the home management screen (add, invitations).
 */
public class HomeEditDilagUtils {

    public interface HomeChooseListener {
        void homeChoose(int position);
    }

    public static void createCustomDialog(final Context context, final HomeChooseListener listener, final int homeIndex) {
        // Row positions 0 to n-1 match the GlobalData.homeInfoList indexes, and the extra row sits
        // at n; with two homes, row 2 is the management row.
        List<String> rows = new ArrayList<>();
        for (HomeInfo home : GlobalData.homeInfoList) {
            rows.add(home.mName);
        }
        rows.add(context.getString(R.string.account_home_manage));
        new CustomItemDialog.Builder().create(context,
                new CommonAdapter<String>(context, R.layout.home_edit_list_item, rows) {
                    @Override
                    public void convert(ViewHolder holder, String name, int position) {
                        holder.setText(R.id.item_name, name);
                        // Only the row whose position equals homeIndex shows the tick, so a
                        // homeIndex outside 0 to n ticks nothing.
                        holder.getView(R.id.item_slected).setVisibility(position == homeIndex ? View.VISIBLE : View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The list size is read again when the tap happens, and any position at or
                        // past it opens the management screen.
                        if (position < GlobalData.homeInfoList.size()) {
                            listener.homeChoose(position);
                        } else {
                            // CustomItemDialog has already dismissed the dialog by the time this
                            // starts the activity from the given context.
                            context.startActivity(new Intent(context, HomeManagerActivity.class));
                        }
                    }
                }).show();
    }
}
