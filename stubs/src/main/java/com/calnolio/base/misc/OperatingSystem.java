// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.misc;

import java.util.Locale;

/**
 * Facts about the running operating system. Purely static.
 */
public final class OperatingSystem
{
    private OperatingSystem()
    {
    }

    public static boolean isWindows()
    {
        return System.getProperty("os.name").toLowerCase(Locale.ROOT).startsWith("windows");
    }
}
