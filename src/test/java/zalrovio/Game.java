package zalrovio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;
import java.util.function.BooleanSupplier;

// Builds the screen as Zalrovio.start and run do, then plays it frame by frame as run's loop
// does, without its thread or its sleep.
class Game {
    static MainScreen s;
    static Enemy e;

    static void boot() throws Exception {
        Phone.scratchpad(Phone.downloaded(1));
        System.setProperty("microedition.platform", "D504i");
        s = Zalrovio.screen = new MainScreen(new Zalrovio());
        MainScreen.bSound = MainScreen.bSoundWork = true;   // bytes 10-11 hold 0
        s.init();
        s.dispTitle();
        e = MainScreen.enemy;
    }

    // SELECT on the title
    static void newGame() {
        s.dispTitle();
        s.readKeypad();
        s.setKey(Phone.SELECT, true);
        s.readKeypad();
        s.title();
        s.setKey(Phone.SELECT, false);
        s.readKeypad();
        Enemy.rand = new Random(7);
    }

    static void frame() {
        switch (Zalrovio.iStatus) {
            case 1: s.gameManager(); break;
            case 2: s.title(); break;
            case 3: s.bonusManager(); break;
        }
        if (Zalrovio.iStatus == 1 || Zalrovio.iStatus == 3) {
            s.moveFighter();
            s.moveBeam();
            s.animation();
            s.moveBack();
            s.checkCrash();
        }
        s.repaint();
        s.startAudio();
        s.readKeypad();
    }

    static void framesUntil(String what, BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) frame();
        assertTrue(done.getAsBoolean(), what);
    }

    // past the ship's entry run, with the first wave out
    static void enter() {
        framesUntil("entry run", () -> MainScreen.iGameStatus == 0);
    }

    // every live enemy shot down, and the crash scripts played out
    static void clearWave() {
        for (int i = 0; i < Enemy.NUM_ENEMY; i++) {
            while (Enemy.iEnemyNum[i] > 0 && Enemy.iEnemyStatus[i] == 0) e.crashEnemy(i);
        }
        for (int i = 0; i < 12; i++) s.animation();
    }

    // a new game on stage, its last wave shot down
    static void clearLastWave(int stage) {
        newGame();
        MainScreen.iStage = stage;
        MainScreen.iGameStatus = 0;
        e.init();
        Enemy.iEnemyA = 8;
        s.gameManager();
    }

    // an enemy shot placed on the ship, as checkCrash meets it
    static void hitShip() {
        Enemy.iWeponNum[0] = 1;
        Enemy.iWeponPosX[0] = MainScreen.iPosX + 1;
        Enemy.iWeponPosY[0] = MainScreen.iPosY;
        Enemy.iWeponUniA[0] = Enemy.iWeponUniB[0] = 0;
        s.checkCrash();
    }
}
