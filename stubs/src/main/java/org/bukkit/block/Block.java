// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.typeAt(x, y, z);
    }

    public void setType(Material type) {
        world.setTypeAt(x, y, z, type);
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public boolean isLiquid() {
        return getType() == Material.WATER;
    }
}
