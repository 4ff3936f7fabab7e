/*
 * Holds one parsed index: a declared count plus three parallel lists of timestamps, byte offsets
 * and image slices, which FetchBifTask fills by appending to the lists returned from the getters.
 */
package com.zennolia.retrocrush.player.bifSupport;

import java.util.ArrayList;
import java.util.List;

public class BaseIndexFrames {

	/**
	 * Copied from the header by the parser, not derived from the lists; the parser adds count + 1
	 * timestamps and offsets but only count images.
	 */
	private int count;
	private List<Integer> timestamps = new ArrayList<>();
	private List<Integer> offsets = new ArrayList<>();
	private List<ImageThumb> images = new ArrayList<>();

	public BaseIndexFrames() {
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Integer> getTimestamps() {
		return timestamps;
	}

	public void setTimestamps(List<Integer> timestamps) {
		this.timestamps = timestamps;
	}

	public List<Integer> getOffsets() {
		return offsets;
	}

	public void setOffsets(List<Integer> offsets) {
		this.offsets = offsets;
	}

	/**
	 * Returns the live list, so callers' additions change this object; a null entry marks a slice
	 * that could not be read.
	 */
	public List<ImageThumb> getImages() {
		return images;
	}

	public void setImages(List<ImageThumb> images) {
		this.images = images;
	}

	@Override
	public String toString() {
		return "BaseIndexFrames{" +
				"count=" + count +
				",\n timestamps=" + timestamps +
				",\n offsets=" + offsets +
				",\n images=" + images +
				'}';
	}
}
