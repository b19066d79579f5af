/*
 * Abstract base class that holds one public mutable loading flag.
 */
package mobi.peltetra.app;

public abstract class BaseFlagHolder {
    public boolean loading;
}
