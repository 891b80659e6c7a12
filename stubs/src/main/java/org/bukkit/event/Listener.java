// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.event;

public interface Listener {}
