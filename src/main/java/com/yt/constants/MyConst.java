package com.yt.constants;

public class MyConst {
	/**
	 * Genre names indexed by genre id. A video's genre id is the parent id of the main list item
	 * it was loaded for, so the index matches the parentId values of the main list.
	 */
	public static final String[] FULL_GENRE_LIST = { "All", "Music", "Comedy", "Movie Trailers", "Sports" };
}
