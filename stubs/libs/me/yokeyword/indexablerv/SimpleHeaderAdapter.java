// Stand-in for the indexable-recyclerview library (me.yokeyword.indexablerv), which no Maven
// registry serves: a block of entities shown above the indexed list under its own index and title
// row, drawn by the main adapter's title and content holders.
package me.yokeyword.indexablerv;

import java.util.ArrayList;
import java.util.List;

public class SimpleHeaderAdapter<T extends IndexableEntity> {

    final IndexableAdapter<T> adapter;
    final String index;
    final String indexTitle;
    final List<T> datas;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.adapter = adapter;
        // The index is only stored and returned by getIndex here, since this stub has no index bar
        // for it to label.
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas != null ? new ArrayList<>(datas) : new ArrayList<T>();
    }

    public String getIndex() {
        return index;
    }
}
