/*
 * Lets enums that carry an integer id be looked up by that id: both `of` methods scan the
 * constants in declaration order and return the first match, so a duplicate id resolves to the
 * earlier constant. When nothing matches, one throws IllegalArgumentException and the other
 * returns the given fallback.
 */
package de.syvalio.util;

import java.util.Arrays;

public interface Identifiable {

    static <T extends Enum<T> & Identifiable> T of(Class<T> clazz, int id) {
        return Arrays.stream(clazz.getEnumConstants())
                .filter(c -> c.id() == id)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no " + clazz.getSimpleName() + " found for id " + id));
    }

    static <T extends Enum<T> & Identifiable> T of(Class<T> clazz, int id, T orElse) {
        return Arrays.stream(clazz.getEnumConstants())
                .filter(c -> c.id() == id)
                .findFirst()
                .orElse(orElse);
    }

    int id();

}
