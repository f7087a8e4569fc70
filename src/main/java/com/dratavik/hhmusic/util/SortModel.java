package com.dratavik.hhmusic.util;

/**
 * A singer in the letter-indexed list: sortLetter is "A" to "Z" or "#".
 */
public class SortModel {
	private String name;
	private String code;
	private String sortLetter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
}
