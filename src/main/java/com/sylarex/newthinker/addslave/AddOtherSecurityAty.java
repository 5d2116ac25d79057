/*
 * Shows the security device types from the security_type string array in a three-column grid, with
 * an icon chosen by position. Tapping a cell returns its name and index as "name" and "type"
 * extras with RESULT_OK, then finishes. AddPhysicalSecurity opens this screen for a result and
 * uses the index to set both its icon and its device type.
 */
package com.sylarex.newthinker.addslave;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;

import java.util.ArrayList;
import java.util.List;

// 添加第三方安防设备
public class AddOtherSecurityAty extends BaseActivity {

    String[] securityTypes;
    private List<String> securityNames;
    private CommonAdapter<String> adapter;
    private RecyclerView recyclerView;

    /**
     * Indexed by grid position, so the order must match security_type. Any string-array entry
     * beyond these eight would throw ArrayIndexOutOfBoundsException in convert.
     */
    int iconIds[] = new int[]{
            R.drawable.room_hongwaiganying_normal,
            R.drawable.room_mencibaojing_normal,
            R.drawable.room_yanwujiance_normal,
            R.drawable.room_meiqijaince_normal,
            R.drawable.room_jinjianniu_normal,
            R.drawable.room_zhendongchuangan_normal,
            R.drawable.room_loushui_normal,
            R.drawable.room_qitaanfang_normal
        };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_choose);
        initView();
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.gridview);
        // Replaces the grid's layout params with full width and content-driven height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(params);

        securityTypes = this.getResources().getStringArray(R.array.security_type);
        securityNames = new ArrayList<>();
        // Copies the array into a List because CommonAdapter and the click handler both work on
        // securityNames.
        for (int i = 0; i < securityTypes.length; i++) {
            securityNames.add(securityTypes[i]);
        }
        adapter = new CommonAdapter<String>(context, R.layout.gridview_choose_item, securityNames) {
            @Override
            public void convert(ViewHolder holder, final String name, int position) {
                // Sets the icon as the background resource of R.id.icon, taken from iconIds at the
                // same position as the name.
                holder.setBackgroundRes(R.id.icon,iconIds[position]);
                holder.setText(R.id.name, name);
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("name",securityNames.get(position));
                // The raw zero-based position is returned; the caller converts it into a device
                // type.
                bundle.putInt("type",position);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compares the result code, not the request code, with GlobalData.ADD_SECURITY_REQ.
        if (resultCode == GlobalData.ADD_SECURITY_REQ) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
