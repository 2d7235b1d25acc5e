// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit;

/** Says whether a portal may be built where a portal's traveller arrives; the stand-in server builds none. */
public class TravelAgent {
    private boolean canCreatePortal = true;

    public TravelAgent setCanCreatePortal(boolean create) {
        canCreatePortal = create;
        return this;
    }
}
