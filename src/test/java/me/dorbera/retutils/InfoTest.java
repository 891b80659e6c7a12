package me.dorbera.retutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /ping, /tps and /rules. */
class InfoTest extends PluginTest {
    @Test
    void pingShowsThePlayersPing() throws Exception {
        start();
        // The second argument of join is the player's ping.
        assertEquals(List.of("ping: ~42 ms"), type(server.join("alice", 42), "/ping"));
        assertEquals(List.of("only players can query their ping!"), console("ping"));
    }

    @Test
    void tpsShowsTheOneMinuteFigure() throws Exception {
        start();
        tick(20);
        assertEquals(List.of("current tps: ~" + server.getTPS()[0]), console("tps"));
    }

    @Test
    void rulesPrintsRulesTxtWithColours() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        assertEquals(List.of("the rules are unavailable right now. sorry!"), type(alice, "/rules"));
        // The file appears after start, so it is read when /rules runs, and & codes become colour
        // codes.
        write("rules.txt", "&aBe kind\nNo griefing\n");
        type(alice, "/rules");
        assertEquals(List.of("\u00a7aBe kind", "No griefing"), alice.received().subList(1, 3));
    }
}
