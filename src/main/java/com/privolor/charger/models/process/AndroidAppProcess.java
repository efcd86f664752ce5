/*
 * Wraps a process name. getPackageName cuts at the first colon, so the result can be looked up as
 * a package.
 */
package com.privolor.charger.models.process;

/**
 * One running app process.
 */
public class AndroidAppProcess {

    public final String name;

    public AndroidAppProcess(String name) {
        this.name = name;
    }

    /** The process name up to a ':' ("com.example:remote" gives "com.example"). */
    public String getPackageName() {
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(0, colon) : name;
    }
}
