/*
 * Deletes files and one-level folders, either logging failures or ignoring them. Also sanitizes
 * file names by replacing characters that are not allowed in them. On Windows the characters : \ /
 * * " ? | < > are replaced, and elsewhere only slash and backslash. The File and Path overloads
 * sanitize only the last name element and keep the parent.
 */
package de.syvalio.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileUtils {

	private static final Logger logger = LoggerFactory.getLogger(FileUtils.class);
	private static final Pattern WINDOWS_REPLACEMENT_PATTERN = Pattern.compile("[:\\\\/*\"?|<>]");

	private static final Pattern DEFAULT_REPLACEMENT_PATTERN = Pattern.compile("[\\\\/]");

	private FileUtils() {
	}

	public static void deleteFilesAndFolder(final Path folder) {
		deleteFilesAndFolder(folder, false);
	}

	/**
	 * Deletes only the direct children, then the folder itself. A non-empty subfolder fails to
	 * delete, and then so does the folder. Failures never propagate; with logError false they are
	 * dropped silently.
	 */
	public static void deleteFilesAndFolder(final Path folder, final boolean logError) {
		try {
			// Try-with-resources closes the directory stream that Files.list opens.
			try (final Stream<Path> files = Files.list(folder)) {
				files.forEach(file -> delete(file, logError));
			}
			delete(folder, logError);
		} catch (IOException e) {
			if (logError) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	public static void deleteSilently(final Path file) {
		delete(file, false);
	}

	public static void delete(final Path file, final boolean logError) {
		try {
			Files.delete(file);
		} catch (IOException e) {
			if (logError) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	public static File sanitizeFileName(final @NotNull File file) {
		return sanitizeFileName(file, "_");
	}

	public static Path sanitizeFileName(final @NotNull Path path) {
		return sanitizeFileName(path, "_");
	}

	public static String sanitizeFileName(final @NotNull String fileName) {
		return sanitizeFileName(fileName, "_");
	}

	/**
	 * Only the name part is rewritten. For example, on Windows the name "x:y.txt" with "_" becomes
	 * "x_y.txt" in the same parent. A file without a parent yields a plain relative name.
	 */
	public static File sanitizeFileName(final @NotNull File file, final String replacement) {
		if (file.getParent() != null) {
			return new File(file.getParent(), sanitizeFileName(file.getName(), replacement));
		} else {
			return new File(sanitizeFileName(file.getName(), replacement));
		}
	}

	public static Path sanitizeFileName(final @NotNull Path path, final String replacement) {
		// resolveSibling keeps the parent directory. A path without a parent resolves to just the
		// sanitized name.
		return path.resolveSibling(sanitizeFileName(path.getFileName().toString(), replacement));
	}

	public static String sanitizeFileName(final @NotNull String fileName, final String replacement) {
		if (OSUtil.isWindows()) {
			return WINDOWS_REPLACEMENT_PATTERN.matcher(fileName).replaceAll(replacement);
		} else {
			return DEFAULT_REPLACEMENT_PATTERN.matcher(fileName).replaceAll(replacement);
		}
	}
}
