package com.ti.et.phoenix.screenCapture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reduces the colors of an image to a palette by median cut: the colors in use are split, along
 * their widest channel and at the median pixel, until there are as many groups as allowed
 * colors; each group's color is the pixel-weighted mean of its members. An image with no more
 * colors than allowed keeps every color exactly.
 */
public class Quantize {

	/**
	 * Replaces each pixel (RGB, [x][y]) by its index into the returned palette (RGB) of at most
	 * maxColors entries.
	 */
	public static int[] quantizeImage(int[][] pixels, int maxColors) {
		Map<Integer, int[]> counts = new HashMap<Integer, int[]>();
		for (int[] column : pixels) {
			for (int p : column) {
				// Alpha is dropped, so colors that differ only in alpha count as one color.
				int rgb = p & 0xffffff;
				int[] c = counts.get(rgb);
				if (c == null) {
					// A one-element array works as a mutable counter, so the map needs no second
					// put.
					counts.put(rgb, new int[] { 1 });
				} else {
					c[0]++;
				}
			}
		}
		int[] colors = new int[counts.size()];
		int n = 0;
		for (Integer c : counts.keySet()) {
			colors[n++] = c;
		}
		List<int[]> boxes = new ArrayList<int[]>(); // {from, to} into colors
		boxes.add(new int[] { 0, colors.length });
		while (boxes.size() < maxColors) {
			int best = -1, bestRange = 0, bestShift = 0;
			for (int b = 0; b < boxes.size(); b++) {
				int[] box = boxes.get(b);
				// A box of one color cannot be split.
				if (box[1] - box[0] < 2) {
					continue;
				}
				// The shifts 0, 8 and 16 test blue, green and red.
				for (int shift = 0; shift <= 16; shift += 8) {
					int min = 255, max = 0;
					for (int i = box[0]; i < box[1]; i++) {
						int v = (colors[i] >> shift) & 0xff;
						min = Math.min(min, v);
						max = Math.max(max, v);
					}
					// Using >= lets a box whose range is 0 still be chosen, and ties go to the
					// later box or channel.
					if (max - min >= bestRange) {
						best = b;
						bestRange = max - min;
						bestShift = shift;
					}
				}
			}
			// When no box can be split, every color already has its own box. The palette is then
			// shorter than maxColors and exact.
			if (best < 0) {
				break;
			}
			int[] box = boxes.get(best);
			final int shift = bestShift;
			Integer[] part = new Integer[box[1] - box[0]];
			for (int i = 0; i < part.length; i++) {
				part[i] = colors[box[0] + i];
			}
			Arrays.sort(part, new Comparator<Integer>() {
				public int compare(Integer a, Integer b) {
					return ((a >> shift) & 0xff) - ((b >> shift) & 0xff);
				}
			});
			long total = 0;
			for (int i = 0; i < part.length; i++) {
				colors[box[0] + i] = part[i];
				total += counts.get(part[i])[0];
			}
			long seen = 0;
			// The cut stays between box[0]+1 and box[1]-1, so both halves keep at least one color.
			// For example, counts 1, 1 and 10 (total 12) cut after the second color, splitting
			// them into {1, 1} and {10}.
			int cut = box[0] + 1;
			for (int i = box[0]; i < box[1] - 1; i++) {
				seen += counts.get(colors[i])[0];
				cut = i + 1;
				if (seen * 2 >= total) {
					break;
				}
			}
			boxes.set(best, new int[] { box[0], cut });
			boxes.add(new int[] { cut, box[1] });
		}
		int[] palette = new int[boxes.size()];
		Map<Integer, Integer> index = new HashMap<Integer, Integer>();
		for (int b = 0; b < boxes.size(); b++) {
			int[] box = boxes.get(b);
			long r = 0, g = 0, bl = 0, w = 0;
			for (int i = box[0]; i < box[1]; i++) {
				int c = colors[i];
				int k = counts.get(c)[0];
				r += (long) ((c >> 16) & 0xff) * k;
				g += (long) ((c >> 8) & 0xff) * k;
				bl += (long) (c & 0xff) * k;
				w += k;
				index.put(c, b);
			}
			// A box is empty only when the image has no pixels; that palette entry then stays 0.
			if (w > 0) {
				palette[b] = (int) ((r / w) << 16 | (g / w) << 8 | (bl / w));
			}
		}
		for (int[] column : pixels) {
			for (int y = 0; y < column.length; y++) {
				// Every color was given a box index above; the pixels are overwritten in place
				// with palette indices.
				column[y] = index.get(column[y] & 0xffffff);
			}
		}
		return palette;
	}
}
