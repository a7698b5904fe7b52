/*
 * Each test starts a StandinServer in a fresh temporary folder and feeds it console lines such as
 * join, hit, quit, wait and cmd. It then checks the printed transcript and the files under
 * plugins/NexoCombat. Output from every start in a test collects in the one buffer out, and play
 * returns only what its own lines added. Tests that need other settings start once to write the
 * default config.yml, stop, edit the file and start again.
 */
package com.belteto.combat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinServer;

/**
 * Plays each feature on the stand-in server, which loads the plug-in from plugin.yml on the class
 * path as the start does, and reads what the players were shown.
 */
class NexoCombatTest {

    /**
     * JUnit gives each test its own empty folder. It serves as the server's root, so the plug-in's
     * files land in plugins/NexoCombat beneath it.
     */
    @TempDir
    Path folder;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandinServer server;

    private void start() throws Exception {
        server = new StandinServer(folder.toFile(), new PrintStream(out, true));
        server.load(getClass().getClassLoader());
    }

    /** Runs console lines and gives what they printed. */
    private String play(String... lines) throws InterruptedException {
        // The buffer's size before the lines run marks where their output begins, even after
        // earlier restarts.
        int from = out.size();
        for (String line : lines) {
            server.execute(line);
        }
        return out.toString().substring(from);
    }

    /**
     * Each part is searched for from where the previous one was found, so the parts must appear in
     * the given order, with any text allowed between them.
     */
    private static void assertInOrder(String text, String... parts) {
        int at = 0;
        for (String part : parts) {
            at = text.indexOf(part, at);
            assertTrue(at >= 0, part + " missing or out of order in:\n" + text);
        }
    }

    @Test
    void startWritesTheConfigAndRegistersTheCommand() throws Exception {
        start();
        assertTrue(Files.readString(folder.resolve("plugins/NexoCombat/config.yml")).contains("combat-duration: 15"));
        assertTrue(out.toString().contains("[NexoCombat] NexoCombat has been enabled!"));
        assertTrue(play("join Alice", "cmd Alice combatlog").contains("Alice: Usage: /combatlog toggle"));
    }

    @Test
    void aHitTagsBothPlayersOnceButNotInADisabledWorldOrFromOneself() throws Exception {
        start();
        // Both hits must stay silent. The first lands in the world spawn, which the default config
        // disables; the second is Alice hitting herself after both players return to world.
        String none = play("join Alice", "join Bob", "world Alice spawn", "world Bob spawn", "hit Alice Bob",
                "world Alice world", "world Bob world", "hit Alice Alice");
        assertFalse(none.contains("You are in combat!"));
        // The victim, Bob, is told before the attacker, and each message is followed by its sound
        // at volume 1.0 and pitch 1.0.
        assertInOrder(play("hit Alice Bob"), "Bob: You are in combat!", "Bob [sound] ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.0",
                "Alice: You are in combat!", "Alice [sound] ENTITY_EXPERIENCE_ORB_PICKUP 1.0 1.0");
        assertFalse(play("hit Bob Alice").contains("You are in combat!"));
    }

    @Test
    void theActionBarCountsDown() throws Exception {
        start();
        assertInOrder(play("join Alice", "join Bob", "hit Alice Bob", "wait 2"),
                "Alice [action bar] In combat: 14s", "Alice [action bar] In combat: 13s");
    }

    @Test
    void aTagExpiresWithItsMessageAndSound() throws Exception {
        // Tags of one second: the default config.yml with its duration changed.
        start();
        server.stop();
        Path config = folder.resolve("plugins/NexoCombat/config.yml");
        // The file is edited between a stop and a start, so the next start reads a one-second
        // duration. The replace needs the default's exact text.
        Files.writeString(config, Files.readString(config).replace("combat-duration: 15", "combat-duration: 1"));
        start();
        play("join Alice", "join Bob", "hit Alice Bob");
        assertInOrder(play("wait 1.5"), "Alice: You are no longer in combat.", "Alice [sound] BLOCK_NOTE_BLOCK_PLING");
        // Once the tag expires, the action bar stops. Spawn, blocked only in combat, then reaches
        // the server, which has no such command.
        String after = play("wait 0.5", "cmd Alice spawn");
        assertFalse(after.contains("[action bar]"));
        assertTrue(after.contains("Alice: Unknown command"));
    }

    @Test
    void quittingInCombatDropsEverythingAndTellsTheOthers() throws Exception {
        start();
        String quit = play("join Alice", "join Bob", "join Carol", "cmd Carol combatlog toggle", "give Bob DIAMOND 3",
                "give Bob DIAMOND_HELMET helmet", "give Bob SHIELD offhand", "level Bob 5", "hit Alice Bob", "quit Bob");
        // Drops come in this order: storage, then armour, then off-hand, then one orb. The orb's
        // 55 is the experience of levels 0 to 4: 7 + 9 + 11 + 13 + 15.
        assertInOrder(quit, "world: dropped DIAMOND x3", "world: dropped DIAMOND_HELMET x1", "world: dropped SHIELD x1",
                "world: experience orb of 55", "Alice [title] Combat log! / Bob logged out while fighting you",
                "Alice [sound] ENTITY_WITHER_SPAWN", "Alice: Bob logged out during combat!");
        assertFalse(quit.contains("Carol: Bob logged out"));
        // A player who quits untagged drops nothing and is not punished on rejoin.
        String untagged = play("give Carol DIAMOND 1", "quit Carol", "join Carol", "wait 0.5");
        assertFalse(untagged.contains("dropped") || untagged.contains("logged out") || untagged.contains("died"));
    }

    @Test
    void aCombatLoggerIsPunishedOnRejoin() throws Exception {
        start();
        // The item and level given after the quit are what the punishment must take, so the death
        // line reports level 0 with 0 items.
        play("join Alice", "join Bob", "hit Alice Bob", "quit Bob", "give Bob DIAMOND 1", "level Bob 3");
        assertInOrder(play("join Bob", "wait 0.7"), "[console] /say Bob logged out during combat",
                "[console] /say Alice wins the fight that Bob ran from", "Bob died, at level 0 with 0 items",
                "Bob: You logged out during combat and were punished.");
        // Victim commands only run while the opponent is online.
        String alone = play("hit Alice Bob", "quit Bob", "quit Alice", "join Bob", "wait 0.7");
        assertTrue(alone.contains("[console] /say Bob logged out during combat"));
        assertFalse(alone.contains("wins the fight"));
    }

    @Test
    void theOrbHoldsTheExperienceOfEachLevelBand() throws Exception {
        start();
        play("join Alice");
        // Each orb sums getExpToLevel over the levels below the player's. Level 20 is 352 for
        // levels 0 to 15 plus 42 + 47 + 52 + 57, giving 550. Level 40 adds 1155 and 1413 to 352,
        // giving 2920.
        for (int[] levelAndOrb : new int[][] {{5, 55}, {20, 550}, {40, 2920}}) {
            String victim = "Bob" + levelAndOrb[0];
            String quit = play("join " + victim, "level " + victim + " " + levelAndOrb[0], "hit Alice " + victim, "quit " + victim);
            assertTrue(quit.contains("world: experience orb of " + levelAndOrb[1] + "\n"), quit);
        }
        assertFalse(play("join Bob0", "hit Alice Bob0", "quit Bob0").contains("experience orb"));
    }

    @Test
    void theBroadcastOptOutIsKeptAcrossARestart() throws Exception {
        start();
        assertTrue(play("join Alice", "cmd Alice combatlog toggle").contains("Alice: You will no longer see combat-log broadcasts."));
        assertTrue(play("console combatlog toggle").contains("[console] Only players can use this command."));
        server.stop();
        // The file holds a list of one UUID, Alice's. StandinPlayer derives it from her name, so
        // it matches her again after the restart.
        assertTrue(Files.readString(folder.resolve("plugins/NexoCombat/broadcast-disabled.yml"))
                .matches("disabled-players: \\[[0-9a-f-]{36}\\]\\s*"));
        start();
        String quit = play("join Alice", "join Bob", "join Carol", "hit Bob Carol", "quit Carol");
        assertTrue(quit.contains("Bob: Carol logged out during combat!"));
        assertFalse(quit.contains("Alice: Carol logged out"));
        assertTrue(play("cmd Alice combatlog toggle").contains("Alice: You will see combat-log broadcasts again."));
    }

    @Test
    void combatBlocksCommandsElytraAndPearlsUntilDeath() throws Exception {
        start();
        // SPAWN in capitals is still blocked, because labels are matched ignoring case.
        String tagged = play("join Alice", "join Bob", "hit Alice Bob", "cmd Alice SPAWN", "glide Alice", "pearl Alice");
        assertInOrder(tagged, "Alice: You can't use that command in combat.", "Alice: Elytra are disabled in combat.",
                "Alice: Ender pearls are disabled in combat.");
        assertFalse(tagged.contains("Unknown command") || tagged.contains("is gliding") || tagged.contains("threw"));
        // Death clears the tag, so both the command and the glide go through.
        assertInOrder(play("kill Alice", "cmd Alice spawn", "glide Alice"), "Alice: Unknown command", "Alice is gliding");
    }
}
