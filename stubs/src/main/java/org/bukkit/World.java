// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

// a flat world: stone up to y=63, air above, unless a layer or a block is set otherwise
public class World {
    private static final int MIN_Y = -64, MAX_Y = 319, GROUND_Y = 63;

    private final String name;
    private boolean ceiling;
    private final Map<Integer, Material> layers = new ConcurrentHashMap<>();
    private final Map<List<Integer>, Material> blocks = new ConcurrentHashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, GROUND_Y + 1, 0.5);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public int getHighestBlockYAt(int x, int z) {
        for (int y = MAX_Y; y > MIN_Y; y--)
            if (!typeAt(x, y, z).isAir())
                return y;
        return MIN_Y;
    }

    public int getMinHeight() {
        return MIN_Y;
    }

    // a world with a ceiling, as the nether's roof, is set up with setCeiling and a layer above the ground
    public boolean hasCeiling() {
        return ceiling;
    }

    public void setCeiling(boolean ceiling) {
        this.ceiling = ceiling;
    }

    // chunks of the flat world exist without loading
    public void loadChunk(int x, int z) {}

    // sets a whole layer of the world, e.g. water on top of the ground
    public void setLayer(int y, Material material) {
        layers.put(y, material);
    }

    public Material typeAt(int x, int y, int z) {
        Material block = blocks.get(List.of(x, y, z));
        if (block != null)
            return block;
        return layers.getOrDefault(y, y <= GROUND_Y ? Material.STONE : Material.AIR);
    }

    public void setTypeAt(int x, int y, int z, Material material) {
        blocks.put(List.of(x, y, z), material);
    }
}
