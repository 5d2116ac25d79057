/*
 * Backs one level of the speaker's music catalogue with a JdMusicResourcePresenter: the first page
 * is requested in initView, further pages when the list is scrolled to its end, and
 * setMusicResource fills or extends the mixed list of songs and categories. Taps either hand a
 * play request to the presenter or push another instance of this fragment for the chosen
 * sub-category. The loading and hasMore flags keep at most one page request in flight and stop
 * paging after the last page.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.sdk.JdMusicResourceContract;
import com.garrafen.support.jdplay.sdk.JdMusicResourcePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the content of one music category of the speaker (the BCategory argument "BCategory"):
 * sub-categories open in a new CategoryFragment, a song plays the songs of the list from there, a
 * playable list plays at once. Further pages load when the end of the list is reached.
 */
public class CategoryFragment extends BaseFragment implements JdMusicResourceContract.View {

    private CommonToolbar toolbar;
    private ListView listView;
    private ItemAdapter adapter;
    /**
     * Mixed list of EglSong and BCategory objects in the order received; the adapter and the tap
     * handling both assume only these two types.
     */
    private final List<Object> items = new ArrayList<>();
    private JdMusicResourcePresenter presenter;
    /**
     * Starts false, so no further page is asked for until a reply says more exist.
     */
    private boolean hasMore;
    /**
     * True while a request is in flight; every reply or failure clears it.
     */
    private boolean loading;

    public static CategoryFragment newInstance(BCategory category) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BCategory", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The category whose content is shown.
     */
    protected BCategory getCategory() {
        return getArguments().getParcelable("BCategory");
    }

    /**
     * The screen's own title bar, for hosts that hide theirs.
     */
    protected boolean showTitle() {
        return false;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.jdplay_category_list, null);
    }

    @Override
    protected void initView(View rootView) {
        BCategory category = getCategory();
        toolbar = (CommonToolbar) rootView.findViewById(R.id.title);
        toolbar.setVisibility(showTitle() ? View.VISIBLE : View.GONE);
        toolbar.setMainTitle(category.getName());
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // The toolbar's back arrow behaves like the system back key.
                activity.onBackPressed();
            }
        });
        listView = (ListView) rootView.findViewById(R.id.category_list);
        adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemSelected(position);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 10 to 17 visible of 18 gives 10 + 8 >= 18, so the next page is
                // requested; totalItemCount > 0 skips the empty list reported before the first
                // page arrives.
                if (hasMore && !loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Set before the call, so scroll events fired while waiting do not ask for the
                    // same page again.
                    loading = true;
                    presenter.getMusicResourceMore();
                }
            }
        });
        presenter = new JdMusicResourcePresenter(activity.getApplicationContext(), this);
        // Also set for the first page, so the scroll callback cannot start a second request before
        // it answers.
        loading = true;
        presenter.getMusicResource(category);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    private void onItemSelected(int position) {
        Object item = items.get(position);
        // A tapped song plays within a queue made of only the songs on the list, in list order.
        if (item instanceof EglSong) {
            List<EglSong> songs = new ArrayList<>();
            for (Object o : items) {
                if (o instanceof EglSong) {
                    songs.add((EglSong) o);
                }
            }
            // The index is counted among songs only. Example: items [category, category, songA,
            // songB]; tapping position 3 gives songB, index 1 in the queue.
            presenter.play(songs, songs.indexOf(item));
        } else if (item instanceof BCategory) {
            BCategory category = (BCategory) item;
            if (category.getNextType() == BCategory.NextType.PlaySongList
                    || category.getNextType() == BCategory.NextType.PlaySong) {
                presenter.play(category);
            } else {
                replaceFragment(newInstance(category));
            }
        }
    }

    @Override
    public void setMusicResource(List<?> lists, boolean mHasMore, boolean isFirstPage) {
        loading = false;
        hasMore = mHasMore;
        // A first page replaces everything, so a reload does not duplicate rows; later pages
        // append.
        if (isFirstPage) {
            items.clear();
        }
        // A null list still clears loading and updates hasMore, leaving the rows as they are, or
        // empty on a first page.
        if (lists != null) {
            items.addAll(lists);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOperationFail(int errorCode, String errorMsg) {
        // Clearing the flag lets a later scroll to the end retry, as long as hasMore is still true
        // from an earlier page.
        loading = false;
        ToastUtils.show(activity, R.string.text_load_data_failed);
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows use the platform's simple one-line layout, reused when the list hands back a
            // view.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            Object item = items.get(position);
            String name = item instanceof EglSong ? ((EglSong) item).getName() : ((BCategory) item).getName();
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
            return convertView;
        }
    }
}
