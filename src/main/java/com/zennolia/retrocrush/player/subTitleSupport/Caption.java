/*
 * Mutable caption record whose content starts empty and whose other fields start null.
 */
package com.zennolia.retrocrush.player.subTitleSupport;

public class Caption {
	

	public String content;
	public Time start;
	public Time end;
	public Region region;
	public Style style;
	
	public Caption() {
		content = "";
	}

}
