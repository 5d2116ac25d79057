// Stand-in for the indexable-recyclerview library (me.yokeyword.indexablerv), which no Maven
// registry serves: the adapter of an IndexableLayout. It holds the entities and makes the title
// (index letter) and content rows; the layout sorts and groups the entities.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    private final List<T> datas = new ArrayList<>();
    private OnItemContentClickListener<T> contentClickListener;
    private IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * Sets the entities; the layout the adapter is set on indexes and shows them, then the
     * callback (may be null) gets them in their shown order.
     */
    public void setDatas(List<T> list, IndexCallback<T> callback) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        // Indexing and the callback run at once on the calling thread here, whereas the library
        // sorts in the background and calls back later.
        if (layout != null) {
            layout.onDatasChanged();
        }
        if (callback != null) {
            callback.onFinished(layout != null ? layout.<T>getSortedEntities() : datas);
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    public OnItemContentClickListener<T> getOnItemContentClickListener() {
        return contentClickListener;
    }

    List<T> getItems() {
        return datas;
    }

    void attach(IndexableLayout layout) {
        this.layout = layout;
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface IndexCallback<T> {
        void onFinished(List<T> datas);
    }
}
