/*
 * Song picker for the alarm screen. onSearch sends the typed key to the shared
 * JdPlayControlPresenter's searchMusic and, on success, replaces the song list on the UI thread.
 * SongListAdapter draws one row per song and checks only the row at selectedIndex. Tapping a row
 * changes that index, and the toolbar's right button returns the chosen song's name and path as
 * "song_name" and "song_url" with RESULT_OK, the keys JdPlayAddAlarmActivity reads for request
 * 1102.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.sdk.JdPlayControlContract;
import com.garrafen.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.ArrayList;
import java.util.List;

public class JdPlayAddAlarmSongActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private EditText searchEdit;
    private ListView songListView;
    /**
     * The adapter's backing list. It is changed in place, never reassigned, so the adapter always
     * reads the current contents.
     */
    private List<EglSong> songs = new ArrayList<>();
    private SongListAdapter adapter;
    /**
     * -1 means nothing is chosen; it is an index into songs and is reset when a new search
     * replaces the list.
     */
    private int selectedIndex = -1;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title_bar);
        searchEdit = findViewById(R.id.search_content);
        songListView = findViewById(R.id.song_listview);
        adapter = new SongListAdapter();
        songListView.setAdapter(adapter);
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is the row position, because getItemId returns position, so the cast
                // gives an index into songs.
                selectedIndex = (int) id;
                // Redraws every row so the check mark moves to the tapped song.
                adapter.notifyDataSetChanged();
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // A new search resets the selection, so a non-negative index is in range for
                // songs.get.
                if(selectedIndex < 0) {
                    ToastUtils.show(context, "未选择歌曲");
                } else {
                    Intent data = new Intent();
                    data.putExtra("song_name", songs.get(selectedIndex).getName());
                    data.putExtra("song_url", songs.get(selectedIndex).getPath());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * Reads the outer activity's songs and selectedIndex directly, so notifyDataSetChanged is
     * enough after either changes.
     */
    class SongListAdapter extends BaseAdapter{

        /**
         * Holds a row's two views, stored as the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {
            private TextView nameText;
            private ImageView checkIcon;

            private ViewHolder(View view){
                nameText = view.findViewById(R.id.name);
                checkIcon = view.findViewById(R.id.right);
            }
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        /**
         * Returning the position lets onItemClick use the id as an index.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row brings back the holder made when it was first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null) {
                convertView = LayoutInflater.from(JdPlayAddAlarmSongActivity.this).inflate(R.layout
                        .jdplay_list_item_select, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String name = songs.get(position).getName();
            viewHolder.nameText.setText(name);

            // Both branches set the icon, because a recycled row may still show the previous row's
            // check mark.
            if(selectedIndex == position) {
                viewHolder.checkIcon.setImageResource(R.drawable.jd_checkbox_checked);
            } else {
                viewHolder.checkIcon.setImageResource(R.drawable.jd_checkbox_nol);
            }

            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_add_alarm_song_view);
        initView();
    }

    /**
     * An empty key only shows a toast and sends no request.
     */
    public void onSearch(View view) {
        String key = searchEdit.getText().toString();
        if(!TextUtils.isEmpty(key)) {
            SimpleHUD.showLoadingMessage(context, "正在搜索歌曲，请稍后...", true);
            // onFail toasts and dismisses the HUD. onSuccess dismisses it and posts the list
            // update to the UI thread.
            JdPlayControlPresenter.getInstance(getApplication()).searchMusic(key, new JdPlayControlContract.JdSearchCallBack() {
                @Override
                public void onFail(String error) {
                    ToastUtils.show(context, error);
                    SimpleHUD.dismiss();
                }

                @Override
                public void onSuccess(final List<EglSong> newData) {
                    SimpleHUD.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is replaced and the index reset to -1 in the same UI-thread
                            // step, before the redraw, so a selection never points into an old
                            // result.
                            songs.clear();
                            songs.addAll(newData);
                            selectedIndex = -1;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            ToastUtils.show(context, "搜索关键字不能为空");
        }
    }
}
