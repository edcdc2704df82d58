/*
 * When the class loads, locates the WUFI1D folder under FindPath's private user path and reads a
 * language id once from WUFI6.cfg, or from WUFI1.cfg if WUFI6.cfg is absent. When neither file
 * exists, or reading fails, the id stays that of WufiLanguage.UNKNOWN. The static accessors return
 * the cached paths and id, while getLanguageIDFrom parses any given file on demand.
 */
package de.syvalio.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the language id from the WUFI configuration files.
 */
public final class WufiConfig {

    private static final Logger logger = LoggerFactory.getLogger(WufiConfig.class);

    private static final WufiConfig instance = new WufiConfig();

    private final Path wufi6;
    private final Path wufi5;
    private final int languageID;

    private WufiConfig() {
        Path wufi1D = FindPath.getPrivateWufiUserPath().resolve("WUFI1D");
        wufi6 = wufi1D.resolve("WUFI6.cfg");
        wufi5 = wufi1D.resolve("WUFI1.cfg");
        int languageID = WufiLanguage.UNKNOWN.id();
        // WUFI6.cfg wins whenever it exists. If reading it fails, the error is logged and
        // WUFI1.cfg is not tried.
        if (Files.exists(wufi6)) {
            try {
                languageID = getLanguageIDFrom(wufi6);
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        } else if (Files.exists(wufi5)) {
            try {
                languageID = getLanguageIDFrom(wufi5);
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        this.languageID = languageID;
    }

    public static Path wufi6() {
        return instance.wufi6;
    }

    public static Path wufi5() {
        return instance.wufi5;
    }

    public static int languageID() {
        return instance.languageID;
    }

    public static int getLanguageIDFrom(@NotNull Path configPath) throws IOException {
        // The try-with-resources closes the file handle opened by Files.lines.
        try (Stream<String> lines = Files.lines(configPath)) {
            // Takes the first line containing "LanID", assumes it begins with the opening tag once
            // trimmed, and parses the text before "</LanID>", so "  <LanID>2</LanID>" gives 2. The
            // stream is lazy and findFirst stops at the first match, so later lines are never
            // parsed. A match without the closing tag or with non-numeric text throws an unchecked
            // exception, which the IOException handlers do not catch.
            int lanID = lines
                // search for line with language id
                .filter(line -> line.contains("LanID"))
                // trim
                .map(String::trim)
                // remove xml annotation
                .map(line -> line.substring("<LanID>".length(), line.indexOf("</LanID>")))
                // to number
                .mapToInt(Integer::valueOf)
                // get the first number or default if none found
                .findFirst().orElse(WufiLanguage.UNKNOWN.id());
            logger.debug("parsed language id {} from {}", lanID, configPath);
            return lanID;
        }
    }

}
