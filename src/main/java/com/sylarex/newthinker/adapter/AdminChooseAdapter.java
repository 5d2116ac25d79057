/*
 * A string adapter whose filter narrows the list to the entries that contain a typed text,
 * ignoring case. The first time the filter runs it copies the adapter's list. Every later query is
 * matched against that copy, and the adapter's list is then replaced by the result.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.widget.Filter;

import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdminChooseAdapter extends CommonAdapter<String> {

    public AdminChooseAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, String member, int pos) {
    }


    /**
     * Full list as it was on the first filter run, and null until then. Results replace mDatas, so
     * without this snapshot each query would only narrow the previous result.
     */
    private ArrayList<String> mOriginalValues;
    /**
     * Guards copying of the snapshot. performFiltering runs on a background thread, while the list
     * is otherwise used on the UI thread.
     */
    private final Object mLock = new Object();

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<String>(mDatas);
                }
            }

            // A null or empty query returns a full copy of the snapshot.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<String> list;
                synchronized (mLock) {
                    list = new ArrayList<String>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {

                String prefixString = prefix.toString().toLowerCase();
                ArrayList<String> values;
                synchronized (mLock) {
                    values = new ArrayList<String>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<String> newValues = new ArrayList<String>();

                for (int i = 0; i < count; i++) {
                    final String str = values.get(i);

                    final String valueText = str.toString().toLowerCase();

                    // Matching compares lower-cased substrings. For example, the query "AM" keeps
                    // "Sam Lee" because "sam lee" contains "am".
                    if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString) != -1) {
                        newValues.add(str);
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(str);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The adapter's list now points at the filtered copy, and the
            // view is refreshed only when at least one entry matched.
            mDatas = (List<String>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            }
        }

    }
}
