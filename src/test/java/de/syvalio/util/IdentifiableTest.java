/*
 * Checks the lookup of enum constants by numeric id through Identifiable, and the fallbacks that
 * WufiLanguage and Country add on top of it.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import de.syvalio.util.db.Country;

import org.junit.jupiter.api.Test;

class IdentifiableTest {

    @Test
    void ofFindsTheConstantOrThrowsNamingTheEnumOrYieldsTheFallback() {
        assertEquals(WufiLanguage.CZECH, Identifiable.of(WufiLanguage.class, 10));
        // With no fallback, an unknown id throws, and the message names the enum's simple name and
        // the id.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Identifiable.of(Country.class, 99));
        assertEquals("no Country found for id 99", e.getMessage());
        // The three-argument form returns the fallback, here null, instead of throwing.
        assertNull(Identifiable.of(WufiLanguage.class, 99, null));
    }

    @Test
    void languagesFallBackToEnglish() {
        assertEquals(WufiLanguage.POLISH, WufiLanguage.of(3));
        assertEquals(WufiLanguage.BRITISH_ENGLISH, WufiLanguage.parse(16));
        assertEquals(WufiLanguage.ENGLISH, WufiLanguage.of(99));
    }

    @Test
    void countriesFallBackToGermany() {
        assertEquals(Country.USA, Country.of(1));
        assertEquals(Country.CHILE, Country.parseById(20));
        assertEquals(Country.USA, Country.parseByEncodedId(29630));
        // Unknown ids, plain or encoded, fall back to Germany rather than throwing.
        assertEquals(Country.GERMANY, Country.of(99));
        assertEquals(Country.GERMANY, Country.parseByEncodedId(1));
    }
}
