package me.dorbera.retutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /rtp and the teleport requests /tpask, /tphere, /tpyes and /tpno. */
class TeleportTest extends PluginTest {
    @Test
    void rtpTeleportsToASafeSpotNearSpawnThenCoolsDown() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        // get(1) is the second line shown; the test only checks that one.
        assertEquals("you have been randomly teleported!", type(alice, "/rtp").get(1));
        Location to = alice.getLocation();
        // Both coordinates must stay within 10001 of 0.
        assertTrue(Math.abs(to.getX()) <= 10001 && Math.abs(to.getZ()) <= 10001);
        // Safe means air at the feet and head with stone below.
        assertTrue(to.getBlock().getType().isAir() && to.getBlock().getRelative(0, 1, 0).getType().isAir());
        assertEquals(Material.STONE, to.getBlock().getRelative(0, -1, 0).getType());
        assertEquals(List.of("you're in cooldown! try again in 60 seconds."), type(alice, "/rtp"));
    }

    @Test
    void rtpFindsNoSafeSpotOnWater() throws Exception {
        start();
        // Water at 63 replaces the ground that players stand on at 64.
        server.getWorld("world").setLayer(63, Material.WATER);
        assertEquals(List.of("could not find a safe teleport location. please try again."), type(server.join("alice", 0), "/rtp"));
    }

    @Test
    void rtpLandsOnTheGroundUnderACeiling() throws Exception {
        start();
        // With a ceiling and stone at 100, rtp must still land on the ground at 64, not on top of
        // that layer.
        server.getWorld("world").setCeiling(true);
        server.getWorld("world").setLayer(100, Material.STONE);
        Player alice = server.join("alice", 0);
        type(alice, "/rtp");
        assertEquals(64, alice.getLocation().getY());
    }

    @Test
    void tpaskAndTphereAreAcceptedWithTpyes() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        Player bob = server.join("bob", 0);
        console("tp bob 100 64 100");
        assertEquals(List.of("alice wants to teleport to you!", "/tpyes alice to accept, /tpno alice to deny"),
            shown(bob, () -> type(alice, "/tpask bob")));
        type(bob, "/tpyes");
        // A bare /tpyes accepts the one pending request, moving alice to bob.
        assertEquals("world 100.0 64.0 100.0", alice.getLocation().toString());

        console("tp alice -50 64 -50");
        type(alice, "/tphere bob");
        type(bob, "/tpyes");
        // With tphere the target, bob, is the one moved, to alice's spot.
        assertEquals("world -50.0 64.0 -50.0", bob.getLocation().toString());
    }

    @Test
    void requestsArePickedDeniedAndRefused() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        Player bob = server.join("bob", 0);
        Player carol = server.join("carol", 0);
        assertEquals(List.of("you can't send yourself a teleport request!"), type(alice, "/tpask alice"));
        assertEquals(List.of("that player is not online!"), type(alice, "/tpask nobody"));
        assertEquals(List.of("carol"), server.tabComplete(alice, "tpask c"));
        assertEquals(List.of("bob"), server.tabComplete(alice, "tphere b"));

        type(alice, "/tpask bob");
        // The 2 ms pause keeps the two requests apart in time; completions then list the later
        // one, carol's, first.
        Thread.sleep(2);
        type(carol, "/tphere bob");
        assertEquals(List.of("carol", "alice"), server.tabComplete(bob, "tpyes "));
        assertEquals(List.of("carol", "alice"), server.tabComplete(bob, "tpno "));
        console("tp bob 9 64 9");
        // Naming alice picks her request out of two, so alice, not carol, goes to bob at 9 64 9.
        type(bob, "/tpyes alice");
        assertEquals("world 9.0 64.0 9.0", alice.getLocation().toString());
        // A bare /tpno then denies the one left, carol's, and tells her.
        assertEquals(List.of("bob denied your teleport request!"), shown(carol, () -> type(bob, "/tpno")));
        assertEquals(List.of("you have no pending teleport requests!"), type(bob, "/tpyes"));

        // a request to someone who already asked the other way teleports at once
        type(carol, "/tpask alice");
        type(alice, "/tphere carol");
        assertEquals("world 9.0 64.0 9.0", carol.getLocation().toString());
        console("tp carol 1 64 1");
        type(carol, "/tphere alice");
        // Carol already asked alice to come, so alice's /tpask carol moves alice at once to carol
        // at 1 64 1.
        type(alice, "/tpask carol");
        assertEquals("world 1.0 64.0 1.0", alice.getLocation().toString());
        assertEquals(List.of("you have no pending teleport requests!"), type(alice, "/tpyes"));
    }

    @Test
    void requestsRunOutAfterTpaTimeout() throws Exception {
        // A timeout of 0 lets a request expire almost at once; the 5 ms sleep makes sure it has.
        start("tpa_timeout: 0");
        Player alice = server.join("alice", 0);
        Player bob = server.join("bob", 0);
        type(alice, "/tpask bob");
        Thread.sleep(5);
        assertEquals(List.of("you have no pending teleport requests!"), type(bob, "/tpyes"));
    }
}
