/*
 * Shared paging constants for song-list requests: first page index, page size and a count cap.
 */
package com.garrafen.support.jdplay.internal;

/**
 * 约定的常量参数
 */
public class JdPlayConstant {
    //歌曲列表默认获取的数量
    public final static int PAGEINDEX = 1;
    public final static int PAGESIZE = 30;
    public final static int MAX_SONGLIST_COUNT = 16;
    
}
