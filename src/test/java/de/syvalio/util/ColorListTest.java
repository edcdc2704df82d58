/*
 * Checks that ColorList hands out its colors in a repeating cycle, that useColor reorders that
 * cycle and that reset returns to the colors given at construction.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ColorListTest {

    /**
     * Draws count colors in a row, so a test can compare a whole run of the cycle at once.
     */
    private static List<Color> next(ColorList list, int count) {
        List<Color> colors = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            colors.add(list.next());
        }
        return colors;
    }

    @Test
    void nextHandsOutTheColorsInOrderAndRepeats() {
        assertEquals(List.of(Color.RED, Color.GREEN, Color.RED), next(new ColorList(List.of(Color.RED, Color.GREEN)), 3));
        // Nineteen draws reach past the end of the default cycle: blue first, black at index 17
        // and blue again at 18.
        List<Color> defaults = next(new ColorList(), 19);
        assertEquals(Color.BLUE, defaults.get(0));
        assertEquals(Color.BLACK, defaults.get(17));
        assertEquals(Color.BLUE, defaults.get(18));
    }

    @Test
    void useColorMovesAListedColorToTheBackAndIgnoresOthers() {
        // Red is marked as used and moves behind blue, giving green, blue, red; pink is not in the
        // list and changes nothing, so the fourth draw wraps back to green.
        ColorList list = new ColorList(List.of(Color.RED, Color.GREEN, Color.BLUE));
        list.useColor(Color.RED);
        list.useColor(Color.PINK);
        assertEquals(List.of(Color.GREEN, Color.BLUE, Color.RED, Color.GREEN), next(list, 4));
    }

    @Test
    void resetRestoresTheDefaultsAsGiven() {
        List<Color> given = new ArrayList<>(List.of(Color.RED, Color.GREEN));
        ColorList list = new ColorList(given);
        // Clearing the caller's list after construction must not empty the ColorList or change
        // what reset brings back.
        given.clear();
        list.next();
        list.useColor(Color.RED);
        list.reset();
        assertEquals(List.of(Color.RED, Color.GREEN), next(list, 2));
    }

    @Test
    void nextOnAnEmptyListThrows() {
        assertThrows(NoSuchElementException.class, new ColorList(List.of())::next);
    }
}
