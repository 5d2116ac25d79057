/*
 * Plain public int fields, set and read directly.
 */
package com.sylarex.newthinker.been;

/**
 * One row of the IR library's model table.
 */
public class ModelTableData {
	public int m_format_id;
	public int m_keyfile;
	public int m_key_sequence;
}
