/*
 * Record of seven strings, formatName, kname, kfid, formatString, fid, c3rv and match, kept
 * private behind getters and setters. Each starts null until it is set, and the accessors only
 * read and write the fields, with no checks or conversion.
 */
package com.sylarex.newthinker.been;

public class IntelligentMatchBeen {
	private String formatName ;
	private String kname ;
	private String kfid ;
	private String formatString ;
	private String fid ;
	private String c3rv ;
	private String match ;
	public String getC3rv() {
		return c3rv;
	}
	public String getFid() {
		return fid;
	}
	public String getFormatName() {
		return formatName;
	}
	public String getFormatString() {
		return formatString;
	}
	public String getKfid() {
		return kfid;
	}
	public String getKname() {
		return kname;
	}
	public String getMatch() {
		return match;
	}
	public void setC3rv(String c3rv) {
		this.c3rv = c3rv;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}
	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}
	public void setKfid(String kfid) {
		this.kfid = kfid;
	}
	public void setKname(String kname) {
		this.kname = kname;
	}
	public void setMatch(String match) {
		this.match = match;
	}
	
	
}
