/*
 * Runs enemy waves, enemy shots and their frame animations in static slot tables (ten enemies, ten
 * animation slots, twenty shots), where a kind or script number of 0 marks a free slot. reqEnemy
 * picks a spawn routine from screen.iStage and the wave counter iEnemyA. The move routines then
 * update each formation, the moveWepon routines move and fire shots, animation() steps the scripts
 * in animData, and enemyPaint draws the current images. Hit tests return a slot index; crashEnemy
 * or crashWeponZora turns it into score on MainScreen and an explosion script, and gcTable frees
 * the slot once that script ends.
 */
package zalrovio;

import com.nttdocomo.ui.Graphics;

import java.util.Random;

public class Enemy {
    /**
     * Enemy slots. Formations use slots 0 to 7 at most; slot 8 is used only by the bonus enemy
     * from reqExas, and slot 9 only by the explosion that crashWeponZora leaves.
     */
    static final int NUM_ENEMY = 10;
    /**
     * Animation slots shared by all enemies; animReq hands out the lowest free one, and reqEnemy
     * releases all of them before each spawn.
     */
    static final int NUM_ANIM = 10;
    /**
     * Shot slots; isWeponTbl returns the lowest free one.
     */
    static final int NUM_WEPON = 20;

    /**
     * Both fields are static, so the most recently constructed Enemy sets them for all code in
     * this class.
     */
    static Random rand;
    static MainScreen screen;

    /**
     * Per-wave scratch whose meaning depends on the active pattern. iEnemyA counts waves and picks
     * the next spawn routine; B to F hold turn timers, shared velocities, move counters or
     * round-robin shooter indices, as each req routine sets them.
     */
    static int iEnemyA, iEnemyB, iEnemyC, iEnemyD, iEnemyE, iEnemyF;
    /**
     * Per-wave scratch. The snake patterns keep a history of 21 (x, y) pairs in indices 0 to 41,
     * while Mad and Zora keep each enemy's x step at index i and its y step at index i + 10.
     */
    static short[] siEnemyArray = new short[64];
    /**
     * Move counter of the Sara pattern; the group switches to its dive after 150 moves.
     */
    static int iEnemyCount;
    /**
     * Enemy kind per slot, 0 when free; kind 4 gets the wider hit box in isEnemy and its own sound
     * rule in crashEnemy.
     */
    static int[] iEnemyNum = new int[NUM_ENEMY];
    /**
     * 0 while alive and hittable, 1 once crashed or gone; gcTable frees a status-1 slot once its
     * animation slot is released.
     */
    static int[] iEnemyStatus = new int[NUM_ENEMY];
    /**
     * Drawn and hit-tested top-left position.
     */
    static int[] iEnemyPosX = new int[NUM_ENEMY];
    static int[] iEnemyPosY = new int[NUM_ENEMY];
    /**
     * Animation slot index owned by this enemy, as returned by animReq.
     */
    static int[] iEnemyAnim = new int[NUM_ENEMY];
    /**
     * Per-pattern value: leader flag for the snakes, random drift for Sara, hit count for Zora,
     * path step for the Delta ships, and a timer for DeltaC and Baru.
     */
    static int[] iEnemyUni = new int[NUM_ENEMY];
    /**
     * Steering point of a snake leader. It keeps moving after the leader crashes, so the leader's
     * followers still have a path to trace.
     */
    static int[] iEnemyX = new int[NUM_ENEMY];
    static int[] iEnemyY = new int[NUM_ENEMY];
    /**
     * Base script of a Zora's bounce heading (18, 19 or 20), which crashZora uses to pick the
     * damaged script.
     */
    static int[] iEnemyZ = new int[NUM_ENEMY];

    /**
     * Script number per animation slot, indexing animIdx; 0 means free.
     */
    static int[] iAnimNum = new int[NUM_ANIM];
    /**
     * Read position in animData.
     */
    static int[] iAnimPoint = new int[NUM_ANIM];
    /**
     * Ticks left on the current frame; -1 freezes the frame and stops stepping.
     */
    static int[] iAnimCount = new int[NUM_ANIM];
    /**
     * Index into screen.img of the frame to draw.
     */
    static int[] iAnimImg = new int[NUM_ANIM];

    /**
     * Countdown between enemy shots, shared by every shooting routine.
     */
    static int iWeponInterval;
    /**
     * Shot kind, 0 when free; it also indexes stgWeponData for the image.
     */
    static int[] iWeponNum = new int[NUM_WEPON];
    static int[] iWeponPosX = new int[NUM_WEPON];
    static int[] iWeponPosY = new int[NUM_WEPON];
    /**
     * Per-move x and y steps of a shot. Kind 4 shots instead use UniA as direction (1 rising,
     * otherwise falling) and UniB as the number of bounces made.
     */
    static int[] iWeponUniA = new int[NUM_WEPON];
    static int[] iWeponUniB = new int[NUM_WEPON];

    /**
     * Start offset in animData of each script, indexed by script number. Example: script 2, which
     * the crash routines switch to, starts at offset 16.
     */
    static final short[] animIdx = {
        0, 0, 16, 23, 23, 30, 32, 34, 36, 41,
        46, 49, 52, 55, 60, 63, 66, 69, 74, 77,
        80, 83, 88, 91, 94, 97, 102, 105, 108, 111,
        116, 119, 122, 125, 130, 135, 138, 141, 144, 149,
        152, 155, 158, 165, 172, 179, 184, 189, 194, 199,
        204, 209, 214, 219, 224, 229, 234, 239, 244, 249,
        254, 259, 264
    };

    /**
     * Scripts read by animation(). A value of 0 or more is an image index followed by its tick
     * count; -1 freezes the frame, -2 ends the script and frees the slot, -3 restarts from
     * animIdx, and -4 jumps back by the value after it. Example: from offset 16 the script shows
     * 23, 24 and 25 for 3 ticks each, then -2 frees the slot, which is how an explosion ends.
     */
    static final short[] animData = {
        18, 3, 19, 3, 21, 3, 22, 3, 19, 3,
        17, 3, 18, 3, -3, 4, 23, 3, 24, 3,
        25, 3, -2, 40, 5, 41, 5, -3, 40, -1,
        44, -1, 43, -1, 42, -1, 30, 4, 31, 4,
        -3, 32, 4, 33, 4, -3,

        109, 1, -1, 110, 1, -1, 111, 1, -1, 112,
        5, 113, 5, -3, 114, 1, -1, 115, 1, -1,
        116, 1, -1, 117, 5, 118, 5, -3, 119, 1,
        -1, 120, 1, -1, 121, 1, -1, 122, 5, 123,
        5, -3, 124, 1, -1, 125, 1, -1, 126, 1,
        -1, 127, 5, 128, 5, -3, 129, 1, -1, 130,
        1, -1, 131, 1, -1, 132, 5, 133, 5, -3,
        134, 1, -1, 135, 1, -1, 136, 1, -1, 137,
        5, 138, 5, -3, 45, 5, 46, 5, -3, 49,
        1, -1, 48, 1, -1, 47, 1, -1, 50, 5,
        51, 5, -3, 54, 1, -1, 53, 1, -1, 52,
        1, -1, 139, 2, 140, 2, 141, 2, -3, 142,
        2, 143, 2, 144, 2, -3, 145, 2, 146, 2,
        147, 2, -3, 148, 5, 149, 5, -3, 150, 5,
        151, 5, -3, 152, 5, 153, 5, -3, 154, 5,
        155, 5, -3, 156, 5, 157, 5, -3, 158, 5,
        159, 5, -3, 160, 5, 161, 5, -3, 162, 5,
        163, 5, -3, 164, 5, 165, 5, -3, 166, 5,
        167, 5, -3, 168, 5, 169, 5, -3, 170, 5,
        171, 5, -3, 172, 5, 173, 5, -3, 174, 5,
        175, 5, -3, 176, 5, 177, 5, -3, 178, 5,
        179, 5, -3, 180, 5, 181, 5, -3, 182, 5,
        183, 5, -3
    };

    /**
     * Per-step x positions of the left-hand Delta ships; the move routines read one entry per
     * move. The first negative value is at step 109, where the ship is marked gone, so no ship
     * reads past the end.
     */
    static final short[] deltaPosXDataL = {
        50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
        50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
        50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
        50, 50, 48, 46, 44, 42, 40, 36, 32, 28,
        24, 20, 18, 16, 14, 12, 10, 10, 10, 10,
        10, 10, 10, 10, 12, 14, 16, 18, 20, 24,
        28, 32, 34, 36, 38, 40, 40, 40, 40, 40,
        38, 36, 34, 32, 30, 26, 24, 22, 21, 20,
        20, 20, 20, 20, 22, 24, 25, 26, 28, 30,
        30, 30, 30, 30, 30, 30, 30, 28, 26, 24,
        22, 20, 18, 16, 14, 12, 8, 4, 0, -4,
        -4, -4, -4, -4, -4, -4, -4, -4, -4, -4,
        -4, -4, -4, -4, -4, -4, -4, -4, -4, -4
    };

    /**
     * Per-step y positions of the left-hand ships, identical to deltaPosYDataR, so both sides stay
     * level.
     */
    static final short[] deltaPosYDataL = {
        -60, -56, -52, -48, -44, -40, -36, -32, -28, -24,
        -20, -16, -12, -8, -4, 0, 4, 8, 12, 16,
        20, 24, 28, 32, 36, 40, 44, 48, 52, 56,
        60, 64, 68, 72, 76, 80, 80, 80, 80, 80,
        80, 80, 80, 76, 72, 68, 64, 60, 56, 52,
        48, 44, 40, 36, 32, 28, 24, 20, 20, 20,
        20, 24, 28, 32, 36, 40, 44, 48, 52, 56,
        60, 64, 68, 72, 72, 72, 68, 64, 60, 56,
        52, 48, 44, 40, 36, 32, 32, 32, 36, 40,
        44, 48, 52, 56, 60, 64, 68, 72, 76, 80,
        82, 84, 86, 88, 90, 90, 90, 90, 90, 90,
        90, 90, 90, 90, 90, 90, 90, 90, 90, 90,
        90, 90, 90, 90, 90, 90, 90, 90, 90, 90
    };

    /**
     * Per-step x positions of the right-hand Delta ships; x first goes negative at step 119, where
     * the ship is marked gone.
     */
    static final short[] deltaPosXDataR = {
        62, 62, 62, 62, 62, 62, 62, 62, 62, 62,
        62, 62, 62, 62, 62, 62, 62, 62, 62, 62,
        62, 62, 62, 62, 62, 62, 62, 62, 62, 62,
        62, 62, 64, 66, 68, 70, 72, 76, 80, 84,
        88, 92, 94, 96, 98, 100, 102, 102, 102, 102,
        102, 102, 102, 102, 100, 98, 96, 94, 92, 88,
        84, 80, 78, 76, 74, 72, 72, 72, 72, 72,
        74, 76, 78, 80, 82, 86, 88, 90, 91, 92,
        92, 92, 92, 92, 90, 88, 87, 86, 84, 82,
        82, 82, 82, 82, 82, 82, 82, 82, 78, 74,
        70, 66, 62, 56, 54, 50, 46, 42, 38, 34,
        30, 26, 22, 18, 14, 10, 6, 2, 0, -2,
        -2, -2, -2, -2, -2, -2, -2, -2, -2, -2
    };

    static final short[] deltaPosYDataR = {
        -60, -56, -52, -48, -44, -40, -36, -32, -28, -24,
        -20, -16, -12, -8, -4, 0, 4, 8, 12, 16,
        20, 24, 28, 32, 36, 40, 44, 48, 52, 56,
        60, 64, 68, 72, 76, 80, 80, 80, 80, 80,
        80, 80, 80, 76, 72, 68, 64, 60, 56, 52,
        48, 44, 40, 36, 32, 28, 24, 20, 20, 20,
        20, 24, 28, 32, 36, 40, 44, 48, 52, 56,
        60, 64, 68, 72, 72, 72, 68, 64, 60, 56,
        52, 48, 44, 40, 36, 32, 32, 32, 36, 40,
        44, 48, 52, 56, 60, 64, 68, 72, 76, 80,
        82, 84, 86, 88, 90, 90, 90, 90, 90, 90,
        90, 90, 90, 90, 90, 90, 90, 90, 90, 90,
        90, 90, 90, 90, 90, 90, 90, 90, 90, 90
    };

    /**
     * x offsets of the six Crister enemies for each of the three formations chosen in reqCrister.
     */
    static final byte[][] cristerPosXData = {
        {0, 0, 0, 0, 0, 0},
        {-10, -10, -10, 10, 10, 10},
        {-20, -20, 0, 0, 20, 20}
    };

    /**
     * Starting y offsets, before the shift of -20, for all six Sara enemies and the first three
     * for Zora.
     */
    static final byte[] saraPosYData = {
        -20, 0, 4, -8, 0, 15
    };

    /**
     * Image index in screen.img for each shot kind, indexed by iWeponNum.
     */
    static final byte[] stgWeponData = {
        0, 10, 10, 29, 26, 10, 10, 29, 10
    };

    /**
     * Keeps the screen for images, player position and score, and creates the Random used for
     * spawn columns, formations, drift and Mad steps.
     */
    public Enemy(MainScreen screen) {
        Enemy.screen = screen;
        rand = new Random();
    }

    /**
     * Frees every enemy, animation and shot slot and resets the shot countdown; the wave counter
     * and the other scratch fields keep their values.
     */
    public void init() {
        iWeponInterval = 10;
        for (int i = 0; i < NUM_ENEMY; i++) {
            iEnemyNum[i] = 0;
        }
        for (int i = 0; i < NUM_ANIM; i++) {
            iAnimNum[i] = 0;
        }
        for (int i = 0; i < NUM_WEPON; i++) {
            iWeponNum[i] = 0;
        }
    }

    /**
     * Draws enemies first and then shots over them. An enemy is drawn only while its animation
     * slot holds a script, so a ship whose animation was released on leaving vanishes before
     * gcTable frees its slot.
     */
    public void enemyPaint(Graphics g) {
        int i;
        for (i = 0; i < NUM_ENEMY; i++) {
            if (iEnemyNum[i] <= 0) {
                continue;
            }
            int anim = iEnemyAnim[i];
            if (iAnimNum[anim] > 0) {
                g.drawImage(screen.img[iAnimImg[anim]], iEnemyPosX[i], iEnemyPosY[i]);
            }
        }
        for (i = 0; i < NUM_WEPON; i++) {
            // Looked up before the kind test; a free slot reads entry 0 and is then skipped.
            int wep = stgWeponData[iWeponNum[i]];
            if (iWeponNum[i] > 0) {
                // A rising Zora shot (kind 4 with UniA 1) uses the image after its normal one.
                if (iWeponNum[i] == 4 && iWeponUniA[i] == 1) {
                    wep++;
                }
                g.drawImage(screen.img[wep], iWeponPosX[i], iWeponPosY[i]);
            }
        }
    }

    /**
     * Claims the lowest free animation slot for script no and returns its index, or -1 when all
     * ten are busy. The count of 1 makes the next animation() call load the first frame at once.
     */
    public int animReq(int no) {
        int i = 0;
        for (i = 0; i < NUM_ANIM; i++) {
            if (iAnimNum[i] != 0) {
                continue;
            }
            iAnimNum[i] = no;
            iAnimPoint[i] = animIdx[no];
            iAnimCount[i] = 1;
            break;
        }
        // The loop leaves i at NUM_ANIM only when no slot was free.
        if (i >= NUM_ANIM) {
            i = -1;
        }
        return i;
    }

    /**
     * Steps every running script by one tick. When a frame's count runs out, it reads the next
     * entry, which is either a frame with its duration or one of the control codes described at
     * animData.
     */
    public void animation() {
        for (int i = 0; i < NUM_ANIM; i++) {
            // Free slots and frozen (-1) slots are skipped, so a frozen frame stays drawn until
            // the slot is reassigned.
            if (iAnimNum[i] <= 0 || iAnimCount[i] < 0) {
                continue;
            }
            iAnimCount[i]--;
            if (iAnimCount[i] < 1) {
                short d = animData[iAnimPoint[i]];
                if (d >= 0) {
                    iAnimImg[i] = d;
                    iAnimCount[i] = animData[iAnimPoint[i] + 1];
                    iAnimPoint[i] += 2;
                } else if (d == -1) {
                    iAnimCount[i] = -1;
                } else if (d == -2) {
                    // Releasing the slot here is what lets gcTable free the enemy that owned it.
                    iAnimNum[i] = 0;
                } else if (d == -3) {
                    // Count 1 makes the restarted script load its first frame on the next call.
                    iAnimPoint[i] = animIdx[iAnimNum[i]];
                    iAnimCount[i] = 1;
                } else if (d == -4) {
                    // The read position moves back from the -4 code by the value that follows it,
                    // and that frame loads on the next call.
                    d = animData[iAnimPoint[i] + 1];
                    iAnimPoint[i] -= d;
                    iAnimCount[i] = 1;
                }
            }
        }
    }

    /**
     * Restarts animation slot no on script no2, whatever it was running; used to swap headings and
     * to start explosion script 2.
     */
    public void animChange(int no, int no2) {
       iAnimNum[no] = no2;
       iAnimPoint[no] = animIdx[no2];
       iAnimCount[no] = 1;
    }

    /**
     * True when any slot holds an enemy that is still alive (kind set, status 0); false when every
     * slot is free, crashed or gone.
     */
    public boolean isEnemyAll() {
        boolean b = false;
        for (int i = 0; i < NUM_ENEMY; i++) {
            if (iEnemyNum[i] == 0 || iEnemyStatus[i] != 0) {
                continue;
            }
            b = true;
            break;
        }
        return b;
    }

    /**
     * Returns the first live enemy whose top-left point lies strictly inside the box widened 10
     * pixels left and up (20 for kind 4), or -1 if none does. Bit 1 marks an x match and bit 2 a y
     * match, so 3 means both. Example: with x 50 and w 8, an ordinary enemy matches on x at
     * positions 41 to 57.
     */
    public int isEnemy(int x, int y, int w, int h) {
        int iFlg = 0;
        int i = -1;
        for (int j = 0; j < NUM_ENEMY; j++) {
            if (iEnemyNum[j] != 0 && iEnemyStatus[j] == 0) {
                iFlg = 0;
                if (iEnemyNum[j] == 4) {
                    if (iEnemyPosX[j] > x - 20 && iEnemyPosX[j] < x + w) {
                        iFlg |= 0x1;
                    }
                    if (iEnemyPosY[j] > y - 20 && iEnemyPosY[j] < y + h) {
                        iFlg |= 0x2;
                    }
                    if (iFlg == 3) {
                        i = j;
                        break;
                    }
                } else {
                    if (iEnemyPosX[j] > x - 10 && iEnemyPosX[j] < x + w) {
                        iFlg |= 0x1;
                    }
                    if (iEnemyPosY[j] > y - 10 && iEnemyPosY[j] < y + h) {
                        iFlg |= 0x2;
                    }
                    if (iFlg == 3) {
                        i = j;
                        break;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Returns the first shot whose position lies strictly between x and x + w and between y - 4
     * and y + h, or -1; there is no margin on x.
     */
    public int isWepon(int x, int y, int w, int h) {
        int iFlg = 0;
        int i = -1;
        for (int j = 0; j < NUM_WEPON; j++) {
            if (iWeponNum[j] == 0) continue;
            iFlg = 0;
            if (iWeponPosX[j] > x && iWeponPosX[j] < x + w) {
                iFlg |= 0x1;
            }
            if (iWeponPosY[j] > y - 4 && iWeponPosY[j] < y + h) {
                iFlg |= 0x2;
            }
            if (iFlg == 3) {
                i = j;
                break;
            }
        }
        return i;
    }

    /**
     * Returns the first shot inside the box widened 10 pixels left and up, or -1.
     */
    public int isWeponZora(int x, int y, int w, int h) {
        int iFlg = 0;
        int i = -1;
        for (int j = 0; j < NUM_WEPON; j++) {
            if (iWeponNum[j] == 0) continue;
            iFlg = 0;
            if (iWeponPosX[j] > x - 10 && iWeponPosX[j] < x + w) {
                iFlg |= 0x1;
            }
            if (iWeponPosY[j] > y - 10 && iWeponPosY[j] < y + h) {
                iFlg |= 0x2;
            }
            if (iFlg == 3) {
                i = j;
                break;
            }
        }
        return i;
    }

    /**
     * Spawns the next wave. On stages 1 to 8, wave 6 brings a different pattern; on stages 100 and
     * 101, counts 0, 2 and 4 bring DeltaC and other counts bring Baru.
     */
    public void reqEnemy() {
        // Releasing every animation slot lets the new wave's animReq calls start from slot 0, and
        // it also cuts short any explosion still playing.
        for (int i = 0; i < NUM_ANIM; i++) {
            iAnimNum[i] = 0;
        }
        // Tested before the spawn routine adds one to iEnemyA, so crashEnemy sees this same wave
        // as 7.
        if (iEnemyA == 6) {
            switch (screen.iStage) {
            case 1:
            case 5:
                reqDeltaB();
                break;
            case 2:
            case 6:
                reqZora();
                break;
            case 3:
            case 7:
                reqPegB();
                break;
            case 4:
            case 8:
                reqSara();
                break;
            }
        } else {
            switch (screen.iStage) {
            case 1:
            case 5:
                reqCrister();
                break;
            case 2:
            case 6:
                reqSara();
                break;
            case 3:
                reqMad();
                break;
            case 4:
            case 8:
                reqZora();
                break;
            case 7:
                reqDeltaA();
                break;
            case 100:
            case 101:
                // These counts become 1, 3 and 5 inside reqDeltaC, which are the values crashEnemy
                // checks.
                if (iEnemyA == 0 || iEnemyA == 2 || iEnemyA == 4) {
                    reqDeltaC();
                } else {
                    reqBaru();
                }
                break;
            }
        }
        // Read after the spawn routine has added one, so a wave started with the counter at 7 also
        // brings the bonus enemy in slot 8.
        if (iEnemyA == 8) {
            reqExas();
        }
    }

    /**
     * Scores a hit on enemy slot no and passes it to the crash routine of the active pattern. The
     * routine is chosen as in reqEnemy, but the counter is one higher because the spawn routine
     * has already added one.
     */
    public void crashEnemy(int no) {
        // Except on stages 100 and 101, the chain counter iHitCount earns a bonus from its fifth
        // hit on: 400, 500, then 600 per hit in round 1, and 500, 600, then 800 in later rounds.
        // Hits one to four set iRedScore to 0 but still add it and set its position. Example: the
        // sixth hit in round 2 adds 600.
        if (screen.iStage != 100) {
            if (screen.iStage != 101) {
                screen.iRedScore = 0;
                screen.iHitCount++;
                if (screen.iHitCount == 5) {
                    if (screen.iRoundCount > 1) {
                        screen.iRedScore = 500;
                    } else {
                        screen.iRedScore = 400;
                    }
                } else if (screen.iHitCount == 6) {
                    if (screen.iRoundCount > 1) {
                        screen.iRedScore = 600;
                    } else {
                        screen.iRedScore = 500;
                    }
                } else if (screen.iHitCount > 6) {
                    if (screen.iRoundCount > 1) {
                        screen.iRedScore = 800;
                    } else {
                        screen.iRedScore = 600;
                    }
                }
                screen.iScore += screen.iRedScore;
                screen.iRedCount = 30;
                screen.iRedPosX = iEnemyPosX[no];
                screen.iRedPosY = iEnemyPosY[no] - 10;
            }
        }
        // 7 here is wave 6 of reqEnemy after its increment.
        if (iEnemyA == 7) {
            switch (screen.iStage) {
            case 1:
            case 5:
                crashDeltaB(no);
                break;
            case 2:
            case 6:
                crashZora(no);
                break;
            case 3:
            case 7:
                crashPegB(no);
                break;
            case 4:
            case 8:
                crashSara(no);
                break;
            }
        } else {
            switch (screen.iStage) {
            case 1:
            case 5:
                crashCrister(no);
                break;
            case 2:
            case 6:
                crashSara(no);
                break;
            case 3:
                crashMad(no);
                break;
            case 4:
            case 8:
                crashZora(no);
                break;
            case 7:
                crashDeltaA(no);
                break;
            case 100:
            case 101:
                if (iEnemyA == 1 || iEnemyA == 3 || iEnemyA == 5) {
                    crashDeltaC(no);
                } else {
                    crashBaru(no);
                }
                break;
            }
            // For the bonus enemy in slot 8, the stage routine above has already run on the same
            // slot; crashExas ignores slots below 8.
            if (iEnemyA == 8) {
                crashExas(no);
            }
        }
        // Sound 7 plays for every kind except 4. Kind 4 plays 9 only when crashZora has just
        // raised its hit count past 3, which is the destroying hit; its earlier hits play no sound
        // here.
        if (iEnemyNum[no] != 4) {
            screen.reqAudioSe(7);
        } else if (iEnemyUni[no] > 3) {
            screen.reqAudioSe(9);
        }
    }

    /**
     * Returns the lowest free shot slot, or -1 when all twenty are in flight.
     */
    private int isWeponTbl() {
        int i = -1;
        for (int j = 0; j < NUM_WEPON; j++) {
            if (iWeponNum[j] != 0) continue;
            i = j;
            break;
        }
        return i;
    }

    /**
     * Spawns a six-enemy snake in slots 0 to 5 at a random column x + 30 (x from 0 to 63), stacked
     * upward 8 pixels apart above the screen. Leaders (iEnemyUni 1) steer toward the player, and
     * the others replay the history buffer.
     */
    private void reqCrister() {
        int x = rand.nextInt() & 0x3F;
        // A value of 3 folds into 0, so formation 0 comes up half the time and formations 1 and 2
        // a quarter each.
        int rnd = rand.nextInt() & 0x3;
        if (rnd > 2) rnd = 0;
        for (int i = 0; i < 6; i++) {
            iEnemyNum[i] = 1;
            iEnemyStatus[i] = 0;
            iEnemyX[i] = iEnemyPosX[i] = x + 30 + cristerPosXData[rnd][i];
            iEnemyY[i] = iEnemyPosY[i] = i * -8 - 8;
            if (screen.iStage == 1) {
                iEnemyAnim[i] = animReq(1);
            } else {
                iEnemyAnim[i] = animReq(42);
            }
            iEnemyUni[i] = 0;
        }
        if (iEnemyA != 8 && iEnemyNum[8] > 0) {
            iEnemyNum[8] = 0;
        }
        // Slot 0 always leads. Formation 1 adds slot 3 as a leader, and formation 2 adds slots 2
        // and 4, so each leader heads its own short tail.
        iEnemyUni[0] = 1;
        if (rnd == 1) {
            iEnemyUni[3] = 1;
        }
        if (rnd == 2) {
            iEnemyUni[2] = 1;
            iEnemyUni[4] = 1;
        }
        iEnemyA++;
        // The first re-aim comes after two moves; until then C 0 and D 2 make the snake drop 2 per
        // move.
        iEnemyB = 2;
        iEnemyC = 0;
        iEnemyD = 2;
        // Fills all 21 history pairs with the spawn column and y -10, so followers start from a
        // defined point.
        for (int i = 0; i < 42; i += 2) {
            siEnemyArray[i + 0] = (short) (x + 30);
            siEnemyArray[i + 1] = -10;
        }
    }

    /**
     * Every five calls the shared velocity (iEnemyC, iEnemyD) is re-aimed from leader 0 toward the
     * player. Each call shifts the history one pair back, moves the leaders by that velocity and
     * writes their positions, and each follower copies pair i * 4. Example: follower 1 reads pair
     * 4, the position leader 0 wrote four moves earlier.
     */
    public void moveCrister() {
        if (iEnemyA < 1) return;
        iEnemyB--;
        int i;
        if (iEnemyB < 1) {
            if (screen.iStage == 1) {
                // Distance over 16, clamped to ±4 on stage 1 (over 12 and ±6 elsewhere). A result
                // between -1 and 1 is pushed one step toward the player, or to -1 when level.
                // Example: a player 20 pixels to the right gives 20 / 16 = 1, which becomes 2.
                iEnemyC = (screen.iPosX - iEnemyX[0]) / 16;
                if (iEnemyC > 4) iEnemyC = 4;
                if (iEnemyC < -4) iEnemyC = -4;
                iEnemyD = (screen.iPosY - iEnemyY[0]) / 16;
                if (iEnemyD > 4) iEnemyD = 4;
                if (iEnemyD < -4) iEnemyD = -4;
                if (iEnemyC < 2 && iEnemyC > -2) {
                    if (iEnemyX[0] >= screen.iPosX) iEnemyC--;
                    if (iEnemyX[0] < screen.iPosX) iEnemyC++;
                }
                if (iEnemyD < 2 && iEnemyD > -2) {
                    if (iEnemyY[0] >= screen.iPosY) iEnemyD--;
                    if (iEnemyY[0] < screen.iPosY) iEnemyD++;
                }
            } else {
                iEnemyC = (screen.iPosX - iEnemyX[0]) / 12;
                if (iEnemyC > 6) iEnemyC = 6;
                if (iEnemyC < -6) iEnemyC = -6;
                iEnemyD = (screen.iPosY - iEnemyY[0]) / 12;
                if (iEnemyD > 6) iEnemyD = 6;
                if (iEnemyD < -6) iEnemyD = -6;
                if (iEnemyC < 3 && iEnemyC > -3) {
                    if (iEnemyX[0] >= screen.iPosX) iEnemyC--;
                    if (iEnemyX[0] < screen.iPosX) iEnemyC++;
                }
                if (iEnemyD < 3 && iEnemyD > -3) {
                    if (iEnemyY[0] >= screen.iPosY) iEnemyD--;
                    if (iEnemyY[0] < screen.iPosY) iEnemyD++;
                }
            }
            // The next re-aim comes five moves later.
            iEnemyB = 5;
        }
        // Copies pairs 0 to 19 into pairs 1 to 20, working backward so no pair is overwritten
        // before it is copied; this leaves pair 0 for leader 0 to write.
        for (i = 38; i >= 0; i -= 2) {
            siEnemyArray[i + 2] = siEnemyArray[i + 0];
            siEnemyArray[i + 3] = siEnemyArray[i + 1];
        }
        for (i = 0; i < 6; i++) {
            if (iEnemyUni[i] == 0) {
                // A crashed follower stays where it was hit.
                if (iEnemyStatus[i] == 0) {
                    iEnemyPosX[i] = siEnemyArray[i * 8 + 0];
                    iEnemyPosY[i] = siEnemyArray[i * 8 + 1];
                }
            } else {
                // The steering point is written first and moves even after the leader crashes, so
                // that leader's followers keep following the path.
                iEnemyX[i] += iEnemyC;
                iEnemyY[i] += iEnemyD;
                siEnemyArray[i * 8 + 0] = (short) iEnemyX[i];
                siEnemyArray[i * 8 + 1] = (short) iEnemyY[i];
                // A live leader overwrites its pair with its drawn position.
                if (iEnemyStatus[i] == 0) {
                    iEnemyPosX[i] += iEnemyC;
                    iEnemyPosY[i] += iEnemyD;
                    siEnemyArray[i * 8 + 0] = (short) iEnemyPosX[i];
                    siEnemyArray[i * 8 + 1] = (short) iEnemyPosY[i];
                }
            }
        }
    }

    /**
     * Marks the enemy crashed and restarts its animation slot on explosion script 2, which later
     * frees the slot for gcTable; adds 100 and counts the hit in iSingleAmount and iSHitCount.
     */
    private void crashCrister(int no) {
        iEnemyStatus[no] = 1;
        animChange(iEnemyAnim[no], 2);
        screen.iScore += 100;
        screen.iSingleAmount++;
        screen.iSHitCount++;
    }

    /**
     * Moves every shot by its step and frees it once it leaves x 0 to 120 or passes y 120; the top
     * edge is not checked. Then shootWeponCrister gets its chance to fire.
     */
    public void moveWeponCrister() {
        for (int i = 0; i < NUM_WEPON; i++) {
            if (iWeponNum[i] <= 0) {
                continue;
            }
            iWeponPosX[i] += iWeponUniA[i];
            iWeponPosY[i] += iWeponUniB[i];
            if (iWeponPosX[i] < 0
                || iWeponPosX[i] > 120
                || iWeponPosY[i] > 120) {
                iWeponNum[i] = 0;
            }
        }
        shootWeponCrister();
    }

    private void shootWeponCrister() {
        // No enemy fire until iFighterTime reaches 100.
        if (screen.iFighterTime < 100) {
            return;
        }
        iWeponInterval--;
        if (iWeponInterval > 0) {
            return;
        }
        boolean bFlg = true;
        int i = 0;
        int j;
        // Scans for the first live enemy. i ends one past that enemy, or at NUM_ENEMY when the
        // scan reaches the end of the table.
        while (bFlg) {
            if (iEnemyNum[i] > 0
                && iEnemyStatus[i] == 0) {
                bFlg = false;
            }
            if (++i >= NUM_ENEMY) {
                bFlg = false;
            }
        }
        if (i >= NUM_ENEMY) {
            return;
        }
        // Steps back onto the enemy where the scan stopped.
        i--;
        int a = iEnemyPosY[i] + 16;
        // Fires only from above the player. Returning here leaves the countdown at 0 or less, so
        // the test repeats on the next call.
        if (a > screen.iPosY) {
            return;
        }
        // Signs of the direction to the player, used when a shot would otherwise get no speed.
        int b = screen.iPosX - iEnemyPosX[i];
        if (b < 0) {
            b = -1;
        } else if (b > 0) {
            b = 1;
        } else {
            b = 0;
        }
        int c = screen.iPosY - iEnemyPosY[i];
        if (c < 0) {
            c = -1;
        } else if (c > 0) {
            c = 1;
        } else {
            c = 0;
        }
        // Fires two shots, or four after round 1, along one line with divisors 20, 16, 12 and 8,
        // so later shots are faster. Example: 40 right and 80 down gives steps (2, 4), (2, 5), (3,
        // 6) and (5, 10). A shot is skipped when no slot is free.
        for (j = 0; j < (screen.iRoundCount > 1 ? 4 : 2); j++) {
            int w = isWeponTbl();
            if (w >= 0) {
                iWeponPosX[w] = iEnemyPosX[i];
                iWeponPosY[w] = iEnemyPosY[i] + 8;
                iWeponUniA[w] = (screen.iPosX - iEnemyPosX[i]) / (20 - j * 4);
                iWeponUniB[w] = (screen.iPosY - iEnemyPosY[i]) / (20 - j * 4);
                // too close for the division to give a speed: fall back to the direction
                if (iWeponUniA[w] == 0
                    && iWeponUniB[w] == 0) {
                    iWeponUniA[w] = b;
                    iWeponUniB[w] = c;
                }
                iWeponNum[w] = 1;
            }
        }
        // Twenty calls pass before the next volley.
        iWeponInterval = 20;
    }

    /**
     * Spawns six kind-2 enemies in column 30 at the saraPosYData heights minus 20. Each gets a
     * random drift from -8 to 7, which is added to the shared horizontal speed.
     */
    private void reqSara() {
        for (int i = 0; i < 6; i++) {
            iEnemyNum[i] = 2;
            iEnemyStatus[i] = 0;
            iEnemyPosX[i] = 30;
            iEnemyPosY[i] = saraPosYData[i] - 20;
            if (screen.iStage == 2) {
                iEnemyAnim[i] = animReq(6);
            } else if (screen.iStage == 4 || screen.iStage == 8) {
                iEnemyAnim[i] = animReq(40);
            } else {
                iEnemyAnim[i] = animReq(34);
            }
            iEnemyUni[i] = (rand.nextInt() & 0xF) - 8;
        }
        // Frees a leftover bonus enemy in slot 8 unless the counter is already 8, and below that
        // frees slot 9, which crashWeponZora uses.
        if (iEnemyA != 8 && iEnemyNum[8] > 0) {
            iEnemyNum[8] = 0;
        }
        if (iEnemyNum[9] > 0) {
            iEnemyNum[9] = 0;
        }
        iEnemyA++;
        // iEnemyB tracks the sideways travel of enemy 0 for the turn tests in moveSara. C is the
        // shared speed, D the sinking speed, and E the heading (4 right, 3 left).
        iEnemyB = iEnemyPosX[0];
        iEnemyC = 4;
        iEnemyD = 4;
        iEnemyE = 4;
        iEnemyF = 0;
        iEnemyCount = 0;
    }

    /**
     * For 150 moves the group swings side to side and sinks, using the heading script chosen from
     * iEnemyE. After that each live enemy switches to a diving script and drops 3 per move until
     * it passes y 120 and is freed.
     */
    public void moveSara() {
        int b;
        int anim;
        // The heading script is iEnemyE plus a stage base, so the left and right scripts are
        // neighbours. Example on stage 2: heading 4 gives script 7.
        if (screen.iStage == 2) {
            b = iEnemyE + 3;
        } else if (screen.iStage == 4 || screen.iStage == 8) {
            b = iEnemyE + 37;
        } else {
            b = iEnemyE + 33;
        }
        iEnemyCount++;
        for (int i = 0; i < 6; i++) {
            anim = iEnemyAnim[i];
            if (iEnemyCount < 150) {
                // Updated for enemy 0 even after it crashes and without the clamp, so the group
                // keeps turning on schedule.
                if (i == 0) iEnemyB += (iEnemyC + iEnemyUni[i]) / 4;
                if (iEnemyStatus[i] == 0) {
                    // Integer division truncates toward zero. Example: speed 20 with drift -8
                    // gives 3 per move, and speed -2 with drift 1 gives 0.
                    iEnemyPosX[i] += (iEnemyC + iEnemyUni[i]) / 4;
                    if (iEnemyPosX[i] > 110) iEnemyPosX[i] = 110;
                    if (iEnemyPosX[i] < -10) iEnemyPosX[i] = -10;
                    iEnemyPosY[i] += iEnemyD / 4;
                }
                // Crashed enemies keep their explosion script.
                if (iEnemyNum[i] == 0 || iEnemyStatus[i] == 1) {
                    continue;
                }
                if (iAnimNum[anim] != b) {
                    animChange(anim, b);
                }
            } else {
                if (iEnemyStatus[i] == 0) {
                    if (screen.iStage == 2) {
                        if (iAnimNum[anim] != 5) {
                            animChange(anim, 5);
                        }
                    } else {
                        if (screen.iStage == 4 || screen.iStage == 8) {
                            if (iAnimNum[anim] != 39) {
                                animChange(anim, 39);
                            }
                        } else {
                            if (screen.iStage == 6) {
                                if (iAnimNum[anim] != 35) {
                                    animChange(anim, 35);
                                }
                            }
                        }
                    }
                    iEnemyPosY[i] += 3;
                }
            }
            if (iEnemyPosY[i] > 120) {
                iEnemyNum[i] = 0;
                iAnimNum[anim] = 0;
            }
        }
        // Moving left (3), the speed falls by 1 per move down to -20 until enemy 0's track drops
        // under 20; heading 4 then stops the sinking. Moving right, the speed climbs to 20 until
        // the track passes 90, and heading 3 sinks the group again at 4.
        if (iEnemyE == 3) {
            if (iEnemyC > -20) {
                iEnemyC--;
            }
            if (iEnemyB < 20) {
                iEnemyE = 4;
                iEnemyD = 0;
            }
        }
        if (iEnemyE == 4) {
            if (iEnemyC < 20) {
                iEnemyC++;
            }
            if (iEnemyB > 90) {
                iEnemyE = 3;
                iEnemyD = 4;
            }
        }
    }

    /**
     * Same as crashCrister, but worth 200.
     */
    private void crashSara(int no) {
        iEnemyStatus[no] = 1;
        animChange(iEnemyAnim[no], 2);
        screen.iScore += 200;
        screen.iSingleAmount++;
        screen.iSHitCount++;
    }

    /**
     * Spawns six kind-3 enemies in a row (x 0 to 50) at y -20, each stepping -1 across and 1 down
     * until its first reroll; the first three use script 8 and the rest script 9. iEnemyB is the
     * next enemy to reroll, and iEnemyC the last one asked to shoot.
     */
    private void reqMad() {
        for (int i = 0; i < 6; i++) {
            iEnemyNum[i] = 3;
            iEnemyStatus[i] = 0;
            iEnemyPosX[i] = i * 10;
            iEnemyPosY[i] = -20;
            iEnemyAnim[i] = animReq(i / 3 + 8);
            siEnemyArray[i + 0] = -1;
            siEnemyArray[i + 10] = 1;
        }
        if (iEnemyA != 8 && iEnemyNum[8] > 0) {
            iEnemyNum[8] = 0;
        }
        iEnemyA++;
        iEnemyC = 0;
        iEnemyB = 0;
    }

    /**
     * Moves each live enemy by its own step, keeping x within 0 to 110 and y at -10 or more, and
     * frees it past y 120. Then one enemy in turn is nudged 1 left and 2 down and gets new steps,
     * so each enemy rerolls once every six calls.
     */
    public void moveMad() {
        short s;
        for (int i = 0; i < 6; i++) {
            if (iEnemyStatus[i] == 0) {
                iEnemyPosX[i] += siEnemyArray[i + 0];
                if (iEnemyPosX[i] > 110) iEnemyPosX[i] = 110;
                if (iEnemyPosX[i] < 0) iEnemyPosX[i] = 0;
                iEnemyPosY[i] += siEnemyArray[i + 10];
                if (iEnemyPosY[i] < -10) iEnemyPosY[i] = -10;
                if (iEnemyPosY[i] > 120) {
                    iEnemyNum[i] = 0;
                    iAnimNum[iEnemyAnim[i]] = 0;
                }
            }
        }
        iEnemyPosX[iEnemyB]--;
        iEnemyPosY[iEnemyB] += 2;
        // (value & 7) - 3 spans -3 to 4.
        s = (short) ( (rand.nextInt() & 0x7) - 3);
        siEnemyArray[iEnemyB + 0] = s;
        s = (short) ( (rand.nextInt() & 0x7) - 3);
        siEnemyArray[iEnemyB + 10] = s;
        iEnemyB++;
        if (iEnemyB >= 6) {
            iEnemyB = 0;
        }
    }

    /**
     * Same as crashCrister, but worth 300.
     */
    private void crashMad(int no) {
        iEnemyStatus[no] = 1;
        animChange(iEnemyAnim[no], 2);
        screen.iScore += 300;
        screen.iSingleAmount++;
        screen.iSHitCount++;
    }

    /**
     * Like moveWeponCrister, except a shot above y 0 is freed as well.
     */
    public void moveWeponMad() {
        for (int i = 0; i < NUM_WEPON; i++) {
            if (iWeponNum[i] <= 0) {
                continue;
            }
            iWeponPosX[i] += iWeponUniA[i];
            iWeponPosY[i] += iWeponUniB[i];
            if (iWeponPosX[i] < 0
                || iWeponPosX[i] > 120
                || iWeponPosY[i] > 120
                || iWeponPosY[i] < 0) {
                iWeponNum[i] = 0;
            }
        }
        shootWeponMad();
    }

    /**
     * Each firing turn goes to the next of slots 0 to 5. A live enemy fires a kind-3 shot that
     * moves 2 pixels on each axis toward the player's side; for a dead one the countdown is set to
     * 1, so the turn passes on the next call.
     */
    private void shootWeponMad() {
        if (screen.iFighterTime < 100) {
            return;
        }
        // Checked before the countdown, so the countdown pauses while all twenty shot slots are
        // busy.
        int w = isWeponTbl();
        if (w < 0) {
            return;
        }
        iWeponInterval--;
        if (iWeponInterval > 0) {
            return;
        }
        iEnemyC++;
        if (iEnemyC >= 6) iEnemyC = 0;
        if (iEnemyNum[iEnemyC] != 0 && iEnemyStatus[iEnemyC] == 0) {
            iWeponNum[w] = 3;
            iWeponPosX[w] = iEnemyPosX[iEnemyC];
            if (iWeponPosX[w] < screen.iPosX) {
                iWeponUniA[w] = 2;
            } else {
                iWeponUniA[w] = -2;
            }
            iWeponPosY[w] = iEnemyPosY[iEnemyC];
            if (iWeponPosY[w] < screen.iPosY) {
                iWeponUniB[w] = 2;
            } else {
                iWeponUniB[w] = -2;
            }
            // Round 1 of stage 3 waits 30 between shots; other cases wait 15.
            if (screen.iStage == 3) {
                if (screen.iRoundCount < 2) {
                    iWeponInterval = 30;
                    return;
                }
            }
            iWeponInterval = 15;
        } else {
            iWeponInterval = 1;
        }
    }

    /**
     * Spawns three kind-4 enemies at x 0, 10 and 20, at heights from saraPosYData minus 20, moving
     * 3 right and 1 down on the down-right script of their stage. iEnemyUni counts hits, iEnemyC
     * counts moves since spawn, and iEnemyF is the last shooter; leftovers in slots 3 to 5, 8 and
     * 9 are freed.
     */
    private void reqZora() {
        for (int i = 0; i < 3; i++) {
            iEnemyNum[i] = 4;
            iEnemyStatus[i] = 0;
            iEnemyPosX[i] = i * 10;
            iEnemyPosY[i] = saraPosYData[i] - 20;
            if (screen.iStage == 4) {
                iEnemyAnim[i] = animReq(12);
            }
            if (screen.iStage == 8) {
                iEnemyAnim[i] = animReq(16);
            }
            if (screen.iStage == 2) {
                iEnemyAnim[i] = animReq(20);
            } else if (screen.iStage == 6) {
                iEnemyAnim[i] = animReq(20);
            }
            iEnemyZ[i] = 20;
            iEnemyUni[i] = 0;
            siEnemyArray[i + 0] = 3;
            siEnemyArray[i + 10] = 1;
        }
        if (iEnemyA != 8 && iEnemyNum[8] > 0) {
            iEnemyNum[8] = 0;
        }
        if (iEnemyNum[3] > 0) {
            iEnemyNum[3] = 0;
        }
        if (iEnemyNum[4] > 0) {
            iEnemyNum[4] = 0;
        }
        if (iEnemyNum[5] > 0) {
            iEnemyNum[5] = 0;
        }
        if (iEnemyNum[9] > 0) {
            iEnemyNum[9] = 0;
        }
        iEnemyA++;
        iEnemyF = 0;
        iEnemyC = 0;
    }

    /**
     * Runs three phases timed by iEnemyC. For moves 1 to 149 each live Zora bounces inside x 0 to
     * 109 and y 0 to 39; for the next 20 moves it keeps bouncing sideways while sinking 2 per
     * move; from move 170 it falls 3 per move and is freed past y 120. Each bounce picks iEnemyUni
     * * 4 plus 18 (rising), 19 (falling left) or 20 (falling right). Undamaged Zoras on stages 4
     * and 8 use 10 to 12 or 14 to 16 instead. Example: two hits and falling right gives script 28.
     */
    public void moveZora() {
        int i;
        iEnemyC++;
        if (iEnemyC < 150) {
            for (i = 0; i < 3; i++) {
                if (iEnemyStatus[i] == 0) {
                    iEnemyPosX[i] += siEnemyArray[i + 0];
                    if (iEnemyPosX[i] < 0) {
                        siEnemyArray[i + 0] = 3;
                        if (siEnemyArray[i + 10] == 1) {
                            if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 4)) {
                                animChange(iEnemyAnim[i], 12);
                            } else if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 8)) {
                                animChange(iEnemyAnim[i], 16);
                            } else {
                                animChange(iEnemyAnim[i], iEnemyUni[i] * 4 + 20);
                            }
                            iEnemyZ[i] = 20;
                        } else {
                            if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 4)) {
                                animChange(iEnemyAnim[i], 10);
                            } else if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 8)) {
                                animChange(iEnemyAnim[i], 14);
                            } else {
                                animChange(iEnemyAnim[i], iEnemyUni[i] * 4 + 18);
                            }
                            iEnemyZ[i] = 18;
                        }
                    }
                    if (iEnemyPosX[i] > 109) {
                        siEnemyArray[i + 0] = -3;
                        if (siEnemyArray[i + 10] == 1) {
                            if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 4)) {
                                animChange(iEnemyAnim[i], 11);
                            } else if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 8)) {
                                animChange(iEnemyAnim[i], 15);
                            } else {
                                animChange(iEnemyAnim[i], iEnemyUni[i] * 4 + 19);
                            }
                            iEnemyZ[i] = 19;
                        } else {
                            if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 4)) {
                                animChange(iEnemyAnim[i], 10);
                            } else if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 8)) {
                                animChange(iEnemyAnim[i], 14);
                            } else {
                                animChange(iEnemyAnim[i], iEnemyUni[i] * 4 + 18);
                            }
                            iEnemyZ[i] = 18;
                        }
                    }
                    iEnemyPosY[i] += siEnemyArray[i + 10];
                    if (iEnemyPosY[i] < 0) {
                        siEnemyArray[i + 10] = 1;
                        if (siEnemyArray[i + 0] == 3) {
                            if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 4)) {
                                animChange(iEnemyAnim[i], 12);
                            } else if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 8)) {
                                animChange(iEnemyAnim[i], 16);
                            } else {
                                animChange(iEnemyAnim[i], iEnemyUni[i] * 4 + 20);
                            }
                            iEnemyZ[i] = 20;
                        }
                        if (siEnemyArray[i + 0] == -3) {
                            if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 4)) {
                                animChange(iEnemyAnim[i], 11);
                            } else if ((iEnemyUni[i] == 0)
                                && (screen.iStage == 8)) {
                                animChange(iEnemyAnim[i], 15);
                            } else {
                                animChange(iEnemyAnim[i], iEnemyUni[i] * 4 + 19);
                            }
                            iEnemyZ[i] = 19;
                        }
                    }
                    if (iEnemyPosY[i] > 39) {
                        siEnemyArray[i + 10] = -1;
                        if ((iEnemyUni[i] == 0)
                            && (screen.iStage == 4)) {
                            animChange(iEnemyAnim[i], 10);
                        } else if ((iEnemyUni[i] == 0)
                            && (screen.iStage == 8)) {
                            animChange(iEnemyAnim[i], 14);
                        } else {
                            animChange(iEnemyAnim[i], iEnemyUni[i] * 4 + 18);
                        }
                        iEnemyZ[i] = 18;
                    }
                }
            }
        } else if (iEnemyC < 170) {
            for (i = 0; i < 3; i++) {
                if (iEnemyStatus[i] == 0) {
                    iEnemyPosX[i] += siEnemyArray[i + 0];
                    if (iEnemyPosX[i] < 0) {
                        siEnemyArray[i + 0] = 3;
                    }
                    if (iEnemyPosX[i] > 109) {
                        siEnemyArray[i + 0] = -3;
                    }
                    iEnemyPosY[i] += 2;
                }
                // At move 150, live Zoras take the falling-right script for their damage level.
                if (iEnemyC == 150) {
                    if (iEnemyStatus[i] == 0) {
                        if ((iEnemyUni[i] == 0)
                            && (screen.iStage == 4)) {
                            animChange(iEnemyAnim[i], 12);
                        } else if ((iEnemyUni[i] == 0)
                            && (screen.iStage == 8)) {
                            animChange(iEnemyAnim[i], 16);
                        } else {
                            animChange(iEnemyAnim[i], iEnemyUni[i] * 4 + 20);
                        }
                    }
                }
            }
        } else {
            for (i = 0; i < 3; i++) {
                if (iEnemyStatus[i] == 0) {
                    iEnemyPosY[i] += 3;
                }
                if (iEnemyPosY[i] > 120) {
                    iEnemyNum[i] = 0;
                    iAnimNum[iEnemyAnim[i]] = 0;
                }
                // At move 170 they switch to base 21, or to 13 or 17 when undamaged on stages 4
                // and 8.
                if (iEnemyC == 170) {
                    if (iEnemyStatus[i] == 0) {
                        if ((iEnemyUni[i] == 0)
                            && (screen.iStage == 4)) {
                            animChange(iEnemyAnim[i], 13);
                        } else if ((iEnemyUni[i] == 0)
                            && (screen.iStage == 8)) {
                            animChange(iEnemyAnim[i], 17);
                        } else {
                            animChange(iEnemyAnim[i], iEnemyUni[i] * 4 + 21);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each hit adds one to iEnemyUni. Below four hits, the Zora moves to the script set four
     * higher for its current phase, with iEnemyZ giving its bounce heading; the fourth hit
     * destroys it for 500. Example: a second hit while rising in phase one gives 2 * 4 + 18 = 26.
     */
    private void crashZora(int no) {
        iEnemyUni[no]++;
        if (iEnemyUni[no] < 4) {
            if (iEnemyC >= 170) {
                animChange(iEnemyAnim[no], iEnemyUni[no] * 4 + 21);
            } else if (iEnemyC >= 150 && iEnemyC < 170) {
                animChange(iEnemyAnim[no], iEnemyUni[no] * 4 + 20);
            } else {
                animChange(iEnemyAnim[no], iEnemyUni[no] * 4 + iEnemyZ[no]);
            }
            screen.iSingleAmount++;
        } else {
            iEnemyStatus[no] = 1;
            animChange(iEnemyAnim[no], 2);
            screen.iScore += 500;
            screen.iSingleAmount++;
            screen.iSHitCount++;
        }
    }

    /**
     * Zora shots move 5 pixels per call. A shot falls, turns upward once below y 100 if it has not
     * bounced yet, falls again above y 15, and after that one bounce falls until it is freed past
     * y 120. Example: a shot fired at y 20 falls to 105, climbs to 10, then falls out.
     */
    public void moveWeponZora() {
        for (int i = 0; i < NUM_WEPON; i++) {
            if (iWeponNum[i] <= 0) {
                continue;
            }
            if (iWeponUniA[i] == 1) {
                iWeponPosY[i] -= 5;
            } else {
                iWeponPosY[i] += 5;
            }
            if (iWeponPosY[i] < 15) {
                iWeponUniA[i] = 2;
            }
            if (iWeponPosY[i] > 100
                && iWeponUniB[i] < 1) {
                iWeponUniA[i] = 1;
                iWeponUniB[i]++;
            }
            if (iWeponPosY[i] > 120) {
                iWeponNum[i] = 0;
            }
        }
        shootWeponZora();
    }

    /**
     * Uses the same free-slot-then-countdown order as shootWeponMad. Turns cycle over slots 0 to
     * 3, and reqZora empties slot 3, so that turn passes with a countdown of 1. A live Zora drops
     * a falling kind-4 shot from its position; stages 2 and 6 wait 20 between shots and other
     * stages 25.
     */
    private void shootWeponZora() {
        if (screen.iFighterTime < 100) {
            return;
        }
        int w = isWeponTbl();
        if (w < 0) {
            return;
        }
        iWeponInterval--;
        if (iWeponInterval > 0) {
            return;
        }
        iEnemyF++;
        if (iEnemyF >= 4) iEnemyF = 0;
        if (iEnemyNum[iEnemyF] != 0 && iEnemyStatus[iEnemyF] == 0) {
            iWeponNum[w] = 4;
            iWeponPosX[w] = iEnemyPosX[iEnemyF];
            iWeponPosY[w] = iEnemyPosY[iEnemyF];
            iWeponUniA[w] = 2;
            iWeponUniB[w] = 0;
            if (screen.iStage == 2
                || screen.iStage == 6) {
                iWeponInterval = 20;
            } else {
                iWeponInterval = 25;
            }
        } else {
            iWeponInterval = 1;
        }
    }

    /**
     * Destroys Zora shot no and leaves its explosion in enemy slot 9 as kind 20 with status 1, so
     * isEnemy skips it and gcTable frees the slot when script 2 ends; adds 400.
     */
    public void crashWeponZora(int no) {
        iWeponNum[no] = 0;
        iEnemyNum[9] = 20;
        iEnemyStatus[9] = 1;
        iEnemyPosX[9] = iWeponPosX[no];
        iEnemyPosY[9] = iWeponPosY[no];
        iEnemyAnim[9] = animReq(2);
        screen.iScore += 400;
        screen.iSingleAmount++;
        screen.iSHitCount++;
    }

    /**
     * Spawns six kind-7 ships on the precomputed paths, three from the left tables and three from
     * the right, at steps 10, 5 and 0, so each ship trails the one ahead by five moves. The
     * counter goes up first, and every ship starts on script 46.
     */
    private void reqDeltaA() {
        iEnemyA++;
        iEnemyC = 0;
        for (int i = 0; i < 6; i++) {
            iEnemyNum[i] = 7;
            iEnemyStatus[i] = 0;
            switch (i) {
            case 0:
                iEnemyPosX[i] = deltaPosXDataL[10];
                iEnemyPosY[i] = deltaPosYDataL[10];
                iEnemyUni[i] = 10;
                break;
            case 1:
                iEnemyPosX[i] = deltaPosXDataL[5];
                iEnemyPosY[i] = deltaPosYDataL[5];
                iEnemyUni[i] = 5;
                break;
            case 2:
                iEnemyPosX[i] = deltaPosXDataL[0];
                iEnemyPosY[i] = deltaPosYDataL[0];
                iEnemyUni[i] = 0;
                break;
            case 3:
                iEnemyPosX[i] = deltaPosXDataR[10];
                iEnemyPosY[i] = deltaPosYDataR[10];
                iEnemyUni[i] = 10;
                break;
            case 4:
                iEnemyPosX[i] = deltaPosXDataR[5];
                iEnemyPosY[i] = deltaPosYDataR[5];
                iEnemyUni[i] = 5;
                break;
            case 5:
                iEnemyPosX[i] = deltaPosXDataR[0];
                iEnemyPosY[i] = deltaPosYDataR[0];
                iEnemyUni[i] = 0;
                break;
            }
            iEnemyAnim[i] = animReq(46);
        }
        if (iEnemyA != 8 && iEnemyNum[8] > 0) {
            iEnemyNum[8] = 0;
        }
    }

    /**
     * Each live ship takes the position at its step and advances the step. At set steps it
     * switches to the script for its new heading, with the right-hand ships using mirrored
     * choices. A ship whose x goes negative is marked gone and its animation released, so it stops
     * drawing and gcTable frees it.
     */
    public void moveDeltaA() {
        if (iEnemyA < 1) return;
        for (int i = 0; i < 6; i++) {
            if (iEnemyStatus[i] == 0) {
                // k is the step used on this call; the stored step has already moved on to the
                // next one.
                int k = iEnemyUni[i]++;
                if (i < 3) {
                    iEnemyPosX[i] = deltaPosXDataL[k];
                    iEnemyPosY[i] = deltaPosYDataL[k];
                    // Scripts change only on these exact steps, so a heading holds between them.
                    if (k == 0
                        || k == 65
                        || k == 90) {
                        animChange(iEnemyAnim[i], 46);
                    }
                    if (k == 32
                        || k == 70
                        || k == 100) {
                        animChange(iEnemyAnim[i], 51);
                    }
                    if (k == 36
                        || k == 74
                        || k == 105) {
                        animChange(iEnemyAnim[i], 47);
                    }
                    if (k == 42
                        || k == 76) {
                        animChange(iEnemyAnim[i], 49);
                    }
                    if (k == 46
                        || k == 80) {
                        animChange(iEnemyAnim[i], 45);
                    }
                    if (k == 54
                        || k == 83) {
                        animChange(iEnemyAnim[i], 50);
                    }
                    if (k == 58
                        || k == 86) {
                        animChange(iEnemyAnim[i], 48);
                    }
                    if (k == 61
                        || k == 87) {
                        animChange(iEnemyAnim[i], 52);
                    }
                } else {
                    iEnemyPosX[i] = deltaPosXDataR[k];
                    iEnemyPosY[i] = deltaPosYDataR[k];
                    if (k == 0
                        || k == 65
                        || k == 90) {
                        animChange(iEnemyAnim[i], 46);
                    }
                    if (k == 32
                        || k == 70) {
                        animChange(iEnemyAnim[i], 52);
                    }
                    if (k == 36
                        || k == 74) {
                        animChange(iEnemyAnim[i], 48);
                    }
                    if (k == 42
                        || k == 76) {
                        animChange(iEnemyAnim[i], 50);
                    }
                    if (k == 46
                        || k == 80) {
                        animChange(iEnemyAnim[i], 45);
                    }
                    if (k == 54
                        || k == 83) {
                        animChange(iEnemyAnim[i], 49);
                    }
                    if (k == 58
                        || k == 86
                        || k == 105) {
                        animChange(iEnemyAnim[i], 47);
                    }
                    if (k == 61
                        || k == 87
                        || k == 98) {
                        animChange(iEnemyAnim[i], 51);
                    }
                }
                if (iEnemyPosX[i] < 0) {
                    iEnemyStatus[i] = 1;
                    iAnimNum[iEnemyAnim[i]] = 0;
                }
            }
        }
    }

    /**
     * Same as crashCrister, but worth 300.
     */
    private void crashDeltaA(int no) {
        iEnemyStatus[no] = 1;
        animChange(iEnemyAnim[no], 2);
        screen.iScore += 300;
        screen.iSingleAmount++;
        screen.iSHitCount++;
    }

    /**
     * Same movement and edge rules as moveWeponCrister.
     */
    public void moveWeponDelta() {
        for (int i = 0; i < NUM_WEPON; i++) {
            if (iWeponNum[i] <= 0) {
                continue;
            }
            iWeponPosX[i] += iWeponUniA[i];
            iWeponPosY[i] += iWeponUniB[i];
            if (iWeponPosX[i] < 0
                || iWeponPosX[i] > 120
                || iWeponPosY[i] > 120) {
                iWeponNum[i] = 0;
            }
        }
        shootWeponDelta();
    }

    /**
     * Works like shootWeponMad over slots 0 to 5, with 20 calls between shots.
     */
    private void shootWeponDelta() {
        if (screen.iFighterTime < 100) {
            return;
        }
        int w = isWeponTbl();
        if (w < 0) {
            return;
        }
        iWeponInterval--;
        if (iWeponInterval > 0) {
            return;
        }
        iEnemyC++;
        if (iEnemyC >= 6) iEnemyC = 0;
        if (iEnemyNum[iEnemyC] != 0 && iEnemyStatus[iEnemyC] == 0) {
            iWeponNum[w] = 3;
            iWeponPosX[w] = iEnemyPosX[iEnemyC];
            if (iWeponPosX[w] < screen.iPosX) {
                iWeponUniA[w] = 2;
            } else {
                iWeponUniA[w] = -2;
            }
            iWeponPosY[w] = iEnemyPosY[iEnemyC];
            if (iWeponPosY[w] < screen.iPosY) {
                iWeponUniB[w] = 2;
            } else {
                iWeponUniB[w] = -2;
            }
            iWeponInterval = 20;
        } else {
            iWeponInterval = 1;
        }
    }

    /**
     * Places the single bonus enemy in slot 8 at x 106, y -16 on script 62; the loop covers only
     * that slot.
     */
    private void reqExas() {
        int i = 8;
        for (; i < 9; i++) {
            iEnemyNum[i] = 9;
            iEnemyStatus[i] = 0;
            iEnemyPosX[i] = 90 + i * 2;
            iEnemyPosY[i] = i * -2;
            iEnemyAnim[i] = animReq(62);
        }
    }

    /**
     * Moves 4 left and 4 down per tick, and its slot and animation slot are released once it
     * passes y 120.
     */
    public void moveExas() {
        int i = 8;
        for (; i < 9; i++) {
            if (iEnemyStatus[i] == 0) {
                iEnemyPosX[i] -= 4;
                iEnemyPosY[i] += 4;
            }
            if (iEnemyNum[i] > 0 && iEnemyPosY[i] > 120) {
                iEnemyNum[i] = 0;
                iAnimNum[iEnemyAnim[i]] = 0;
            }
        }
    }

    /**
     * Acts only for slot 8: stops the screen's background music, marks the enemy crashed, adds
     * 1000, and puts 1000 in iRedScore at the enemy's position.
     */
    private void crashExas(int no) {
        if (no > 7) {
            screen.audio_bgm.stop();
            iEnemyStatus[no] = 1;
            animChange(iEnemyAnim[no], 2);
            screen.iScore += 1000;
            screen.iSingleAmount++;
            screen.iRedScore = 1000;
            screen.iRedCount = 30;
            screen.iRedPosX = iEnemyPosX[no];
            screen.iRedPosY = iEnemyPosY[no] - 10;
        }
    }

    /**
     * Spawns four kind-10 ships on the Delta paths, two per side at steps 5 and 0, on script 46 on
     * stage 1 and 54 on other stages.
     */
    private void reqDeltaB() {
        iEnemyA++;
        iEnemyC = 0;
        for (int i = 0; i < 4; i++) {
            iEnemyNum[i] = 10;
            iEnemyStatus[i] = 0;
            switch (i) {
            case 0:
                iEnemyPosX[i] = deltaPosXDataL[5];
                iEnemyPosY[i] = deltaPosYDataL[5];
                iEnemyUni[i] = 5;
                break;
            case 1:
                iEnemyPosX[i] = deltaPosXDataL[0];
                iEnemyPosY[i] = deltaPosYDataL[0];
                iEnemyUni[i] = 0;
                break;
            case 2:
                iEnemyPosX[i] = deltaPosXDataR[5];
                iEnemyPosY[i] = deltaPosYDataR[5];
                iEnemyUni[i] = 5;
                break;
            case 3:
                iEnemyPosX[i] = deltaPosXDataR[0];
                iEnemyPosY[i] = deltaPosYDataR[0];
                iEnemyUni[i] = 0;
                break;
            }
            if (screen.iStage == 1) {
                iEnemyAnim[i] = animReq(46);
            } else {
                iEnemyAnim[i] = animReq(54);
            }
        }
        if (iEnemyA != 8 && iEnemyNum[8] > 0) {
            iEnemyNum[8] = 0;
        }
    }

    /**
     * Follows the same steps and exit rule as moveDeltaA. Off stage 1, every script is the stage-1
     * choice plus 8, so 46 becomes 54 and 52 becomes 60.
     */
    public void moveDeltaB() {
        if (iEnemyA < 1) return;
        for (int i = 0; i < 4; i++) {
            if (iEnemyStatus[i] == 0) {
                int k = iEnemyUni[i]++;
                if (i < 2) {
                    iEnemyPosX[i] = deltaPosXDataL[k];
                    iEnemyPosY[i] = deltaPosYDataL[k];
                    if (screen.iStage == 1) {
                        if (k == 0
                            || k == 65
                            || k == 90) {
                            animChange(iEnemyAnim[i], 46);
                        }
                        if (k == 32
                            || k == 70
                            || k == 100) {
                            animChange(iEnemyAnim[i], 51);
                        }
                        if (k == 36
                            || k == 74
                            || k == 105) {
                            animChange(iEnemyAnim[i], 47);
                        }
                        if (k == 42
                            || k == 76) {
                            animChange(iEnemyAnim[i], 49);
                        }
                        if (k == 46
                            || k == 80) {
                            animChange(iEnemyAnim[i], 45);
                        }
                        if (k == 54
                            || k == 83) {
                            animChange(iEnemyAnim[i], 50);
                        }
                        if (k == 58
                            || k == 86) {
                            animChange(iEnemyAnim[i], 48);
                        }
                        if (k == 61
                            || k == 87) {
                            animChange(iEnemyAnim[i], 52);
                        }
                    } else {
                        if (k == 0
                            || k == 65
                            || k == 90) {
                            animChange(iEnemyAnim[i], 54);
                        }
                        if (k == 32
                            || k == 70
                            || k == 100) {
                            animChange(iEnemyAnim[i], 59);
                        }
                        if (k == 36
                            || k == 74
                            || k == 105) {
                            animChange(iEnemyAnim[i], 55);
                        }
                        if (k == 42
                            || k == 76) {
                            animChange(iEnemyAnim[i], 57);
                        }
                        if (k == 46
                            || k == 80) {
                            animChange(iEnemyAnim[i], 53);
                        }
                        if (k == 54
                            || k == 83) {
                            animChange(iEnemyAnim[i], 58);
                        }
                        if (k == 58
                            || k == 86) {
                            animChange(iEnemyAnim[i], 56);
                        }
                        if (k == 61
                            || k == 87) {
                            animChange(iEnemyAnim[i], 60);
                        }
                    }
                } else {
                    iEnemyPosX[i] = deltaPosXDataR[k];
                    iEnemyPosY[i] = deltaPosYDataR[k];
                    if (screen.iStage == 1) {
                        if (k == 0
                            || k == 65
                            || k == 90) {
                            animChange(iEnemyAnim[i], 46);
                        }
                        if (k == 32
                            || k == 70) {
                            animChange(iEnemyAnim[i], 52);
                        }
                        if (k == 36
                            || k == 74) {
                            animChange(iEnemyAnim[i], 48);
                        }
                        if (k == 42
                            || k == 76) {
                            animChange(iEnemyAnim[i], 50);
                        }
                        if (k == 46
                            || k == 80) {
                            animChange(iEnemyAnim[i], 45);
                        }
                        if (k == 54
                            || k == 83) {
                            animChange(iEnemyAnim[i], 49);
                        }
                        if (k == 58
                            || k == 86
                            || k == 105) {
                            animChange(iEnemyAnim[i], 47);
                        }
                        if (k == 61
                            || k == 87
                            || k == 98) {
                            animChange(iEnemyAnim[i], 51);
                        }
                    } else {
                        if (k == 0
                            || k == 65
                            || k == 90) {
                            animChange(iEnemyAnim[i], 54);
                        }
                        if (k == 32
                            || k == 70) {
                            animChange(iEnemyAnim[i], 60);
                        }
                        if (k == 36
                            || k == 74) {
                            animChange(iEnemyAnim[i], 56);
                        }
                        if (k == 42
                            || k == 76) {
                            animChange(iEnemyAnim[i], 58);
                        }
                        if (k == 46
                            || k == 80) {
                            animChange(iEnemyAnim[i], 53);
                        }
                        if (k == 54
                            || k == 83) {
                            animChange(iEnemyAnim[i], 57);
                        }
                        if (k == 58
                            || k == 86
                            || k == 105) {
                            animChange(iEnemyAnim[i], 55);
                        }
                        if (k == 61
                            || k == 87
                            || k == 98) {
                            animChange(iEnemyAnim[i], 59);
                        }
                    }
                }
                if (iEnemyPosX[i] < 0) {
                    iEnemyStatus[i] = 1;
                    iAnimNum[iEnemyAnim[i]] = 0;
                }
            }
        }
    }

    /**
     * Same as crashDeltaA, but iSHitCount is not counted.
     */
    private void crashDeltaB(int no) {
        iEnemyStatus[no] = 1;
        animChange(iEnemyAnim[no], 2);
        screen.iScore += 300;
        screen.iSingleAmount++;
    }

    /**
     * Spawns a three-enemy snake of kind 11 at (10, -8) with slot 0 as its only leader and the
     * history buffer filled with that point. It uses script 43 on stage 3 and 44 otherwise; the
     * counters start as in reqCrister.
     */
    private void reqPegB() {
        for (int i = 0; i < 3; i++) {
            iEnemyNum[i] = 11;
            iEnemyStatus[i] = 0;
            iEnemyPosX[i] = iEnemyX[i] = 10;
            iEnemyPosY[i] = iEnemyY[i] = -8;
            if (screen.iStage == 3) {
                iEnemyAnim[i] = animReq(43);
            } else {
                iEnemyAnim[i] = animReq(44);
            }
            iEnemyUni[i] = 0;
        }
        if (iEnemyA != 8 && iEnemyNum[8] > 0) {
            iEnemyNum[8] = 0;
        }
        iEnemyUni[0] = 1;
        iEnemyA++;
        iEnemyB = 2;
        iEnemyC = 0;
        iEnemyD = 2;
        for (int i = 0; i < 42; i += 2) {
            siEnemyArray[i + 0] = 10;
            siEnemyArray[i + 1] = -8;
        }
    }

    /**
     * The Crister snake logic for three enemies, always using the distance-over-12 steering
     * clamped to ±6. Followers 1 and 2 copy history pairs 4 and 8, which hold the leader's
     * position four and eight moves earlier.
     */
    public void movePegB() {
        if (iEnemyA < 1) return;
        iEnemyB--;
        int i;
        if (iEnemyB < 1) {
            iEnemyC = (screen.iPosX - iEnemyX[0]) / 12;
            if (iEnemyC > 6) iEnemyC = 6;
            if (iEnemyC < -6) iEnemyC = -6;
            iEnemyD = (screen.iPosY - iEnemyY[0]) / 12;
            if (iEnemyD > 6) iEnemyD = 6;
            if (iEnemyD < -6) iEnemyD = -6;
            if (iEnemyC < 3 && iEnemyC > -3) {
                if (iEnemyX[0] >= screen.iPosX) iEnemyC--;
                if (iEnemyX[0] < screen.iPosX) iEnemyC++;
            }
            if (iEnemyD < 3 && iEnemyD > -3) {
                if (iEnemyY[0] >= screen.iPosY) iEnemyD--;
                if (iEnemyY[0] < screen.iPosY) iEnemyD++;
            }
            iEnemyB = 5;
        }
        for (i = 38; i >= 0; i -= 2) {
            siEnemyArray[i + 2] = siEnemyArray[i + 0];
            siEnemyArray[i + 3] = siEnemyArray[i + 1];
        }
        for (i = 0; i < 3; i++) {
            if (iEnemyUni[i] == 0) {
                if (iEnemyStatus[i] == 0) {
                    iEnemyPosX[i] = siEnemyArray[i * 8 + 0];
                    iEnemyPosY[i] = siEnemyArray[i * 8 + 1];
                }
            } else {
                iEnemyX[i] += iEnemyC;
                iEnemyY[i] += iEnemyD;
                siEnemyArray[i * 8 + 0] = (short) iEnemyX[i];
                siEnemyArray[i * 8 + 1] = (short) iEnemyY[i];
                if (iEnemyStatus[i] == 0) {
                    iEnemyPosX[i] += iEnemyC;
                    iEnemyPosY[i] += iEnemyD;
                    siEnemyArray[i * 8 + 0] = (short) iEnemyPosX[i];
                    siEnemyArray[i * 8 + 1] = (short) iEnemyPosY[i];
                }
            }
        }
    }

    /**
     * Same as crashDeltaB: 300 points, and iSHitCount is not counted.
     */
    private void crashPegB(int no) {
        iEnemyStatus[no] = 1;
        animChange(iEnemyAnim[no], 2);
        screen.iScore += 300;
        screen.iSingleAmount++;
    }

    /**
     * Same as moveWeponMad: shots are freed past any edge of 0 to 120.
     */
    public void moveWeponPegB() {
        for (int i = 0; i < NUM_WEPON; i++) {
            if (iWeponNum[i] <= 0) {
                continue;
            }
            iWeponPosX[i] += iWeponUniA[i];
            iWeponPosY[i] += iWeponUniB[i];
            if (iWeponPosX[i] < 0
                || iWeponPosX[i] > 120
                || iWeponPosY[i] > 120
                || iWeponPosY[i] < 0) {
                iWeponNum[i] = 0;
            }
        }
        shootWeponPegB();
    }

    /**
     * Checks for a free slot, then runs the countdown. Turns cycle over slots 0 to 2 with 30 calls
     * between shots, and a live shooter fires a kind-3 shot moving 2 pixels per axis toward the
     * player's side.
     */
    private void shootWeponPegB() {
        if (screen.iFighterTime < 100) {
            return;
        }
        int w = isWeponTbl();
        if (w < 0) {
            return;
        }
        iWeponInterval--;
        if (iWeponInterval > 0) {
            return;
        }
        iEnemyF++;
        if (iEnemyF >= 3) iEnemyF = 0;
        int i = iEnemyF;
        if (iEnemyNum[i] != 0 && iEnemyStatus[i] == 0) {
            iWeponNum[w] = 3;
            iWeponPosX[w] = iEnemyPosX[i];
            if (iWeponPosX[w] < screen.iPosX) {
                iWeponUniA[w] = 2;
            } else {
                iWeponUniA[w] = -2;
            }
            iWeponPosY[w] = iEnemyPosY[i];
            if (iWeponPosY[w] < screen.iPosY) {
                iWeponUniB[w] = 2;
            } else {
                iWeponUniB[w] = -2;
            }
            iWeponInterval = 30;
        } else {
            iWeponInterval = 1;
        }
    }

    /**
     * Spawns eight kind-12 ships after raising the counter. iEnemyUni starts at -20 - 10i and
     * rises 5 per move, so ship i runs the same path 2i moves after ship 0.
     */
    private void reqDeltaC() {
        iEnemyA++;
        for (int i = 0; i < 8; i++) {
            iEnemyNum[i] = 12;
            iEnemyStatus[i] = 0;
            // Tested after the increment, so this branch is the second DeltaC wave of stages 100
            // and 101: the ships start at x 110 below the screen, y 140 and lower.
            if (iEnemyA == 3) {
                iEnemyPosX[i] = 110;
                iEnemyPosY[i] = 140 + i * 10;
                iEnemyAnim[i] = animReq(45);
                iEnemyUni[i] = (-20 - i * 10);
            } else {
                iEnemyPosX[i] = (iEnemyUni[i] = (-20 - i * 10));
                iEnemyPosY[i] = 15;
                iEnemyAnim[i] = animReq(48);
            }
        }
    }

    /**
     * Each live ship follows a rectangle timed by iEnemyUni, moving 5 pixels per move, and is
     * marked gone with its animation released when it leaves.
     */
    public void moveDeltaC() {
        if (iEnemyA < 1) return;
        for (int i = 0; i < 8; i++) {
            if (iEnemyStatus[i] == 0) {
                iEnemyUni[i] += 5;
                // Bottom-entry example for ship 0: it climbs 120 to y 20, goes left 100 to x 10,
                // down 90 to y 110, then right until x passes 130.
                if (iEnemyA == 3) {
                    if (iEnemyUni[i] <= 100) {
                        iEnemyPosY[i] -= 5;
                    }
                    if (iEnemyUni[i] == 105) {
                        animChange(iEnemyAnim[i], 47);
                    }
                    if (iEnemyUni[i] >= 105
                        && iEnemyUni[i] <= 200) {
                        iEnemyPosX[i] -= 5;
                    }
                    if (iEnemyUni[i] == 205) {
                        animChange(iEnemyAnim[i], 46);
                    }
                    if (iEnemyUni[i] >= 205
                        && iEnemyUni[i] <= 290) {
                        iEnemyPosY[i] += 5;
                    }
                    if (iEnemyUni[i] == 295) {
                        animChange(iEnemyAnim[i], 48);
                    }
                    if (iEnemyUni[i] >= 295) {
                        iEnemyPosX[i] += 5;
                    }
                    if (iEnemyPosX[i] > 130) {
                        iEnemyStatus[i] = 1;
                        iAnimNum[iEnemyAnim[i]] = 0;
                    }
                } else {
                    // Left-entry example for ship 0: x tracks the timer up to 105, then the ship
                    // goes down 90 to y 105, left 50 to x 55, and up until y drops below -10.
                    if (iEnemyUni[i] <= 105) {
                        iEnemyPosX[i] += 5;
                    }
                    if (iEnemyUni[i] == 110) {
                        animChange(iEnemyAnim[i], 46);
                    }
                    if (iEnemyUni[i] >= 110
                        && iEnemyUni[i] <= 195) {
                        iEnemyPosY[i] += 5;
                    }
                    if (iEnemyUni[i] == 200) {
                        animChange(iEnemyAnim[i], 47);
                    }
                    if (iEnemyUni[i] >= 200
                        && iEnemyUni[i] <= 245) {
                        iEnemyPosX[i] -= 5;
                    }
                    if (iEnemyUni[i] == 250) {
                        animChange(iEnemyAnim[i], 45);
                    }
                    if (iEnemyUni[i] >= 250) {
                        iEnemyPosY[i] -= 5;
                    }
                    if (iEnemyPosY[i] < -10) {
                        iEnemyStatus[i] = 1;
                        iAnimNum[iEnemyAnim[i]] = 0;
                    }
                }
            }
        }
    }

    /**
     * Adds 100 and counts iSHitCount but not iSingleAmount.
     */
    private void crashDeltaC(int no) {
        iEnemyStatus[no] = 1;
        animChange(iEnemyAnim[no], 2);
        screen.iScore += 100;
        screen.iSHitCount++;
    }

    /**
     * Spawns eight kind-13 ships at heights -20 - 10i, which also start their timers. Each line of
     * ships lies along the diagonal of its first leg.
     */
    private void reqBaru() {
        for (int i = 0; i < 8; i++) {
            iEnemyNum[i] = 13;
            iEnemyStatus[i] = 0;
            // Read before the increment. A value of 1 starts the ships on the right (x 75 and up),
            // matching the 2 that moveBaru tests; any other value starts them on the left (x 35
            // and down).
            if (iEnemyA == 1) {
                iEnemyPosX[i] = 75 + i * 10;
            } else {
                iEnemyPosX[i] = 35 - i * 10;
            }
            iEnemyPosY[i] = (iEnemyUni[i] = (-20 - i * 10));
            iEnemyAnim[i] = animReq(61);
        }
        iEnemyA++;
    }

    /**
     * Moves each live ship diagonally, 5 pixels per axis, through four legs timed by iEnemyUni,
     * tracing a diamond, and marks it gone once the timer passes 210. Example for ship 0 with the
     * counter at 2: from (75, -20) it moves down-left 14 times to (5, 50), then down-right to (55,
     * 100), up-right to (105, 50), then up-left.
     */
    public void moveBaru() {
        if (iEnemyA < 1) return;
        for (int i = 0; i < 8; i++) {
            if (iEnemyStatus[i] == 0) {
                iEnemyUni[i] += 5;
                // Counter 2 means the right-hand start from reqBaru.
                if (iEnemyA == 2) {
                    if (iEnemyUni[i] <= 50) {
                        iEnemyPosX[i] -= 5;
                        iEnemyPosY[i] += 5;
                    } else if (iEnemyUni[i] >= 55
                        && iEnemyUni[i] <= 100) {
                        iEnemyPosX[i] += 5;
                        iEnemyPosY[i] += 5;
                    } else if (iEnemyUni[i] >= 105
                        && iEnemyUni[i] <= 150) {
                        iEnemyPosX[i] += 5;
                        iEnemyPosY[i] -= 5;
                    } else if (iEnemyUni[i] >= 155) {
                        iEnemyPosX[i] -= 5;
                        iEnemyPosY[i] -= 5;
                    }
                } else {
                    if (iEnemyUni[i] <= 50) {
                        iEnemyPosX[i] += 5;
                        iEnemyPosY[i] += 5;
                    } else if (iEnemyUni[i] >= 55
                        && iEnemyUni[i] <= 100) {
                        iEnemyPosX[i] -= 5;
                        iEnemyPosY[i] += 5;
                    } else if (iEnemyUni[i] >= 105
                        && iEnemyUni[i] <= 150) {
                        iEnemyPosX[i] -= 5;
                        iEnemyPosY[i] -= 5;
                    } else if (iEnemyUni[i] >= 155) {
                        iEnemyPosX[i] += 5;
                        iEnemyPosY[i] -= 5;
                    }
                }
                if (iEnemyUni[i] > 210) {
                    iEnemyStatus[i] = 1;
                    iAnimNum[iEnemyAnim[i]] = 0;
                }
            }
        }
    }

    /**
     * Adds 100 and counts iSHitCount but not iSingleAmount.
     */
    private void crashBaru(int no) {
        iEnemyStatus[no] = 1;
        animChange(iEnemyAnim[no], 2);
        screen.iScore += 100;
        screen.iSHitCount++;
    }

    /**
     * Frees each enemy slot that is marked crashed or gone and whose animation slot has been
     * released, either by the explosion's -2 code or directly when the ship left. Until then the
     * slot stays occupied, so the explosion keeps drawing.
     */
    public void gcTable() {
        for (int i = 0; i < NUM_ENEMY; i++) {
            if (iEnemyNum[i] > 0
                && iEnemyStatus[i] == 1
                && iAnimNum[iEnemyAnim[i]] == 0) {
                iEnemyNum[i] = 0;
            }
        }
    }

}
