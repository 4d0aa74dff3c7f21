/*
 * Base logger whose tag starts at a fixed value. prefix stays null unless assigned, and enabled is
 * always true.
 */
package hook;

import support.Checks;

public abstract class Logger {
    public String tag;
    public final boolean enabled;
    public String prefix;

    public abstract void logError(String str, Throwable th);

    public Logger() {
        this.enabled = true;
        this.tag = Checks.decode(-6470379274152060459L);
    }
}
