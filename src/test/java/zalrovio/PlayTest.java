/*
 * Every test here drives the one MainScreen built by Game.boot from the test thread, calling the
 * frame steps by hand. This lets a test set static game fields directly and check the result after
 * a known number of steps. Most tests begin with Game.newGame, which reseeds Enemy.rand with 7, so
 * enemy choices repeat from run to run. The sound test alone waits in real time on the playing
 * flags.
 */
package zalrovio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Play, miss and game over, the bonus stages and sound, through MainScreen and Enemy as
// Zalrovio.run calls them.
class PlayTest {
    /**
     * The screen shared by every test; its static state carries over from one test to the next, so
     * each test resets what it relies on.
     */
    static MainScreen s;

    @BeforeAll
    static void boot() throws Exception {
        Game.boot();
        s = Game.s;
    }

    @Test
    void entryRunThenFirstWave() {
        Game.newGame();
        // After 49 frames the entry run is still going (iGameStatus 1, no enemies out); the 50th
        // frame ends it and sends wave 1.
        for (int i = 0; i < 49; i++) Game.frame();
        assertEquals(1, MainScreen.iGameStatus);
        assertFalse(Game.e.isEnemyAll());
        Game.frame();
        assertEquals(0, MainScreen.iGameStatus);
        assertEquals(1, Enemy.iEnemyA);
        assertTrue(Game.e.isEnemyAll());
    }

    /**
     * Holds both keys through 20 read-and-move steps, enough to reach the limits asserted below,
     * then releases them.
     */
    static void move(int keyX, int keyY) {
        s.setKey(keyX, true);
        s.setKey(keyY, true);
        for (int i = 0; i < 20; i++) {
            s.readKeypad();
            s.moveFighter();
        }
        s.setKey(keyX, false);
        s.setKey(keyY, false);
    }

    @Test
    void shipMovesWithinField() {
        Game.newGame();
        Game.enter();
        move(Phone.RIGHT, Phone.UP);
        // Twenty steps right and up end at x 106, y 12, the limits this test expects; iDirect 6 is
        // the high, right-moving frame.
        assertEquals(106, MainScreen.iPosX);
        assertEquals(12, MainScreen.iPosY);
        assertEquals(6, MainScreen.iDirect, "high, moving right");
        // Key codes 4 and 5 go straight to setKey; the ship ends at x 6, y 100, so these two codes
        // move it left and down.
        move(4, 5);
        assertEquals(6, MainScreen.iPosX);
        assertEquals(100, MainScreen.iPosY);
        assertEquals(7, MainScreen.iDirect, "low, moving left");
    }

    @Test
    void beamsFireAndLastBeamIsSpent() {
        Game.newGame();
        Game.enter();
        // With one beam left, the first SHARP shot takes it and leaves 0. Five more moveBeam calls
        // with SHARP still held must fire no second beam.
        MainScreen.iSingleAmount = 1;
        s.setKey(Phone.SHARP, true);
        s.readKeypad();
        s.moveBeam();
        assertTrue(MainScreen.bSingle[0]);
        assertEquals(0, MainScreen.iSingleAmount);
        for (int i = 0; i < 5; i++) s.moveBeam();
        assertFalse(MainScreen.bSingle[1], "no beams left");
        s.setKey(Phone.SHARP, false);

        // SELECT fires the dual beam: two shots placed 2 left of and 8 right of the ship's x.
        s.setKey(Phone.SELECT, true);
        s.readKeypad();
        s.moveBeam();
        s.setKey(Phone.SELECT, false);
        s.readKeypad();
        assertTrue(MainScreen.bDual[0] && MainScreen.bDual[1]);
        assertEquals(MainScreen.iPosX - 2, MainScreen.iDualPosX[0]);
        assertEquals(MainScreen.iPosX + 8, MainScreen.iDualPosX[1]);
        // A chain of 3 is set so the test can see it reset to 0 when the dual beam leaves past the
        // top without a hit within 13 steps.
        MainScreen.iHitCount = 3;
        for (int i = 0; i < 13; i++) s.moveBeam();
        assertFalse(MainScreen.bDual[0], "gone past the top");
        assertEquals(0, MainScreen.iHitCount, "a miss breaks the hit chain");
    }

    @Test
    void beamMeetingEnemyScores() {
        Game.newGame();
        Game.enter();
        int beams = MainScreen.iSingleAmount;
        // A single beam placed exactly on enemy 0 is found by checkCrash. The test expects 100
        // points, one hit in both counters and the beam refunded (amount + 1).
        MainScreen.bSingle[0] = true;
        MainScreen.iSinglePosX[0] = Enemy.iEnemyPosX[0];
        MainScreen.iSinglePosY[0] = Enemy.iEnemyPosY[0];
        s.checkCrash();
        assertEquals(1, Enemy.iEnemyStatus[0]);
        assertFalse(MainScreen.bSingle[0]);
        assertEquals(100, MainScreen.iScore);
        assertEquals(1, MainScreen.iSHitCount);
        assertEquals(1, MainScreen.iHitCount);
        assertEquals(beams + 1, MainScreen.iSingleAmount);
    }

    // clears waves until the stage changes; true when the reward wave (Delta, type 10) came
    static boolean playStageOne() {
        boolean reward = false;
        // Runs at most 12 rounds of clearing a wave and calling gameManager. A round counts as the
        // reward wave when iEnemyA is 7 and slot 0 holds enemy type 10.
        for (int i = 0; i < 12 && MainScreen.iStage == 1; i++) {
            Game.clearWave();
            s.gameManager();
            reward |= Enemy.iEnemyA == 7 && Enemy.iEnemyNum[0] == 10;
        }
        assertEquals(2, MainScreen.iStage);
        return reward;
    }

    // a new game on stage, wave 6 just cleared with hits counted, and the next wave requested
    static void afterWaveSix(int stage, int hits) {
        Game.newGame();
        Game.enter();
        MainScreen.iStage = stage;
        MainScreen.iSHitCount = hits;
        Game.e.init();
        // Setting the wave index to 6 after a fresh Enemy.init makes the next gameManager call
        // show its choice in iEnemyA: 7 for the reward wave, 8 otherwise.
        Enemy.iEnemyA = 6;
        s.gameManager();
    }

    @Test
    void clearedStagesAdvance() {
        Game.newGame();
        Game.enter();
        assertTrue(playStageOne(), "reward wave after a stage with no miss");
        Game.newGame();
        Game.enter();
        // A recorded miss on stage 1 is enough to skip the reward wave.
        MainScreen.bMissCheck = false;
        assertFalse(playStageOne(), "no reward wave after a miss");
        // Each row is stage, hits in waves 1-6, and the expected next wave. Stage 1 needs 25 hits
        // and stage 4 needs 15 to reach wave 7; one hit fewer gives wave 8.
        for (int[] c : new int[][] {{1, 24, 8}, {1, 25, 7}, {4, 14, 8}, {4, 15, 7}}) {
            afterWaveSix(c[0], c[1]);
            assertEquals(c[2], Enemy.iEnemyA, "stage " + c[0] + ", " + c[1] + " hits: 7 is the reward wave");
        }

        // Clearing the last wave of stage 4 leads to bonus stage 100, and of stage 8 to bonus
        // stage 101, both in status 3.
        for (int[] stage : new int[][] {{4, 100}, {8, 101}}) {
            Game.clearLastWave(stage[0]);
            assertEquals(stage[1], MainScreen.iStage);
            assertEquals(3, Zalrovio.iStatus);
        }
    }

    @Test
    void zoraRewardWaveDropsBombsThatCanBeShotDown() {
        // Stage 2 with 25 hits brings the reward wave, here enemy type 4.
        afterWaveSix(2, 25);
        assertEquals(7, Enemy.iEnemyA);
        assertEquals(4, Enemy.iEnemyNum[0], "Zora");
        MainScreen.iFighterTime = 100;
        int bomb = -1;
        for (int i = 0; i < 30 && bomb < 0; i++) {
            s.animation();
            // Boxing lets indexOf find the first weapon slot holding type 4, the bomb, or -1 if
            // there is none.
            bomb = Arrays.stream(Enemy.iWeponNum).boxed().toList().indexOf(4);
        }
        assertTrue(bomb >= 0, "a bomb");
        assertEquals(20, Enemy.iWeponInterval, "stages 2 and 6 fire every 20 ticks");

        int score = MainScreen.iScore;
        // The bomb and a single beam are put on the same point, 70,60, so checkCrash meets them;
        // shooting the bomb is worth 400.
        Enemy.iWeponPosX[bomb] = 70;
        Enemy.iWeponPosY[bomb] = 60;
        MainScreen.bSingle[0] = true;
        MainScreen.iSinglePosX[0] = 70;
        MainScreen.iSinglePosY[0] = 60;
        s.checkCrash();
        assertEquals(0, Enemy.iWeponNum[bomb], "shot down");
        assertEquals(score + 400, MainScreen.iScore);
    }

    @Test
    void pegBRewardWaveFiresAfterItsSecondMemberFalls() {
        afterWaveSix(3, 25);
        assertEquals(11, Enemy.iEnemyNum[0], "PegB");
        MainScreen.iFighterTime = 100;
        // Marks member 1 as shot down; weapon type 3 appearing in any slot is taken as the shot of
        // the remaining members.
        Enemy.iEnemyStatus[1] = 1;  // shot down
        boolean shot = false;
        for (int i = 0; i < 40 && !shot; i++) {
            s.animation();
            shot = Arrays.stream(Enemy.iWeponNum).anyMatch(n -> n == 3);
        }
        assertTrue(shot, "members 0 and 2 fire");
    }

    @Test
    void missReentersAndLastShipEndsGameWithHiScore() throws Exception {
        Game.newGame();
        Game.enter();
        // hitShip places an enemy shot on the ship; iCrash 4 is the value the test expects
        // straight after.
        Game.hitShip();
        assertEquals(4, MainScreen.iCrash);
        Game.framesUntil("re-entry", () -> MainScreen.iGameStatus == 1);
        // The miss costs one of the 2 ships and clears bMissCheck, the flag that denies the reward
        // wave.
        assertEquals(1, MainScreen.iRemain);
        assertFalse(MainScreen.bMissCheck);

        Game.enter();
        // With no ships left the next hit ends the game. 12345 is 0x3039, so bytes 2-5 hold {0, 0,
        // 0x30, 0x39} big-endian.
        MainScreen.iRemain = 0;
        MainScreen.iScore = 12345;
        Game.hitShip();
        Game.framesUntil("game over", () -> MainScreen.iGameStatus == 2);
        byte[] sp = Files.readAllBytes(Paths.get(System.getProperty("scratchpad")));
        assertArrayEquals(new byte[] {0, 0, 0x30, 0x39}, Arrays.copyOfRange(sp, 2, 6));
        Game.framesUntil("title", () -> Zalrovio.iStatus == 2);
        // A fresh JVM on the same scratchpad reads back the saved hi score, with sound on.
        assertEquals("12345 true", Phone.nextStart());
    }

    @Test
    void bonusStagesGiveFreeBeamsAndBonusThenGoOn() {
        // Each row is the stage whose last wave is cleared, then the stage and round count
        // expected after its bonus stage. Stage 4 goes on to stage 5 in round 1; stage 8 wraps to
        // stage 1 in round 2.
        for (int[] stage : new int[][] {{4, 5, 1}, {8, 1, 2}}) {
            Game.clearLastWave(stage[0]);
            // 31 bonusManager calls carry the bonus stage through its entry until the first wave
            // is out.
            for (int i = 0; i < 31; i++) s.bonusManager();
            assertEquals(0, MainScreen.iGameStatus, "first wave out");

            int beams = MainScreen.iSingleAmount;
            s.setKey(Phone.SHARP, true);
            s.readKeypad();
            s.moveBeam();
            s.setKey(Phone.SHARP, false);
            s.readKeypad();
            assertTrue(MainScreen.bSingle[0]);
            assertEquals(beams, MainScreen.iSingleAmount, "free beams");

            // The wave already out counts as 1, and the loop clears waves until iGameStatus leaves
            // 0. The test expects 5 waves and 40 hits, 8 per wave.
            int waves = 1;
            while (MainScreen.iGameStatus == 0 && waves < 10) {
                Game.clearWave();
                s.bonusManager();
                if (MainScreen.iGameStatus == 0) waves++;
            }
            assertEquals(5, waves);
            assertEquals(40, MainScreen.iSHitCount);
            beams = MainScreen.iSingleAmount;
            while (Zalrovio.iStatus == 3) s.bonusManager();
            assertEquals(beams + 61, MainScreen.iSingleAmount, "all 40 hit: 61 beams");
            assertEquals(stage[1], MainScreen.iStage);
            assertEquals(stage[2], MainScreen.iRoundCount);
        }
    }

    @Test
    void soundRequestsReachPresenterOnlyWhenOn() throws Exception {
        // Waits until neither music nor an effect is marked playing before making requests.
        Phone.waitFor("quiet", () -> !MainScreen.bPlayingBgm && !MainScreen.bPlayingSe);
        s.reqAudioBgm(8);
        s.startAudio();
        assertSame(MainScreen.mdSnd[8], MainScreen.audio_bgm.getMediaResource());
        assertTrue(MainScreen.bPlayingBgm);
        Phone.waitFor("complete", () -> !MainScreen.bPlayingBgm);

        s.reqAudioSe(7);
        s.startAudio();
        assertTrue(MainScreen.bPlayingSe);
        // A new effect request arrives while one is playing: the test expects the current effect
        // to stop, and the next startAudio to load sound 4.
        s.reqAudioSe(4);
        Phone.waitFor("stopped", () -> !MainScreen.bPlayingSe);
        s.startAudio();
        assertSame(MainScreen.mdSnd[4], MainScreen.audio_se.getMediaResource());

        // With bSoundWork off, both requests are dropped, not queued: the pending indexes stay -1
        // even after sound is turned back on.
        MainScreen.bSoundWork = false;
        s.reqAudioBgm(5);
        s.reqAudioSe(9);
        MainScreen.bSoundWork = true;
        assertEquals(-1, MainScreen.iAudioBgm);
        assertEquals(-1, MainScreen.iAudioSe);
    }
}
