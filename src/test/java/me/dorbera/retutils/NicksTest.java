package me.dorbera.retutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /nick, /nicks, /realname and the nick shown after a join. */
class NicksTest extends PluginTest {
    /**
     * Serializes with & codes, so a colour kept in a nick shows as &a and a plain one shows no
     * code.
     */
    static String legacy(Component name) {
        return LegacyComponentSerializer.legacyAmpersand().serialize(name);
    }

    @Test
    void setsAndClearsANick() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        assertEquals(List.of("you're now known as Ally!"), type(alice, "/nick Ally"));
        assertEquals("Ally", legacy(alice.displayName()));
        assertEquals("Ally", legacy(alice.playerListName()));
        assertEquals(List.of("nickname cleared! you're back to normal."), type(alice, "/nick reset"));
        assertEquals("alice", legacy(alice.displayName()));
        // Clearing with off is refused when no nick is set.
        assertEquals(List.of("you don't have a nickname!"), type(alice, "/nick off"));
    }

    @Test
    void refusesBadOrTakenNicksAndOthersNicksWithoutPermission() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        Player bob = server.join("bob", 0);
        type(bob, "/nick Bobby");
        // Al has 2 characters against the minimum of 3, Alice_the_greatest has 18 against the
        // maximum of 16, and a hyphen is not allowed.
        assertEquals(List.of("that nickname is too short! at least 3 characters, please."), type(alice, "/nick Al"));
        assertEquals(List.of("that nickname is too long! at most 16 characters, please."), type(alice, "/nick Alice_the_greatest"));
        assertEquals(List.of("nicknames can only hold letters, numbers and underscores!"), type(alice, "/nick Al-ice"));
        // BOB clashes with bob's real name and bobby with his nick Bobby, so the check ignores
        // case for both.
        assertEquals(List.of("someone else already goes by that name!"), type(alice, "/nick BOB"));
        assertEquals(List.of("someone else already goes by that name!"), type(alice, "/nick bobby"));
        assertEquals(List.of("you can only change your own nickname!"), type(alice, "/nick bob Robert"));
        // Without op the &a is dropped, leaving plain Ally; after op it is kept.
        type(alice, "/nick &aAlly");
        assertEquals("Ally", legacy(alice.displayName()));

        console("op alice");
        type(alice, "/nick &aAlly");
        assertEquals("&aAlly", legacy(alice.displayName()));
        // Collects what bob is shown while alice renames him.
        assertEquals(List.of("you're now known as Robert!"), shown(bob, () -> type(alice, "/nick bob Robert")));
    }

    @Test
    void listsResolvesCompletesAndReappliesNicks() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        Player bob = server.join("bob", 0);
        type(alice, "/nick Ally");
        assertEquals(List.of("Ally (alice)"), type(bob, "/nicks"));
        assertEquals(List.of("Ally is really alice"), type(bob, "/realname ally"));
        // Real names and nicks starting with a are both offered.
        assertEquals(List.of("alice", "Ally"), server.tabComplete(bob, "realname a"));
        assertEquals(List.of("off"), server.tabComplete(alice, "nick o"));

        // Bob can no longer see alice, so her nick stops resolving for him.
        console("hide bob alice");
        assertEquals(List.of("nobody online goes by that name!"), type(bob, "/realname Ally"));

        server.quit(alice);
        alice = server.join("alice", 0);
        // A new Player object gets the stored nick on join.
        assertEquals("Ally", legacy(alice.playerListName()));
    }
}
