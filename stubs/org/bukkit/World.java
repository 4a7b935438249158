// Bukkit API and Minecraft server stand-in.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class World {
    private final LinkedHashMap<Location, Block> blocks = new LinkedHashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(new Location(this, x, y, z), Block::new);
    }

    /**
     * Here loaded means a block in it was fetched; Bukkit tracks actual loading.
     */
    public boolean isChunkLoaded(int cx, int cz) {
        return !getChunkAt(cx, cz).getTileEntities().isEmpty();
    }

    public Chunk getChunkAt(int cx, int cz) {
        return new Chunk(blocks.keySet().stream().filter(loc -> loc.getBlockX() >> 4 == cx && loc.getBlockZ() >> 4 == cz)
                .map(loc -> blocks.get(loc).getState()).toList());
    }

    public record Chunk(List<BlockState> getTileEntities) {}
}
