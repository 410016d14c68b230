/*
 * Orders LibraryEntry objects by their path strings, using the case-sensitive lexicographic order
 * of String.compareTo.
 */
package com.rennolix.pdfreader;

import com.rennolix.pdfreader.database.LibraryEntry;

import java.util.Comparator;

final class ImportFileComparator implements Comparator {
    final ImportFilesActivity activity;

    ImportFileComparator(ImportFilesActivity importfilesactivity) {
        activity = importfilesactivity;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        LibraryEntry libraryEntry = (LibraryEntry) obj;
        LibraryEntry libraryEntry1 = (LibraryEntry) obj1;
        return libraryEntry.path.compareTo(libraryEntry1.path);
    }
}
