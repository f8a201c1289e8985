/*
 * Drives the CustomChat plugin end to end: each test rebuilds config.yml from the bundled
 * resource, starts a server that prints into one shared buffer, feeds it text lines and compares
 * what players received with an exact expected string. send resets the buffer before each batch,
 * so a result holds only that batch's output. Everything under plugins is wiped before each test,
 * so saved ignore lists carry over only between start calls inside one test, which the restart
 * test relies on.
 */
package dev.lorrenix.mc.customchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs CustomChat on the stand-in server, as its jar is loaded there, in the test's working folder.
 */
class MainTest {

    /**
     * An edit for start: the part before "=" is the regex and the part after is its replacement,
     * so the first "enableUUID: true" in config.yml becomes false and the ignore lists are kept by
     * name.
     */
    private static final String NAME_MODE = "enableUUID: true=enableUUID: false";

    /**
     * Collects every line the server prints for the whole test; send clears it first, so only the
     * latest batch is compared.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void clean() throws IOException {
        if (new File("plugins").exists()) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                // Reverse path order deletes files before the folders that hold them, because
                // File.delete does not remove a folder that still has entries.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @AfterEach
    void stop() {
        // Every test here calls start first, so server is set by the time this runs.
        server.stop();
    }

    /** Stops a running server, writes config.yml with each "regex=replacement" edit made, and starts. */
    private void start(String... edits) throws Exception {
        // A second start in one test stops the running server first, so two servers never use the
        // same plugins folder at once.
        if (server != null) {
            server.stop();
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            String config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String edit : edits) {
                // split("=") keeps only the first two pieces, so an edit must hold exactly one
                // "="; the replacement is a regex replacement, which is why "$1" in the anti-spam
                // edit puts a captured group back.
                config = config.replaceFirst(edit.split("=")[0], edit.split("=")[1]);
            }
            new File("plugins/CustomChat").mkdirs();
            // The config sits under plugins/CustomChat while the ignore lists are saved under
            // plugins/Ignore; clean removes both because both are under plugins.
            Files.writeString(Path.of("plugins/CustomChat/config.yml"), config);
        }
        server = new Server(getClass().getClassLoader(), new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /** Sends the lines and returns what the players received, without colour codes. */
    private String send(String... lines) throws Exception {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        // Drops each section sign together with the one character after it, so coloured notices
        // compare as plain text.
        return output.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
    }

    @Test
    void ignoredSendersChatSkipsTheIgnorerOnly() throws Exception {
        start();
        // Bare names come first, before those players chat, run commands or are looked up with
        // Bukkit.getPlayer.
        send("alice", "bob", "carol");
        assertEquals("[alice] You are now ignoring bob.\n", send("alice /ignore bob"));
        // alice is left out because her list holds bob, while carol, who ignores no one, still
        // gets the line.
        assertEquals("[bob] <bob> hello\n[carol] <bob> hello\n", send("bob hello"));
    }

    @Test
    void ignoreWhitelistedSenderReachesEveryone() throws Exception {
        // With no anchor this edits the first whitelistedUsers entry in the file, unlike the rate
        // limit test, which anchors on antiSpam.
        start("whitelistedUsers: \\[]=whitelistedUsers: [bob]");
        send("alice", "bob");
        send("alice /ignore bob");
        assertEquals("[alice] <bob> hello\n[bob] <bob> hello\n", send("bob hello"));
    }

    @Test
    void chatThatAnotherPluginCancelledIsNotSentAndStartsNoInterval() throws Exception {
        start();
        send("alice", "bob");
        AsyncPlayerChatEvent muted = new AsyncPlayerChatEvent(true, Bukkit.getPlayer("bob"), "psst", Set.of(Bukkit.getPlayer("alice")));
        muted.setCancelled(true);
        output.reset();
        // The event is already cancelled when fired, so nothing may be printed, and bob's next
        // line must still go out, showing no anti-spam time was stored for it.
        Bukkit.getServer().getPluginManager().callEvent(muted);
        assertEquals("", output.toString(StandardCharsets.UTF_8));
        assertEquals("[alice] <bob> hello\n[bob] <bob> hello\n", send("bob hello"));
    }

    @Test
    void noticeTakesOnePlayerOffTheList() throws Exception {
        start();
        send("alice", "bob", "alice /ignore bob");
        assertEquals("[alice] You are now noticing bob.\n", send("alice /notice bob"));
        assertEquals("[alice] <bob> hello\n[bob] <bob> hello\n", send("bob hello"));
    }

    @Test
    void noticeAllEmptiesTheList() throws Exception {
        start();
        send("alice", "bob", "carol", "alice /ignore bob", "alice /i carol");
        assertEquals("[alice] Your ignore list has been reset.\n", send("alice /noticeall"));
        assertEquals("[alice] You are not ignoring bob.\n", send("alice /ignoring bob"));
    }

    @Test
    void ignoringAnswersForOnePlayer() throws Exception {
        start();
        send("alice", "bob", "carol", "alice /ignore bob");
        assertEquals("[alice] You are ignoring bob.\n[alice] You are not ignoring carol.\n",
                send("alice /ignoring bob", "alice /ignoring carol"));
    }

    @Test
    void ignoreListPagesTheListAndOtherArgumentCountsGiveUsage() throws Exception {
        start(NAME_MODE);
        for (int i = 1; i <= 12; i++) {
            send("alice /ignore p" + i);
        }
        // Twelve names at ten per page give two pages, and page 2 holds p11 and p12.
        assertEquals("[alice] List of ignored users\n- p11\n- p12\n\nPage 2/2\n", send("alice /il 2"));
        String firstPage = "[alice] List of ignored users\n- p1\n- p2\n- p3\n- p4\n- p5\n- p6\n- p7\n- p8\n- p9\n- p10\n\nPage 1/2\n";
        assertEquals(firstPage, send("alice /ignorelist"));
        // Two arguments fall back to the first page rather than usage.
        assertEquals(firstPage, send("alice /il 2 3"));
        // notice with no name and noticeall with an extra word each answer with that command's
        // usage line.
        assertEquals("[alice] /notice <player>\n[alice] /noticeall\n", send("alice /notice", "alice /noticeall now"));
    }

    @Test
    void secondChatLineInsideTheIntervalIsBlockedUnlessWhitelisted() throws Exception {
        // (?s) lets .*? cross line breaks so the edit reaches the whitelistedUsers after
        // "antiSpam:", and $1 restores the skipped text; the second edit whitelists lines starting
        // with "!".
        start("(?s)(antiSpam:.*?)whitelistedUsers: \\[]=$1whitelistedUsers: [dave]", "whitelistedChars: \\[]=whitelistedChars: ['!']");
        send("alice", "dave", "alice one");
        assertEquals("[alice] You are being ratelimited.\n", send("alice two"));
        // "!three" passes at once because its first character is whitelisted, even though alice is
        // still inside her interval.
        assertEquals("[alice] <alice> !three\n[dave] <alice> !three\n", send("alice !three"));
        send("dave one");
        // dave is whitelisted by name, so his second line inside the interval passes too.
        assertEquals("[alice] <dave> two\n[dave] <dave> two\n", send("dave two"));
    }

    @Test
    void listsSurviveAStopAndStartInBothModes() throws Exception {
        start();
        send("alice", "bob", "alice /ignore bob");
        // The UUID list and the name list are saved in separate files, so switching modes across
        // restarts keeps each one.
        start(NAME_MODE);
        send("alice /ignore carol");
        start(NAME_MODE);
        assertEquals("[alice] List of ignored users\n- carol\n\nPage 1/1\n", send("alice /il"));
        start();
        send("alice", "bob");
        assertEquals("[alice] You are ignoring bob.\n", send("alice /ignoring bob"));
        // Only bob gets his own line, so the UUID list reloaded after three restarts still filters
        // him out for alice.
        assertEquals("[bob] <bob> hello\n", send("bob hello"));
    }

    @Test
    void listsAreSavedOnATimer() throws Exception {
        start("saveIntervalTicks: 1200=saveIntervalTicks: 1");
        send("alice", "bob", "alice /ignore bob");
        Path file = Path.of("plugins/Ignore/ignoreList.json");
        String bob = Bukkit.getPlayer("bob").getUniqueId().toString();
        // A one-tick save interval fires the timer almost at once; the loop polls up to 100 times,
        // 20 ms apart, about two seconds, for bob's UUID to show in the file.
        for (int i = 0; i < 100 && !(Files.exists(file) && Files.readString(file).contains(bob)); i++) {
            Thread.sleep(20);
        }
        assertTrue(Files.readString(file).contains(bob));
    }

    @Test
    void uuidModeNeedsAnOnlinePlayerOtherThanYouAndAChange() throws Exception {
        start();
        send("alice", "bob", "alice /ignore bob");
        // zed never joined, so all three commands report him not found; repeat(3) builds the three
        // identical lines.
        assertEquals("[alice] Player could not be found.\n".repeat(3),
                send("alice /ignore zed", "alice /notice zed", "alice /ignoring zed"));
        // ALICE still resolves to alice because lookup by name ignores case, and is then refused
        // as herself.
        assertEquals("[alice] You cannot ignore yourself.\n", send("alice /ignore ALICE"));
        assertEquals("[alice] You are already ignoring this user.\n", send("alice /ignore bob"));
        assertEquals("[alice] You are already noticing this user.\n", send("alice /notice alice"));
    }
}
