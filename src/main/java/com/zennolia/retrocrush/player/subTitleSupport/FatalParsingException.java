/*
 * Checked exception for parse failures whose localized message is the same string passed to the
 * constructor, matching getMessage.
 */
package com.zennolia.retrocrush.player.subTitleSupport;

public class FatalParsingException extends Exception{

	private static final long serialVersionUID = 6798827566637277804L;
	private String parsingErrror;

	public FatalParsingException(String parsingErrror) {
		super(parsingErrror);
		this.parsingErrror = parsingErrror;
	}

	@Override
	public String getLocalizedMessage() {
		return parsingErrror;
	}

}
