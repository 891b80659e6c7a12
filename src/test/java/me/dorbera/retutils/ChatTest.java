package me.dorbera.retutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** /reply after a whisper, and @mentions in chat. */
class ChatTest extends PluginTest {
    @Test
    void replyWhispersTheLastWhisperer() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        Player bob = server.join("bob", 0);
        assertEquals(List.of("no messages to reply to!"), type(bob, "/reply hey"));
        type(alice, "/msg bob hi");
        assertEquals(List.of("[bob -> you] hey there"), shown(alice, () -> type(bob, "/reply hey there")));
        // Two lines come back: the command's own text, then the usage line the server adds when
        // the executor returns false.
        assertEquals(List.of("usage: /reply <message>", "/reply <message>"), type(bob, "/reply"));

        // Once the last whisperer quits, there is again nobody to reply to.
        server.quit(alice);
        assertEquals(List.of("no messages to reply to!"), type(bob, "/reply hey"));
    }

    @Test
    void mentionsAreHighlightedAndPingTheMentionedPlayer() throws Exception {
        start();
        Player alice = server.join("alice", 0);
        Player bob = server.join("bob", 0);
        Player carol = server.join("carol", 0);
        type(bob, "/nick Bobby");
        // Makes alice unable to see carol, so alice's @carol stays plain, as does @nobody.
        console("hide alice carol");

        type(alice, "@Bobby @bob @alice @carol @nobody");
        String highlighted = "<alice> \u00a7e\u00a7l@Bobby\u00a7r \u00a7e\u00a7l@bob\u00a7r \u00a7e\u00a7l@alice\u00a7r @carol @nobody";
        // Skipping bob's first line, the answer to /nick, leaves the sound and then the chat line.
        assertEquals(List.of("sound entity.experience_orb.pickup", highlighted), bob.received().subList(1, 3));
        assertEquals(List.of(highlighted), alice.received());
        assertEquals(List.of(highlighted), carol.received());
    }
}
