package com.yt.utils;

/**
 * One video format of a fmt_list, such as "18/640x360/9/0/115", of which only the id counts.
 * Two formats are equal when their ids are.
 */
public class Format {
	private int mId;

	/**
	 * @param pFormatString a fmt_list entry: id/resolution/...
	 */
	public Format(String pFormatString) {
		mId = Integer.parseInt(pFormatString.split("/")[0]);
	}

	public Format(int pId) {
		mId = pId;
	}

	public int getId() {
		return mId;
	}

	@Override
	public boolean equals(Object pObject) {
		return (pObject instanceof Format) && ((Format) pObject).mId == mId;
	}

	@Override
	public int hashCode() {
		return mId;
	}
}
