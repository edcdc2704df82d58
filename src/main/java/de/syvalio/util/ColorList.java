/*
 * Hands out colors in rotating round-robin order from a deque seeded with a copy of a default
 * collection. Marking a color as used moves it to the back, so next() reaches it last, and reset()
 * restores the original order.
 */
package de.syvalio.util;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class ColorList {

	private static final Color[] COLORS = {
			Color.BLUE,
			Color.GREEN,
			Color.CYAN,
			Color.RED,
			new Color(0, 0, 128),
			Color.YELLOW,
			new Color(0, 128, 0),
			new Color(166, 202, 240),
			Color.MAGENTA,
			new Color(128, 0, 0),
			new Color(192, 220, 192),
			new Color(128, 128, 0),
			new Color(128, 0, 128),
			new Color(0, 128, 128),
			new Color(255, 251, 240),
			new Color(192, 192, 192),
			new Color(160, 160, 164),
			Color.BLACK
	};

	private final Deque<Color> colorList;

	private final Collection<Color> defaultColors;

	public ColorList() {
		this(Arrays.asList(COLORS));
	}

	public ColorList(final @NotNull Collection<Color> defaultColors) {
		// The defaults are copied, so later changes to the caller's collection do not affect
		// reset().
		this.defaultColors = new ArrayList<>(Objects.requireNonNull(defaultColors, "defaultColors must not be null"));
		this.colorList = new ArrayDeque<>(defaultColors);
	}

	/**
	 * Rotates the deque. For example, [BLUE, GREEN, CYAN] returns BLUE and leaves [GREEN, CYAN,
	 * BLUE]. If the list was built from an empty collection, removeFirst throws
	 * NoSuchElementException.
	 */
	public Color next() {
		Color c = colorList.removeFirst();
		colorList.addLast(c);
		return c;
	}

	/**
	 * A color that is not in the list is ignored. A found color (its first occurrence) is moved to
	 * the end.
	 */
	public void useColor(final Color color) {
		boolean used = colorList.remove(color);
		if (used) {
			colorList.addLast(color);
		}
	}

	public void reset() {
		colorList.clear();
		colorList.addAll(defaultColors);
	}
}
