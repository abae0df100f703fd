/*
 * Checks the rules play relies on, calling Enemy and MainScreen methods directly on the objects
 * Game.boot built. The tests cover animation script opcodes and slot reuse, hit box margins, the
 * chain bonus, extra ships and number display. Each test resets what it uses with Enemy.init or
 * Game.newGame, since all this state is static and shared.
 */
package zalrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Shown;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The rules that play rests on.
class RulesTest {
    static MainScreen s;
    static Enemy e;

    @BeforeAll
    static void boot() throws Exception {
        Game.boot();
        s = Game.s;
        e = Game.e;
    }

    /**
     * Each call advances every animation slot by one tick.
     */
    static void ticks(int n) {
        for (int i = 0; i < n; i++) e.animation();
    }

    @Test
    void animationScriptOpcodes() {
        e.init();
        // In each script, image and frame-count pairs end in -1 (hold the last image), -2 (end and
        // free the slot) or -3 (loop from the start).
        int hold = e.animReq(10);    // 109, 1, -1
        int end = e.animReq(2);      // 23, 3, 24, 3, 25, 3, -2
        int loop = e.animReq(8);     // 30, 4, 31, 4, -3
        // After 8 ticks the 3-frame script sits on image 25 and the loop on 31. Two more ticks end
        // the first script and restart the loop at 30.
        ticks(8);
        assertEquals(109, Enemy.iAnimImg[hold]);
        assertEquals(25, Enemy.iAnimImg[end]);
        assertEquals(31, Enemy.iAnimImg[loop]);
        ticks(2);
        assertEquals(109, Enemy.iAnimImg[hold], "held");
        assertEquals(10, Enemy.iAnimNum[hold]);
        assertEquals(0, Enemy.iAnimNum[end], "ended and freed");
        assertEquals(30, Enemy.iAnimImg[loop], "restarted");

        // The freed slot is handed out again. Three slots taken plus 7 more fill all 10, so the
        // next request gets -1.
        assertEquals(end, e.animReq(1), "the freed slot is taken again");
        for (int i = 0; i < 7; i++) e.animReq(1);
        assertEquals(-1, e.animReq(1), "all slots busy");
    }

    @Test
    void hitBoxes() {
        e.init();
        Enemy.iEnemyNum[0] = 1;
        Enemy.iEnemyStatus[0] = 0;
        Enemy.iEnemyPosY[0] = 50;
        Enemy.iEnemyPosX[0] = 41;
        // Against the same box, an enemy at x 41 counts and one at x 40 does not. Type 4 widens
        // this to 20; y 60 falls below the box, and status 1 (already hit) never counts.
        assertEquals(0, e.isEnemy(50, 50, 4, 10));
        Enemy.iEnemyPosX[0] = 40;
        assertEquals(-1, e.isEnemy(50, 50, 4, 10), "margin 10");
        Enemy.iEnemyNum[0] = 4;
        assertEquals(0, e.isEnemy(50, 50, 4, 10), "Zora: margin 20");
        Enemy.iEnemyPosY[0] = 60;
        assertEquals(-1, e.isEnemy(50, 50, 4, 10), "below the box");
        Enemy.iEnemyPosY[0] = 50;
        Enemy.iEnemyStatus[0] = 1;
        assertEquals(-1, e.isEnemy(50, 50, 4, 10), "already hit");

        Enemy.iWeponNum[3] = 1;
        Enemy.iWeponPosX[3] = 50;
        Enemy.iWeponPosY[3] = 47;
        // Weapon slot 3 sits at 50,47: a box at x 50 misses it and x 49 finds it. At y 46 isWepon
        // misses, but isWeponZora, with its margin of 10, still finds it.
        assertEquals(-1, e.isWepon(50, 50, 10, 10), "no x margin");
        assertEquals(3, e.isWepon(49, 50, 10, 10));
        Enemy.iWeponPosY[3] = 46;
        assertEquals(-1, e.isWepon(49, 50, 10, 10), "y margin 4");
        assertEquals(3, e.isWeponZora(49, 50, 10, 10), "margin 10");
    }

    @Test
    void hitBonusGrowsWithTheChain() {
        Game.newGame();
        Game.enter();
        // Each row is round, chain before the hit, and expected bonus. In round 1 the 4th hit pays
        // 0, the 5th 400, the 6th 500 and the 10th 600. In round 2 the 5th hit pays 500, the 6th
        // 600 and the 7th 800. Every hit also adds the base 100.
        int[][] cases = {{1, 3, 0}, {1, 4, 400}, {1, 5, 500}, {1, 9, 600}, {2, 4, 500}, {2, 5, 600}, {2, 6, 800}};
        for (int[] c : cases) {
            MainScreen.iRoundCount = c[0];
            MainScreen.iHitCount = c[1];
            int score = MainScreen.iScore;
            Enemy.iEnemyStatus[0] = 0;
            e.crashEnemy(0);
            assertEquals(c[2], MainScreen.iRedScore, "round " + c[0] + ", hit " + (c[1] + 1));
            assertEquals(score + c[2] + 100, MainScreen.iScore);
        }
        // On bonus stage 100 a hit adds no chain bonus and leaves the chain at 9.
        MainScreen.iStage = 100;
        MainScreen.iRedScore = 0;
        MainScreen.iHitCount = 9;
        Enemy.iEnemyStatus[0] = 0;
        e.crashEnemy(0);
        assertEquals(0, MainScreen.iRedScore, "no chain bonus on bonus stages");
        assertEquals(9, MainScreen.iHitCount);
    }

    @Test
    void extraShipsPast20000And50000Once() {
        Game.newGame();
        Game.enter();
        // A score of exactly 20000 gives no ship and 20001 gives one. A second gameManager call at
        // the same score adds none, so each threshold pays only once.
        MainScreen.iScore = 20000;
        s.gameManager();
        assertEquals(2, MainScreen.iRemain);
        MainScreen.iScore = 20001;
        s.gameManager();
        s.gameManager();
        assertEquals(3, MainScreen.iRemain);
        MainScreen.iScore = 50001;
        s.gameManager();
        s.gameManager();
        assertEquals(4, MainScreen.iRemain);
    }

    // the digits dispNumber draws, one character per slot, blank where none
    static String shown(int num, int keta) {
        // Digit images 99-108 are replaced by flat colours 0x10 + digit, so the pixel in the
        // middle of each 7-pixel slot names the digit drawn there, and black 0 means blank.
        for (int d = 0; d < 10; d++) MainScreen.img[99 + d] = Shown.image(0x10 + d);
        Graphics g = Shown.graphics(s);
        g.setColor(0);
        g.fillRect(0, 0, 132, 144);
        s.dispNumber(g, num, keta, 0, 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keta; i++) {
            int p = Shown.pixel(s, i * 7 + 3, 3);
            // For example, a pixel of 0x12 gives '2'.
            sb.append(p == 0 ? ' ' : (char) ('0' + p - 0x10));
        }
        return sb.toString();
    }

    @Test
    void numberDisplay() {
        assertEquals("  205", shown(205, 5), "right-aligned");
        assertEquals("      0", shown(0, 7));
        assertEquals("      0", shown(-5, 7), "negative shows 0");
        assertEquals("2345678", shown(12345678, 7), "higher digits dropped");
    }
}
