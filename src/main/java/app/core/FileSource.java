/*
 * Holds one File as a DataSource; the reference is fixed at construction.
 */
package app.core;

import java.io.File;

public final class FileSource implements DataSource {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }
}
