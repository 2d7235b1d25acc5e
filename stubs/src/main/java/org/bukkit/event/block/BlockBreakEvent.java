// Stand-in for the Bukkit API, written from the plug-in's calls; not the real API (see README.md).
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBreakEvent extends BlockEvent {
    public BlockBreakEvent(Block block) {
        super(block);
    }
}
