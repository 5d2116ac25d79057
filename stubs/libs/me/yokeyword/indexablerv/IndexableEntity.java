// Stand-in for the indexable-recyclerview library (me.yokeyword.indexablerv), which no Maven
// registry serves: an entity of an indexed list names the field it is indexed by.
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
