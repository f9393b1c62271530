/*
 * Plain holder of a code, a name and a cached flag, with no behaviour.
 */
package app.shared;

public class ConfigFlags {

    public int mCode;
    public String mName;
    public boolean mCached;
}
