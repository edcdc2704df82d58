/*
 * Identifies the licensed country. Each constant pairs a sequential id with the area code value
 * stored in wufi.ini, and fromIni turns WufiIni.areaCode into a constant, falling back to GERMANY.
 */
package de.syvalio.util.db;

import de.syvalio.util.Identifiable;
import de.syvalio.util.WufiIni;

@Deprecated
@SuppressWarnings("MagicNumber")
public enum Country implements Identifiable {
    GERMANY(0, 18529),
    USA(1, 29630),
    FINLAND(2, 30741),
    FRANCE(3, 41852),
    NORWAY(4, 52963),
    POLAND(5, 63074),
    JAPAN(6, 74185),
    SWEDEN(7, 85296),
    NEW_ZEALAND(8, 96307),
    ITALY(9, 99377),
    KOREA(10, 10391),
    CZECH(11, 29802),
    PORTUGAL(12, 65489),
    SPAIN(13, 15380),
    AUSTRALIA(14, 76098),
    CANADA(15, 66801),
    AUSTRIA(16, 33593),
    SWITZERLAND(17, 93271),
    BELGIUM(18, 71740),
    ARGENTINA(19, 40419),
    CHILE(20, 19196);

    private final int id;
    private final int encodedId;
    private static final Country DEFAULT = GERMANY;

    Country(int id, int encodedId) {
        this.id = id;
        this.encodedId = encodedId;
    }

    @Override
    public int id() {
        return id;
    }

    @Deprecated
    public static Country parseById(int id)
    {
        return of(id);
    }

    public static Country of(int id) {
        return Identifiable.of(Country.class, id, DEFAULT);
    }

    /**
     * Scans all constants in order; an unmatched code returns GERMANY, so 29630 yields USA while
     * 12345 yields GERMANY.
     */
    public static Country parseByEncodedId(int encodedId)
    {
        for(Country country : values())
        {
            if(country.encodedId == encodedId)
            {
                return country;
            }
        }
        return DEFAULT;
    }
    @Deprecated
    public static Country getFromRegistry() {
        return fromIni();
    }

    public static Country fromIni() {
        try {
            // With no AreaCode key, WufiIni supplies 18529, so this returns GERMANY.
            return parseByEncodedId(WufiIni.areaCode());
        }
        catch (IllegalArgumentException e) {
            return DEFAULT;
        }
    }

}
