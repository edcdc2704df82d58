/*
 * Parses a simple INI-style text file into maps of section name to key to value, then answers
 * lookups from those maps. Each line is trimmed. A line wrapped in brackets starts a new section,
 * a line containing "=" adds one entry, and any other line is ignored. Entries that come before
 * any header go under the section "". A missing file gives no sections, and a read error keeps
 * whatever was parsed before it.
 */
package de.syvalio.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IniReader {

    private final Map<String, Map<String, String>> sections;

    public IniReader(@NotNull File file) {
        sections = new HashMap<>(8);
        if (Objects.requireNonNull(file, "file must not be null").exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String section = "";
                Map<String, String> currentSection = new HashMap<>(8);
                String line;
                while ((line = reader.readLine()) != null) {
                    String trim = line.trim();
                    if (trim.startsWith("[") && trim.endsWith("]")) {
                        section = trim.substring(1, trim.length() - 1);
                        currentSection = new HashMap<>(8);
                    } else {
                        // The line is split at the first "=" only, so "a=b=c" stores key "a" with
                        // value "b=c"; the text around "=" is not trimmed, so "k = v" stores "k "
                        // and " v".
                        String[] split = trim.split("=", 2);
                        if (split.length == 2) {
                            currentSection.put(split[0], split[1]);
                            // A section is registered only once it gets its first entry, so a
                            // header with no entries is never stored. A repeated header replaces
                            // the earlier map: "[a] x=1 [a] y=2" leaves only y.
                            sections.put(section, currentSection);
                        }
                    }
                }
            } catch (IOException e) {
                // The exception is only printed; the constructor still completes with the sections
                // read so far.
                e.printStackTrace();
            }
        }
    }

    public IniReader(@NotNull Path path) {
        this(Objects.requireNonNull(path, "path must not be null").toFile());
    }

    public Map<String, String> getSection(String sectionName) {
        Map<String, String> m = sections.get(sectionName);
        if (m != null) {
            // Callers get a read-only view rather than the internal map; an unknown section yields
            // an empty map, never null.
            return Collections.unmodifiableMap(m);
        }
        return Collections.emptyMap();
    }

    @Nullable
    public String getValue(String sectionName, String key) {
        Map<String, String> section = sections.get(sectionName);
        if (section != null) {
            // Returns null both for an unknown section and for an unknown key.
            return section.get(key);
        }
        return null;
    }

}
