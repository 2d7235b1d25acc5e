// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit.event;

/** An event that the server fires; a cancelled one is not carried out. */
public abstract class Event {
    private boolean cancelled;

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
