/*
 * Brand record of id, name, English name and mode list, all strings.
 */
package com.sylarex.newthinker.been;

public class IRLibBrandData {

	public String brand_id ;
	public String brandName ;
	public String brandEName;
	public String modeList ;
}
