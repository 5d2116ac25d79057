// Stand-in for the indexable-recyclerview library (me.yokeyword.indexablerv), which no Maven
// registry serves: a list that groups its adapter's entities under the first letter of their
// (pinyin) index field, sorted, with header blocks on top.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.icu.text.Transliterator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IndexableLayout extends FrameLayout {

    public static final int MODE_FAST = 0;
    public static final int MODE_ALL_LETTERS = 1;
    public static final int MODE_NONE = 2;

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    private final RecyclerView recyclerView;
    private IndexableAdapter<?> adapter;
    private final List<SimpleHeaderAdapter<?>> headers = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private final List<IndexableEntity> sorted = new ArrayList<>();
    private final Map<IndexableEntity, String> pinyins = new IdentityHashMap<>();
    private int compareMode = MODE_FAST;
    private Transliterator toLatin;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setAdapter(new RowAdapter());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setCompareMode(int mode) {
        this.compareMode = mode;
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onDatasChanged();
    }

    /**
     * Places the touched index letter in the middle of the list. This stand-in draws no index
     * bar, so there is no overlay to place.
     */
    public void setOverlayStyle_Center() {
    }

    public <T extends IndexableEntity> void addHeaderAdapter(SimpleHeaderAdapter<T> header) {
        headers.add(header);
        rebuildRows();
    }

    public <T extends IndexableEntity> void removeHeaderAdapter(SimpleHeaderAdapter<T> header) {
        headers.remove(header);
        rebuildRows();
    }

    @SuppressWarnings("unchecked")
    <T> List<T> getSortedEntities() {
        return (List<T>) new ArrayList<>(sorted);
    }

    void onDatasChanged() {
        // Sorting runs synchronously here, so setAdapter and setDatas return with the rows already
        // rebuilt, unlike the library, which does this work off the main thread.
        sorted.clear();
        pinyins.clear();
        if (adapter != null) {
            for (IndexableEntity e : adapter.getItems()) {
                String pinyin = pinyinOf(e.getFieldIndexBy());
                e.setFieldPinyinIndexBy(pinyin);
                pinyins.put(e, pinyin);
                sorted.add(e);
            }
        }
        if (compareMode != MODE_NONE) {
            Collections.sort(sorted, new Comparator<IndexableEntity>() {
                @Override
                public int compare(IndexableEntity a, IndexableEntity b) {
                    String pa = pinyins.get(a);
                    String pb = pinyins.get(b);
                    int c = letterOf(pa).compareTo(letterOf(pb));
                    if (c != 0 || compareMode == MODE_FAST) {
                        return c;
                    }
                    return pa.compareTo(pb);
                }
            });
        }
        rebuildRows();
    }

    private void rebuildRows() {
        rows.clear();
        for (SimpleHeaderAdapter<?> header : headers) {
            rows.add(new Row(header.indexTitle, null, -1));
            for (IndexableEntity e : header.datas) {
                rows.add(new Row(null, e, -1));
            }
        }
        String lastLetter = null;
        for (IndexableEntity e : sorted) {
            String letter = letterOf(pinyins.get(e));
            if (!letter.equals(lastLetter)) {
                rows.add(new Row(letter, null, -1));
                lastLetter = letter;
            }
            int original = adapter != null ? adapter.getItems().indexOf(e) : -1;
            rows.add(new Row(null, e, original));
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private String pinyinOf(String text) {
        if (text == null) {
            return "";
        }
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
    }

    private static String letterOf(String pinyin) {
        if (pinyin.isEmpty()) {
            return "#";
        }
        String letter = pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    private static class Row {
        final String title;
        final IndexableEntity entity;
        final int originalPosition;

        Row(String title, IndexableEntity entity, int originalPosition) {
            this.title = title;
            this.entity = entity;
            this.originalPosition = originalPosition;
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).entity == null ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE ? adapter.onCreateTitleViewHolder(parent)
                    : adapter.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            if (row.entity == null) {
                adapter.onBindTitleViewHolder(holder, row.title);
                holder.itemView.setOnClickListener(null);
                return;
            }
            ((IndexableAdapter) adapter).onBindContentViewHolder(holder, row.entity);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndexableAdapter.OnItemContentClickListener listener =
                            adapter.getOnItemContentClickListener();
                    if (listener != null) {
                        listener.onItemClick(v, row.originalPosition,
                                holder.getAdapterPosition(), row.entity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : rows.size();
        }
    }
}
