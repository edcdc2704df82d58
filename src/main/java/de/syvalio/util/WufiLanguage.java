/*
 * Maps the numeric UI language IDs used in the config and wufi.ini to Java locales; of resolves an
 * ID through Identifiable.of with ENGLISH as the fallback.
 */
package de.syvalio.util;

import java.util.Locale;

/**
 * Enumeration of UI languages
 */
public enum WufiLanguage implements Identifiable {
    GERMAN(0, Locale.GERMAN),
    ENGLISH(1, Locale.ENGLISH),
    FINNISH(2, new Locale("fi")),
    POLISH(3, new Locale("pl")),
    FRENCH(4, Locale.FRENCH),
    NORWEGIAN(5, new Locale("no")),
    SWEDISH(6, new Locale("sv")),
    SPANISH(7, new Locale("es")),
    ITALIAN(8, Locale.ITALIAN),
    PORTUGUESE(9, new Locale("pt")),
    CZECH(10, new Locale("cs")),
    JAPANESE(11, Locale.JAPANESE),
    CHINESE(12, Locale.CHINESE),
    KOREAN(13, Locale.KOREAN),
    DANISH(14, new Locale("da")),

    AUSTRALIAN_ENGLISH(15, new Locale("en","AU")),
    BRITISH_ENGLISH(16, Locale.UK),
    /**
     * UNKNOWN carries id -1, which WufiIni treats as "not set", and the JVM default locale as
     * captured when the enum is initialized.
     */
    UNKNOWN(-1, Locale.getDefault());

    // default language - ENGLISH
    private static final WufiLanguage DEFAULT_LANGUAGE = ENGLISH;

    private final int id;
    private final Locale locale;

    WufiLanguage(int id, Locale locale) {
        this.id = id;
        this.locale = locale;
    }

    @Override
    public int id() {
        return id;
    }

    public Locale locale() {
        return locale;
    }

    /**
     * Kept only as an alias that delegates to of.
     */
    @Deprecated
    public static WufiLanguage parse(int id) {
        return of(id);
    }

    public static WufiLanguage of(int id) {
        return Identifiable.of(WufiLanguage.class, id, DEFAULT_LANGUAGE);
    }

}
