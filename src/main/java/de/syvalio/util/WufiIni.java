/*
 * Loads the WUFI6, PostProcessors, per-database and Weather sections of wufi.ini into one eagerly
 * created singleton and exposes them through static getters. The file is read once, when the class
 * is initialized. The constructor resolves nearly every value up front and fills in defaults for
 * missing keys, so most getters only return fields. The per-database getters are the exception:
 * they look up their stored section entries on each call. Because construction runs during class
 * initialization, any read or parse error is logged, rethrown, and shows up as a class
 * initialization failure at the first use of any getter.
 */
package de.syvalio.util;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.LoggerFactory;

public class WufiIni {

    /**
     * Value given for any absent path key; the post-processor logic compares against it, so an ini
     * value of "." behaves exactly like a missing one.
     */
    public static final Path DEFAULT_PATH = Paths.get(".");
    private static final String WUFI_INI = "wufi.ini";

    private static final String GIT_VERSION = "GitVersion";
    private static final String DATABASE_PATH = "DatabasePath";
    private static final String CLIMATE_PATH = "ClimatePath";
    private static final String DOCUMENT_PATH = "DocumentPath";

    /**
     * Built during class initialization, so the first call to any static getter triggers reading
     * wufi.ini.
     */
    private final static WufiIni instance = new WufiIni();
    private final Serial serial;
    private final int areaCode;
    private final int defaultMap;
    private final String wufi6GitVersion;
    private final Path installationPathWufi;
    private final Path postProcessorPath;
    /**
     * Holds one section map per DbVersion, keyed by the section name from DbVersion.key(); the
     * constructor fills it for every constant.
     */
    private final Map<DbVersion, Map<String, String>> db = new EnumMap<>(DbVersion.class);
    private final Path weatherDatabasePath;
    private final String weatherDatabaseGitVersion;
    private final WufiLanguage language;
    private final Path thermalTransmissionPath;
    private final Path bioPath;
    private final Path corrPath;
    private final Path vttPath;

    private WufiIni()
    {
        // determine language from config (if set)
        int languageID = WufiConfig.languageID();

        try
        {
            final var ini = new IniReader(FindPath.getWufiProgramData().resolve(WUFI_INI));

            final var wufi6 = ini.getSection("WUFI6");
            // A missing AreaCode falls back to 18529, which Country.parseByEncodedId maps to
            // GERMANY; a non-numeric value makes Integer.parseInt throw and aborts construction.
            this.areaCode = getIntOrDefault(wufi6.get("AreaCode"), 18529);
            // The language from the config wins; the ini LanguageID is read only while the config
            // still reports the UNKNOWN id.
            if(languageID == WufiLanguage.UNKNOWN.id()) {
                languageID = getIntOrDefault(wufi6.get("LanguageID"), WufiLanguage.UNKNOWN.id());
            }
            this.language = WufiLanguage.of(languageID);

            this.serial = new Serial(wufi6.get("SerialName"), wufi6.get("SerialOrganization"),
                    wufi6.get("Serial"));
            this.defaultMap = getIntOrDefault(wufi6.get("DefaultMap"), 0);

            this.installationPathWufi = getPathOrDefault(wufi6.get("InstallationPath"));
            // A missing GitVersion yields a fixed string of zeros rather than null, unlike the
            // weather git version below.
            this.wufi6GitVersion = wufi6.getOrDefault(GIT_VERSION, "0000000000000000000000000000000000000000");
            var postProcPath = getPathOrDefault(wufi6.get("PostProcessorPath"));

            var postProcessors = ini.getSection("PostProcessors");
            Path path = getPathOrDefault(postProcessors.get("Path"), FindPath.getWufiProgramFiles().resolve("PostProc"));
            // The PostProcessors Path overrides the WUFI6 PostProcessorPath whenever it is not
            // ".". Because an absent Path defaults to the PostProc folder under the program files,
            // the WUFI6 value only survives when Path is explicitly "." or that default itself
            // equals ".".
            if (!Objects.equals(DEFAULT_PATH, path)) {
                postProcPath = path;
            }
            this.postProcessorPath = postProcPath;

            // Each tool path defaults to a fixed subfolder of the post-processor path chosen
            // above; for example, with postProcessorPath "pp" and no ThermalTransmissionPath key
            // the result is pp/ThermalTransmission/ThermalTransmission.exe.
            this.thermalTransmissionPath = getPathOrDefault(postProcessors.get("ThermalTransmissionPath"), this.postProcessorPath.resolve("ThermalTransmission/ThermalTransmission.exe"));
            this.bioPath = getPathOrDefault(postProcessors.get("WUFIBioPath"), this.postProcessorPath.resolve("WUFIBio/WUFIBio.exe"));
            this.corrPath = getPathOrDefault(postProcessors.get("WUFICorrPath"), this.postProcessorPath.resolve("WUFICorr/WUFICorr.exe"));
            this.vttPath = getPathOrDefault(postProcessors.get("WUFIVTTPath"), this.postProcessorPath.resolve("WUFIVTT/WUFIVTT.exe"));

            for (DbVersion value : DbVersion.values()) {
                // Stores whatever getSection returns; get(DbVersion) later rejects a null section.
                db.put(value, ini.getSection(value.key()));
            }

            final var weather = ini.getSection("Weather");
            weatherDatabasePath = getPathOrDefault(weather.get(DATABASE_PATH));
            // Left null when the Weather section has no GitVersion key.
            weatherDatabaseGitVersion = weather.get(GIT_VERSION);
        }
        catch (Exception e)
        {
            // Logging with the stack trace records the cause here, because callers see the
            // rethrown exception wrapped in a class initialization error.
            LoggerFactory.getLogger(WufiIni.class).error(e.getMessage(), e);
            throw e;
        }
    }

    /**
     * Null means the key is absent. Any other string goes straight to Paths.get, so a malformed
     * path throws InvalidPathException.
     */
    private static Path getPathOrDefault(@Nullable String value, @NotNull Path defaultPath) {
        if (value == null) {
            return defaultPath;
        }
        return Paths.get(value);
    }

    private static Path getPathOrDefault(@Nullable String value) {
        return getPathOrDefault(value, DEFAULT_PATH);
    }

    public static int areaCode()
    {
        return instance.areaCode;
    }

    public static WufiLanguage language() {
        return instance.language;
    }

    public static int defaultMap()
    {
        return instance.defaultMap;
    }

    public static String wufi6GitVersion() {
        return instance.wufi6GitVersion;
    }

    public static Path installationPathWufi() {
        return instance.installationPathWufi;
    }

    public static Path postProcessorPath() {
        return instance.postProcessorPath;
    }

    /**
     * These no-argument variants all read the IBP_26 database section.
     */
    public static Path databasePath() {
        return databasePath(DbVersion.IBP_26);
    }

    public static Path climatePath() {
        return climatePath(DbVersion.IBP_26);
    }

    public static Path documentPath() {
        return documentPath(DbVersion.IBP_26);
    }

    public static String databaseGitVersion() {
        return databaseGitVersion(DbVersion.IBP_26);
    }

    public static Path databasePath(DbVersion version) {
        // The section is consulted on every call; a missing DatabasePath key gives ".", as with
        // the climate and document paths.
        return getPathOrDefault(get(version).get(DATABASE_PATH));
    }

    public static Path climatePath(DbVersion version) {
        return getPathOrDefault(get(version).get(CLIMATE_PATH));
    }

    public static Path documentPath(DbVersion version) {
        return getPathOrDefault(get(version).get(DOCUMENT_PATH));
    }

    public static String databaseGitVersion(DbVersion version) {
        return get(version).get(GIT_VERSION);
    }

    @NotNull
    private static Map<String, String> get(DbVersion version) {
        Map<String, String> map = instance.db.get(version);
        // Throws NullPointerException with the message "no entry for <version>" when the stored
        // section is null.
        return Objects.requireNonNull(map, () -> "no entry for " + version);
    }

    public static Path weatherDatabasePath() {
        return instance.weatherDatabasePath;
    }

    public static String weatherDatabaseGitVersion() {
        return instance.weatherDatabaseGitVersion;
    }

    public static Path thermalTransmissionPath() {
        return instance.thermalTransmissionPath;
    }

    public static Path bioPath() {
        return instance.bioPath;
    }

    public static Path corrPath() {
        return instance.corrPath;
    }

    public static Path vttPath() {
        return instance.vttPath;
    }

    public static Serial getSerial() {
        return instance.serial;
    }

    private int getIntOrDefault(@Nullable String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return Integer.parseInt(value);
    }

    /**
     * Holds SerialName, SerialOrganization and Serial from the WUFI6 section as read; each field
     * is null when its key is missing.
     */
    public static final class Serial {

        private final String user;
        private final String company;
        private final String number;

        public Serial(String user, String company, String number) {

            this.user = user;
            this.company = company;
            this.number = number;
        }

        public String getUser() {

            return this.user;
        }

        public String getCompany() {

            return this.company;
        }

        public String getNumber() {

            return this.number;
        }
    }
}
