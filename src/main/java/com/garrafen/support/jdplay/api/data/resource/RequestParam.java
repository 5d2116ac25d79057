/*
 * Describes one music resource request: id, name, an extra text, level, source id, list type,
 * version, paging and a parent category. Values are set in a chain on the Editor, whose puts
 * change this object at once; version alone has a plain setter.
 */
package com.garrafen.support.jdplay.api.data.resource;

/**
 * A music resource request as sent to the device (JSON of its getters): which category or list,
 * at which level, from which music source, and the page wanted. Filled through edit() ...
 * commit(), which write into this same object.
 */
public class RequestParam {

    private String id;
    private String name;
    private String ext1;
    private int level;
    private int musicSourceId;
    private int type;
    private int version;
    private PageInfo pageInfo;
    /**
     * parent and transportable are written by the editor only and have no getters here, so a form
     * built from the getters leaves them out.
     */
    private BCategory parent;
    private Object transportable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExt1() {
        return ext1;
    }

    public int getLevel() {
        return level;
    }

    public int getMusicSourceId() {
        return musicSourceId;
    }

    public MusicSource getMusicSource() {
        // Derived on each call from musicSourceId; only the number is stored.
        return MusicSource.valueOf(musicSourceId);
    }

    /**
     * The song list type id (SongListType) of the requested category.
     */
    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The only field with a setter outside the Editor.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Null for list types that have no pages.
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public Editor edit() {
        return new Editor();
    }

    public class Editor {

        public Editor putId(String value) {
            id = value;
            return this;
        }

        public Editor putName(String value) {
            name = value;
            return this;
        }

        public Editor putExt1(String value) {
            ext1 = value;
            return this;
        }

        public Editor putLevel(int value) {
            level = value;
            return this;
        }

        public Editor putMusicSourceId(int value) {
            musicSourceId = value;
            return this;
        }

        public Editor putType(int value) {
            type = value;
            return this;
        }

        /**
         * Stores the reference, so later edits to that PageInfo show through this request too.
         */
        public Editor putPageInfo(PageInfo value) {
            pageInfo = value;
            return this;
        }

        public Editor putParent(BCategory value) {
            parent = value;
            return this;
        }

        public Editor putTransportable(Object value) {
            transportable = value;
            return this;
        }

        public RequestParam commit() {
            return RequestParam.this;
        }
    }
}
