/*
 * Covers what happens across restarts and switches. Data set in one server run has to be there in
 * the next run in the same temporary folder. Autosave has to follow save_interval, and a homes
 * file that can't be parsed has to be moved aside. Every *_enabled switch has to disable its
 * commands or the mention feature.
 */
package me.dorbera.retutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Start, stop and the data kept in between. */
class RetUtilsTest extends PluginTest {
    @Test
    void keepsHomesNicksAndCooldownsOverARestart() throws Exception {
        start();
        // The first start has to create config.yml in the plug-in folder.
        assertTrue(new File(folder, "plugins/RetUtils/config.yml").isFile());
        Player alice = server.join("alice", 0);
        console("tp alice 10 70 -5");
        type(alice, "/sethome base");
        type(alice, "/nick Ally");
        type(alice, "/rtp");
        assertEquals(List.of("base"), type(alice, "/homes"));
        // Stopping disables the plug-in; the next start in the same folder must still see the
        // home, the nick and the rtp cooldown.
        server.stop();

        start();
        alice = server.join("alice", 0);
        type(alice, "/home base");
        assertEquals("world 10.0 70.0 -5.0", alice.getLocation().toString());
        // The chat name is the nick, so the nick survived the restart.
        assertEquals(List.of("<Ally> hi"), type(alice, "hi"));
        assertTrue(type(alice, "/rtp").get(0).startsWith("you're in cooldown!"));
    }

    @Test
    void autosavesEverySaveIntervalUnlessItIsZero() throws Exception {
        File homes = new File(folder, "plugins/RetUtils/homes.yml");
        // save_interval 1 means a save after 1200 ticks, one minute at 20 a second: nothing after
        // 1199, the file after the 1200th.
        start("save_interval: 1");
        type(server.join("alice", 0), "/sethome base");
        tick(1199);
        assertFalse(homes.exists());
        tick(1);
        assertTrue(homes.isFile());
        server.stop();

        // delete returns true only if the file existed, and it leaves the second run to start
        // without it.
        assertTrue(homes.delete());
        start("save_interval: 0");
        type(server.join("alice", 0), "/sethome base");
        // Twice the earlier wait passes with no file, so 0 turns autosave off.
        tick(2400);
        assertFalse(homes.exists());
    }

    @Test
    void movesAnUnparsableHomesFileAside() throws Exception {
        // An unclosed flow list is not valid YAML.
        write("plugins/RetUtils/homes.yml", "homes: [unclosed");
        start();
        assertTrue(new File(folder, "plugins/RetUtils/homes.yml.broken").isFile());
        assertEquals(List.of("you don't have any homes!"), type(server.join("alice", 0), "/homes"));
        server.stop();

        // an earlier broken copy is neither replaced nor is the new broken file saved over
        write("plugins/RetUtils/homes.yml", "homes: [again");
        start();
        // This home would normally be written on stop.
        type(server.join("alice", 0), "/sethome base");
        server.stop();
        assertEquals("homes: [again", Files.readString(folder.toPath().resolve("plugins/RetUtils/homes.yml")));
        assertEquals("homes: [unclosed", Files.readString(folder.toPath().resolve("plugins/RetUtils/homes.yml.broken")));
    }

    @Test
    void everySwitchTurnsItsFeatureOff() throws Exception {
        String[] features = {"back", "home", "nick", "ping", "reply", "rtp", "rules", "tpa", "tps", "mention"};
        // Each feature becomes a name_enabled: false line replacing its line in config.yml.
        start(Arrays.stream(features).map(feature -> feature + "_enabled: false").toArray(String[]::new));
        Player alice = server.join("alice", 0);
        Player bob = server.join("bob", 0);
        for (String command : List.of("back", "sethome a", "home a", "homes", "delhome a", "nick Ally", "nicks",
                "realname bob", "ping", "reply hi", "rtp", "rules", "tpask bob", "tphere bob", "tpyes", "tpno", "tps"))
            assertEquals(List.of("this command has been disabled!"), type(alice, "/" + command), command);
        type(alice, "hi @bob");
        // With mention_enabled off, bob gets the plain line and no sound.
        assertEquals(List.of("<alice> hi @bob"), bob.received());
    }
}
