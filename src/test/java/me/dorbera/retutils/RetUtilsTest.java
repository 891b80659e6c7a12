package me.dorbera.retutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class RetUtilsTest extends PluginTest {
    @Test
    void enablesAndKeepsAHome() throws Exception {
        start();
        assertTrue(new File(folder, "plugins/RetUtils/config.yml").isFile());

        Player alice = server.join("alice", 0);
        type(alice, "/sethome base");
        assertEquals(List.of("base"), type(alice, "/homes"));
    }
}
