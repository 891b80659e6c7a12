package me.dorbera.retutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /sethome, /home, /homes, /delhome and /back. */
class HomesTest extends PluginTest {
    @Test
    void setsUsesListsAndDeletesAHome() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        console("tp alice 10 70 -5");
        assertEquals(List.of("set home successfully!"), type(alice, "/sethome base"));
        console("tp alice 0 64 0");
        type(alice, "/home base");
        assertEquals("world 10.0 70.0 -5.0", alice.getLocation().toString());
        assertEquals(List.of("base"), server.tabComplete(alice, "home "));
        assertEquals(List.of("base"), server.tabComplete(alice, "delhome b"));
        assertEquals(List.of("home \"base\" deleted!"), type(alice, "/delhome base"));
        assertEquals(List.of("you don't have any homes!"), type(alice, "/homes"));
    }

    @Test
    void refusesTooManyHomesUnknownNamesAndTheConsole() throws Exception {
        // The home_max line replaces the one in the shipped config.yml, allowing a single home.
        start("home_max: 1");
        Player alice = server.join("alice", 0);
        assertEquals(List.of("you don't have any homes!"), type(alice, "/home base"));
        type(alice, "/sethome base");
        console("tp alice 10 70 -5");
        // Setting base again at a new spot replaces it instead of counting as a second home, so
        // the limit of one still allows it.
        assertEquals(List.of("set home successfully!"), type(alice, "/sethome base"));
        console("tp alice 0 64 0");
        type(alice, "/home base");
        assertEquals("world 10.0 70.0 -5.0", alice.getLocation().toString());
        assertEquals(List.of("you can't exceed 1 homes!"), type(alice, "/sethome other"));
        assertEquals(List.of("you don't have a home with that name!"), type(alice, "/home other"));
        assertEquals(List.of("you don't have a home with that name!"), type(alice, "/delhome other"));
        // With no name, only the usage line comes back.
        assertEquals(List.of("/sethome <name>"), type(alice, "/sethome"));
        assertEquals(List.of("only players can set homes!"), console("sethome base"));
    }

    @Test
    void backTeleportsToTheLastDeath() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        assertEquals(List.of("you haven't died yet!"), type(alice, "/back"));
        console("tp alice 7 64 7");
        console("kill alice");
        type(alice, "/back");
        assertEquals("world 7.0 64.0 7.0", alice.getLocation().toString());
    }
}
