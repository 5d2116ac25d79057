/*
 * Lists the members of the home being edited. Each row shows the account, with its note in
 * parentheses when one is set, and grays it when mValid is false. An authority badge marks the
 * home's admin, and every row shows its arrow only when the current user is that admin.
 */
package com.sylarex.newthinker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.MemberInfo;

import java.util.List;

public class FamilyMamberAdapter extends CommonAdapter<MemberInfo> {

    private Context context;
    private boolean isAdmin;

    public FamilyMamberAdapter(Context context, List<MemberInfo> datas) {
        super(context, R.layout.home_member_item, datas);
        this.context = context;
        // Read once here from GlobalData.editHome, so a change of admin shows only in a newly
        // built adapter.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(ViewHolder holder, MemberInfo t, int position) {
        Log.e("FamilyMamberAdapter", "convert: mAccount = " + t.mAccount + " ; mNote = " + t.mNote +
                " ; mAccessory = " + t.mAccessory + " ; mValid = " + t.mValid);
        TextView name = (TextView) holder.getView(R.id.mamber_name);
        TextView authority = (TextView) holder.getView(R.id.member_authority);
        // mAccount must be non-null here. Example: with note "Mom" the name reads "user1(Mom)",
        // and a null or empty note shows "user1" alone.
        if (t.mAccount.equals(GlobalData.editHome.getAdmin())) {
            authority.setVisibility(View.VISIBLE);
        } else {
            authority.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(t.mNote)) {
            name.setText(t.mAccount);
        } else {
            name.setText(t.mAccount + "(" + t.mNote + ")");
        }
        if(t.mValid){
            name.setTextColor(context.getResources().getColor(R.color.black_text));
        }else{
            name.setTextColor(context.getResources().getColor(R.color.gray_text));
        }
        if(isAdmin){
            holder.getView(R.id.arrow_icon).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.arrow_icon).setVisibility(View.GONE);
        }
    }
}
