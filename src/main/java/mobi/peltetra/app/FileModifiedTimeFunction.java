/*
 * Maps a File argument to its lastModified time in milliseconds; a missing file yields 0.
 */
package mobi.peltetra.app;

import java.io.File;
import java.util.function.ToLongFunction;

public final class FileModifiedTimeFunction implements ToLongFunction {
  public FileModifiedTimeFunction() {
  }

  public final long applyAsLong(Object file) {
    return ((File) file).lastModified();
  }
}
