// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit;

public enum Material {
    AIR, STONE, WATER;

    public boolean isAir() {
        return this == AIR;
    }
}
