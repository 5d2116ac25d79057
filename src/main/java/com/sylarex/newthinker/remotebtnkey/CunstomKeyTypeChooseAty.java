/*
 * Lets the user pick a key type for a custom remote from a 4-column sectioned grid, then returns
 * the choice to the calling screen. A single tap is detected through a GestureDetector wrapped in
 * a touch listener, mapped from screen point to adapter position, and, unless it hits a section
 * header, converted into a section and index that the adapter turns into a key ordinal. That
 * ordinal is returned in the "icon" extra with result code 11, and the screen closes.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.CustomType;
import com.sylarex.newthinker.interfaceimp.DelegatingTouchListener;
import com.sylarex.newthinker.remotebtnkey.keygrid.KeyGridAdapter;
import com.sylarex.newthinker.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

public class CunstomKeyTypeChooseAty extends BaseActivity {

    private CommonToolbar toolbar;
    private KeyGridAdapter keyTypeAdapter;
    private RecyclerView listView;
    private List<CustomType> customTypes;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.security_title);
        listView = (RecyclerView) findViewById(R.id.list_view);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(R.string.text_add_key);
        toolbar.setRightTextVisible(false);
        // Pairs each name from the string array with the KeyType at the same index, so the array
        // must have no more entries than KeyType has values.
        customTypes = new ArrayList<>();
        String[] key_name = getResources().getStringArray(R.array.text_custom_key_name);
        for (int i = 0; i < key_name.length; i++) {
            CustomType type = new CustomType();
            type.name = key_name[i];
            type.keyType = KeyType.values()[i];
            customTypes.add(type);
        }
        findViewById(R.id.ll_parent).setBackgroundColor(getResources().getColor(R.color.white));
        keyTypeAdapter = new KeyGridAdapter(context);
        listView.setAdapter(keyTypeAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        // The lookup from the section package decides how many of the 4 columns each position
        // spans.
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(keyTypeAdapter, layoutManager));
        listView.setLayoutManager(layoutManager);
        //设置item点击监听
        listView.addOnItemTouchListener(new DelegatingTouchListener(new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = listView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    int adapterPosition = listView.getChildAdapterPosition(childView);
                    // Positions not yet bound to the adapter are consumed without doing anything.
                    if (adapterPosition == RecyclerView.NO_POSITION) return true;
                    // Header taps are ignored; only a key cell is converted to a section and index
                    // and then to its key ordinal.
                    if (!keyTypeAdapter.isSectionHeaderPosition(adapterPosition)) {
                        int[] sectionAndIndex = keyTypeAdapter.getSectionAndIndex(adapterPosition);
                        Intent intent = new Intent();
                        intent.putExtra("icon",keyTypeAdapter.getKeyOrdinal(sectionAndIndex[0],sectionAndIndex[1]));
                        // Result code 11 tells the caller the "icon" extra holds the chosen key
                        // ordinal.
                        setResult(11 ,intent);
                        finish();
                    }
                }
                return true;
            }


        })));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        initView();
    }

}
