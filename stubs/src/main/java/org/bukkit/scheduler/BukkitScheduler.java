// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs each task on the server's thread once its tick has come. */
public class BukkitScheduler {
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(Map.entry(currentTick + delay, task));
        return ++lastId;
    }

    /** One tick passes: the tasks due by now run. */
    public void tick() {
        currentTick++;
        List<Map.Entry<Long, Runnable>> due = new ArrayList<>();
        tasks.removeIf(task -> task.getKey() <= currentTick && due.add(task));
        due.forEach(task -> task.getValue().run());
    }
}
