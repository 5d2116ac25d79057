/*
 * Serializable pair of strings; the fixed serialVersionUID keeps stored forms readable after
 * compatible class changes.
 */
package com.sylarex.newthinker.been;

import java.io.Serializable;

public class FormatsTableData implements Serializable{
	private static final long serialVersionUID = -5936651509849096141L;
	public String format_string;
    public String crv3;
}
