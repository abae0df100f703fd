/*
 * Runs the whole game screen: a single canvas keeps every piece of game state in static fields,
 * draws the screen chosen by main.iStatus (loading, menu check, stage play, title, bonus stage,
 * settings), polls keys, and loads all images and sounds from the scratchpad. The constructor
 * works out the centering offset and font, and init must then create both audio presenters before
 * loadResources fills img and mdSnd. Per-frame methods such as title, gameManager, bonusManager,
 * moveFighter, moveBeam, checkCrash and moveBack change the shared statics, and paint reads them.
 * Sound is queued by reqAudioBgm/reqAudioSe, played by startAudio, and marked finished by
 * mediaAction. Several fields carry different meanings from one screen to another, iSpdX and
 * iManageCount above all.
 */
package zalrovio;

import com.nttdocomo.ui.AudioPresenter;
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaListener;
import com.nttdocomo.ui.MediaManager;
import com.nttdocomo.ui.MediaPresenter;
import com.nttdocomo.ui.MediaSound;

import java.io.InputStream;

import javax.microedition.io.Connector;

/**
 * Serves as both the drawing surface and the MediaListener for its own two presenters, so
 * mediaAction tells BGM and SE apart by comparing references.
 */
public class MainScreen extends Canvas implements MediaListener {

    // キャラデータ
    static final int NUM_IMG = 184;        // number of graphic data

    // 音声データ
    static final int NUM_SND = 11;         // number of sound data

    /**
     * Limits how many normal beams can fly at once. shootBeam takes the first free slot and fires
     * nothing when all are busy.
     */
    static final int NUM_SINGLE = 5;       // number of single beam

    // Color List
    static final int white   = Graphics.getColorOfName(7);
    static final int black   = Graphics.getColorOfName(0);
    static final int blue    = Graphics.getColorOfName(1);
    static final int aqua    = Graphics.getColorOfName(3);
    static final int red     = Graphics.getColorOfName(4);
    static final int bc1     = Graphics.getColorOfRGB(0xcb, 0x4f, 0x0f);
    static final int bc2     = Graphics.getColorOfName(10);
    static final int bc3     = Graphics.getColorOfName(5);
    static final int bc4     = Graphics.getColorOfRGB(0xe7, 0x00, 0x5b);
    static final int bl1     = Graphics.getColorOfRGB(0x43, 0x33, 0x00);
    static final int bl2     = Graphics.getColorOfName(2);

    // フォント
    static Font fontA  = Font.getFont(1913716992);

    // 画面制御
    static int w, h;
    /**
     * Offsets that center the 120x120 logical play area on a larger screen. For example, a width
     * of 240 gives iOriginX = 60. paint applies them with setOrigin and blacks out the margins.
     */
    static int iOriginX = 0;
    static int iOriginY = 0;
    /**
     * Key bitmasks built from BitValue: iKeyOn holds the keys held this frame, iKeyOld those of
     * the previous read, iKeyTrg the newly pressed keys, and iKeyJog the jog presses caught by
     * processEvent between reads.
     */
    static int iKeyOn   = 0;
    static int iKeyTrg  = 0;
    static int iKeyOld  = 0;
    static int iKeyJog  = 0;

    /**
     * Set by startAudio when playback starts and cleared in mediaAction. A queued sound is not
     * started while its flag is true.
     */
    static boolean bPlayingBgm = false;
    static boolean bPlayingSe  = false;

    /**
     * Queued sound index for each presenter, -1 when nothing waits. startAudio resets it to -1
     * once play succeeds.
     */
    static int iAudioBgm = -1;
    static int iAudioSe  = -1;

    /**
     * Decided once in the constructor from the platform string. When it is false, startAudio never
     * plays queued sound effects.
     */
    static boolean bUseSe = false;

    static String sCommon = new String();

    // メインクラス
    static Zalrovio main;
    static Enemy   enemy;

    // immutableイメージ型
    static MediaImage mdImg;
    /**
     * Images in the order of the scratchpad address table. An entry stays null when its load
     * fails.
     */
    static Image[] img = new Image[NUM_IMG];

    // Sound
    static AudioPresenter audio_bgm;
    static AudioPresenter audio_se;
    static MediaSound[] mdSnd = new MediaSound[NUM_SND];

    // BitValue
    static final int BitValue [] = {
        0x00000001,0x00000002,0x00000004,0x00000008,
        0x00000010,0x00000020,0x00000040,0x00000080,
        0x00000100,0x00000200,0x00000400,0x00000800,
        0x00001000,0x00002000,0x00004000,0x00008000,
        0x00010000,0x00020000,0x00040000,0x00080000,
        0x00100000,0x00200000,0x00400000,0x00800000,
    };

    // ゲーム制御
    static int iPosX, iPosY;                   // 自機X,Y
    /**
     * Fighter velocity, kept in steps of 4 and clamped to ±20. Outside play, iSpdX also holds the
     * loading-bar length, the menu-check result and the settings message selector.
     */
    static int iSpdX, iSpdY;                   // 自機スピードX,Y
    /**
     * Fighter image index, 0 to 8 as computed by moveFighter. loadResources also borrows it to
     * hold the number of loads per progress step.
     */
    static int iDirect;                        // 自機状態
    /**
     * 0 means the fighter is intact. Otherwise it is the explosion progress, which rises by 4 per
     * frame up to 120. gameManager treats any value above 119 as the end of the crash.
     */
    static int iCrash;                         // 自機しょうとつ
    static int iFighterTime;                   // 自機登場時間
    /**
     * Spare fighters. gameManager ends the game when a loss takes this below 0.
     */
    static int iRemain;                        // 残り隊数
    /**
     * Frames left before the fast-climb sound may be requested again.
     */
    static int iSeCount;                       // SE制御
    static boolean bSingle[] = new boolean[NUM_SINGLE]; // ノーマルビーム
    static int iSinglePosX[] = new int[NUM_SINGLE];
    static int iSinglePosY[] = new int[NUM_SINGLE];
    /**
     * Normal-beam ammo. It starts at 50, is not spent on the bonus stages 100 and 101, and the
     * bonus tally adds one for each frame.
     */
    static int iSingleAmount;                  // ノーマルビーム数
    /**
     * Frames to wait before the next normal beam. It is set to 3 after each shot.
     */
    static int iSingleInterval;                // ノーマルビーム発射間隔

    /**
     * The paired beam: both halves are fired together, and a new pair can be fired only after both
     * are gone.
     */
    static boolean bDual[] = new boolean[2];   // 二段ビーム
    static int iDualPosX[] = new int[2];
    static int iDualPosY[] = new int[2];

    /**
     * Shared frame counter whose meaning depends on the screen: title blink, fighter-entry step
     * index, game-over delay, bonus-entry delay, bonus tally, and settings message timer.
     */
    static int iManageCount;                   // 出現間隔時間

    /**
     * Sub-state within a screen: 0 is play, 1 is fighter entry (or the instruction display on a
     * bonus stage), 2 is game over on normal stages or the bonus tally.
     */
    static int iGameStatus;                    // ゲーム中のサブ状態
    /**
     * Normal stages are 1 to 8. Stage 100 follows stage 4 and stage 101 follows stage 8. After 100
     * play resumes at stage 5, and after 101 at stage 1 with iRoundCount raised.
     */
    static int iStage;                         // ステージ番号
    static int iScore;                          // スコア
    static int iHiScore;                        // ハイスコア
    static int iBackPosY;                      // 背景位置
    /**
     * Bit 0x01 marks the extra life at 20000 points, bit 0x02 the one at 50000, and bit 0x04
     * pause.
     */
    static int iFlags;                          // 各状態のフラグ
    /**
     * BGM that gameManager should start once nothing is playing; -1 asks for none.
     */
    static int iBgm = -1;                      // 演奏したいBGM
    static int iRoundCount;                    // 難易度
    /**
     * A red number drawn at iRedPosX/iRedPosY while both iRedScore and iRedCount are nonzero. Both
     * managers lower iRedCount by one each frame.
     */
    static int iRedScore = 0;
    static int iRedCount = 0;
    static int iRedPosX, iRedPosY;
    /**
     * True from the start of a stage until a fighter is lost. It changes the rule in gameManager
     * that moves enemy wave 6 on to 7.
     */
    static boolean bMissCheck;                 // ミスチェック
    /**
     * Besides its role in the wave rule, this becomes the starting count of the bonus tally.
     */
    static int iSHitCount;                     // special hit count
    static int iHitCount;                      // exerionのstartTime


    /**
     * Strip images per stage: stage s uses entries 2s-1 and 2s. For example, stage 3 uses entries
     * 5 and 6, which are images 59 and 60.
     */
    static final byte backImg[] = {
         0,                                    //0 none
        55, 56, 57, 58, 59, 60, 61, 62,        //1-8
        55, 56, 57, 58, 59, 60, 61, 62         //9-16
    };
    /**
     * Ground fill color and line color, indexed directly by stage number 1 to 8.
     */
    static final int backColor[] = {
        0,                                     //0 none
        bc1, bc2, bc3, bc2,                    //1-4
        bc1, bc2, bc3, bc2                     //5-8
    };
    static final int lineColor[] = {
        0,                                     //0 none
        bl1, bl2, red, bc2,                    //1-4
        bl1, bl2, red, bc2                     //5-8
    };

    /**
     * State for the two background strips that moveBack scrolls in turn and paint draws.
     */
    static final byte iBackImg[] = new byte[2];
    static final int iBackImgPosY[] = new int[2];
    static final int iLineAPosY[] = new int[2];
    static final int iLineBPosY[] = new int[2];
    static final int iLineCPosY[] = new int[2];
    /**
     * Phase of each strip, 0 to 96 in steps of 2. The two strips start 48 apart, so one is always
     * half a cycle ahead of the other.
     */
    static final int iBackCount[] = new int[2];

    //デモデータ
    static final short DemoPosX[] = {
        50, 54, 58, 62, 66, 70, 74, 78, 82, 86, 90, 92, 94, 96, 98, 100, 100, 100,
        98, 96, 94, 90, 86, 82, 78, 74, 70, 66, 62, 58, 54, 50,
        50, 50, 50, 50, 50, 50,
        50, 50, 50, 50, 50, 50,
        50, 50, 50, 50, 50, 50,
    };
    /**
     * Scripted fighter-entry path. moveFighter indexes it by iManageCount while iGameStatus is 1
     * on a normal stage. Each of the three Demo tables has 50 entries, one per entry frame.
     */
    static final short DemoPosY[] = {
        100, 96, 92, 88, 84, 80, 76, 72, 68, 64, 60, 56, 52, 48, 44, 40, 36, 32,
        28, 24, 20, 20, 20, 20, 20, 20, 20, 24, 28, 32, 36, 40,
        44, 42, 48, 52, 56, 60, 64, 68, 72, 76, 80, 84, 88, 92,
        94, 96, 98, 100,
    };

    /**
     * Fighter image for each entry frame, matched entry by entry with DemoPosX/DemoPosY.
     */
    static final short DemoDirect[] = {
        0, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 1, 1, 1,
        5, 5, 5, 3, 3, 3, 3, 3, 3, 7, 7, 7, 7, 7,
        2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
    };

    // サウンド
    static boolean bSound;
    /**
     * Working copy of bSound that the settings screen edits. It is committed to bSound only
     * through the "タイトル画面へ" row. reqAudioBgm and reqAudioSe consult this copy.
     */
    static boolean bSoundWork;

    /**
     * Selected settings row, 0 to 2. The iKoumoku arrays hold each row's highlight rectangle and
     * are filled when title opens settings.
     */
    static int iKoumoku = 0;
    static final int NUM_KOUMOKU = 3;//項目数
    static final int H_KOUMOKU = 13;//項目の高さ
    static int[] iKoumokuX = new int[NUM_KOUMOKU];
    static int[] iKoumokuY = new int[NUM_KOUMOKU];
    static int[] iKoumokuW = new int[NUM_KOUMOKU];

// コンストラクタ
public MainScreen(Zalrovio m) {
    super();

    main = m;
    enemy = new Enemy(this);

    // The screen size is read only once here. paint uses h and w to size the black margins.
    w = getWidth();
    h = getHeight();

    // センタリングの調整
    if (w > 120) iOriginX = (w - 120) / 2;
    if (h > 120) iOriginY = (h - 120) / 2;

    // フォントの調整
    String platform = System.getProperty("microedition.platform");
    // 該当機種以外はフォントを変更
    if (platform.indexOf("504") < 0
    &&  platform.indexOf("2051") < 0
    &&  platform.indexOf("2102") < 0
    &&  platform.indexOf("2701") < 0) {
        // Platforms whose property string contains none of the listed substrings switch to a
        // different font code.
        fontA = Font.getFont(1913717760);
    }

    //効果音を鳴らす機種
    if (platform.indexOf("D") == 0
    ||  platform.indexOf("P5") == 0
    ||  platform.indexOf("SH") == 0) {
        // Sound effects are enabled only on platforms whose property string starts with one of the
        // listed prefixes.
        bUseSe = true;
    }
}

// アニメーションのスタート
public void init() {

    // Both presenters report to this listener. That lets mediaAction clear the right playing flag
    // when a sound ends.
    audio_bgm = AudioPresenter.getAudioPresenter();
    audio_bgm.setMediaListener(this); // MLD再生終了後にフラグ処理する
    audio_se = AudioPresenter.getAudioPresenter();
    audio_se.setMediaListener(this);

    // Loading happens synchronously here, and the repaint calls inside loadResources move the
    // loading bar while it runs.
    loadResources();
}

// 画面の再描画
public synchronized void paint(Graphics g) {

    String s;

    // All drawing happens between lock and unlock(false), so the frame is shown as a whole once it
    // is unlocked.
    g.lock();
    g.setOrigin(iOriginX, iOriginY);

    g.setColor(black);
    // Clears 4 px past each edge of the 120x120 area, because the title image is drawn starting at
    // (-4,-4).
    g.fillRect(-4, -4, 128, 128);

    switch (main.iStatus) {
      case 0:
        g.setFont(fontA);
        g.setColor(white);
        s = "Now Loading...";
        g.drawString(s, strCenter(fontA, s), 42);

        // Loading bar made of iSpdX segments, each 10 px wide. At the cap of 10 the red fill spans
        // x = 10 to 110, inside the 104-px frame.
        if (iSpdX > 0) {
            g.drawRect(8, 62, 104, 14);
            g.setColor(red);
            g.fillRect(10, 64, 10 * iSpdX, 10);
        }
        break;

      case -2:
        g.setFont(fontA);
        g.setColor(white);
        s = "マイメニュー登録";
        g.drawString(s, strCenter(fontA, s), 40);

        // loadResources never sets iSpdX; the value 1 shows the failure text and any other value
        // shows the "checking" text.
        if (iSpdX == 1) {
            s = "登録されていないか、";
            g.drawString(s, strCenter(fontA, s), 60);
            s = "通信エラーにより";
            g.drawString(s, strCenter(fontA, s), 75);
            s = "選べません。";
            g.drawString(s, strCenter(fontA, s), 90);
        } else {
            s = "チェック中・・・";
            g.drawString(s, strCenter(fontA, s), 60);
        }
        break;


      case 1:
        g.setFont(fontA);

        // Only stage 8 paints the sky above the horizon, in its own color.
        if (iStage == 8) {
            g.setColor(bc4);
            g.fillRect(0, 0, 120, iBackPosY);
        }

        // 背景
        iBackImg[0] = backImg[iStage * 2 - 1];
        // Together with the line above, this picks the stage's two strip images. For stage 2 that
        // is entries 3 and 4, which are images 57 and 58.
        iBackImg[1] = backImg[iStage * 2];
        g.setColor(backColor[iStage]);
        // The strip in its rising phase (count below 24) is drawn before the ground fill, so the
        // fill covers whatever of it lies below the horizon. A strip past that phase is drawn over
        // the ground.
        if (iBackCount[0] < 24) {
            g.drawImage(img[iBackImg[0]], 0, iBackImgPosY[0]);
            g.fillRect(0, iBackPosY, 120, 50);
            g.drawImage(img[iBackImg[1]], 0, iBackImgPosY[1]);
        } else if(iBackCount[1] < 24) {
            g.drawImage(img[iBackImg[1]], 0, iBackImgPosY[1]);
            g.fillRect(0, iBackPosY, 120, 50);
            g.drawImage(img[iBackImg[0]], 0, iBackImgPosY[0]);
        } else {
            g.fillRect(0, iBackPosY, 120, 50);
            g.drawImage(img[iBackImg[0]], 0, iBackImgPosY[0]);
            g.drawImage(img[iBackImg[1]], 0, iBackImgPosY[1]);
        }
        g.setColor(lineColor[iStage]);
        // Lines at position 0 or below are skipped. moveBack stores -1 for a line that has not yet
        // emerged.
        for (int i = 0; i < 2; i++) {
            if (iLineAPosY[i] > 0)
                g.fillRect(0, iLineAPosY[i], 120, 2);
            if (iLineBPosY[i] > 0)
                g.fillRect(0, iLineBPosY[i], 120, 2);
            if (iLineCPosY[i] > 0)
                g.fillRect(0, iLineCPosY[i], 120, 2);
        }

        // キャラ
        enemy.enemyPaint(g);

        if((iRedScore != 0)&&(iRedCount != 0)){
            dispRedNumber(g, iRedScore, 4, iRedPosX, iRedPosY);
        }

        for (int i = 0; i < 2; i++) {
            if (bDual[i] == true)
                g.drawImage(img[10], iDualPosX[i], iDualPosY[i]);
        }

        for (int i = 0; i < NUM_SINGLE; i++) {
            if (bSingle[i] == true)
                g.drawImage(img[10], iSinglePosX[i], iSinglePosY[i]);
        }

        if (iCrash == 0) {
            g.drawImage(img[iDirect], iPosX, iPosY);
        } else {
            // Explosion frame 13 + iCrash/32: values 4 to 31 show image 13, 32 to 63 image 14, 64
            // to 95 image 15, and 96 to 120 image 16.
            int grade = 13 + iCrash / 32;
            g.drawImage(img[grade], iPosX, iPosY);
            // While iCrash is below 21, five debris sprites fan out from the fighter's center. For
            // example, iCrash = 12 puts the leftmost one at iPosX - 7.
            if (iCrash < 21) {
                g.drawImage(img[16], iPosX + 5 - iCrash , iPosY + 10);
                g.drawImage(img[16], iPosX + 5 - (iCrash - 3), iPosY + 10 - (iCrash - 3));
                g.drawImage(img[16], iPosX + 5, iPosY + 10 - iCrash);
                g.drawImage(img[16], iPosX + 5 + (iCrash - 3), iPosY + 10 - (iCrash - 3));
                g.drawImage(img[16], iPosX + 5 + iCrash , iPosY + 10);
            }
        }

        // 得点とビーム数
        g.setColor(white);
        // Score is drawn as up to 7 digits at the top left, and beam ammo as up to 3 digits at the
        // bottom.
        dispNumber(g, iScore, 7, 4, 3);

        dispNumber(g, iSingleAmount, 3, 80, 110);

        // 自機出現中
        if (iGameStatus == 1) {
            // During fighter entry this shows the spare count next to image 1, plus image 68.
            g.drawImage(img[ 1], 10, 14);
            dispNumber(g, iRemain, 1, 24, 16);
            g.drawImage(img[68], 26, 56);
        }

        if(iGameStatus == 2) {
            g.drawImage(img[35], 25, 40);
            g.drawImage(img[36], 65, 40);
        }

        // ポーズ中
        if ((iFlags & 0x04) != 0) {
            s = "PAUSE";
            g.drawString(s, strCenter(fontA, s), 34);
        }
        break;

      case 2:
        g.drawImage(img[39], -4, -4);
        dispNumber(g, iHiScore, 7, 70, -2);
        // title lowers iManageCount each frame and this line puts it back to 20 when it reaches 0.
        // Image 38 is therefore shown for counts 11 to 20 and hidden for counts 1 to 10.
        if (iManageCount > 10) {
            g.drawImage(img[38], 26, 56);
        }
        if(iManageCount == 0) iManageCount = 20;  // 点滅表示
        break;

      case 3:
        g.setFont(fontA);

        // 背景
        int bgY = iBackPosY;
        // Alternating bl2/bc2 bands whose height grows from 1 to 7 going down. Together they cover
        // 2*(1+...+7) = 56 px below iBackPosY.
        for (int i = 1; i < 8; i++) {
            g.setColor(bl2);
            g.fillRect(0, bgY, 120, i);
            g.setColor(bc2);
            g.fillRect(0, bgY + i, 120, i);
            bgY += i * 2;
        }

        // キャラ
        enemy.enemyPaint(g);

        if((iRedScore != 0)&&(iRedCount != 0)){
            dispRedNumber(g, iRedScore, 4, iRedPosX, iRedPosY);
        }

        for (int i = 0; i < 2; i++) {
            if (bDual[i] == true)
                g.drawImage(img[10], iDualPosX[i], iDualPosY[i]);
        }

        for (int i = 0; i < NUM_SINGLE; i++) {
            if (bSingle[i] == true)
                g.drawImage(img[10], iSinglePosX[i], iSinglePosY[i]);
        }

        g.drawImage(img[iDirect], iPosX, iPosY);

        // 得点とビーム数
        g.setColor(white);
        dispNumber(g, iScore, 7, 4, 6);
        dispNumber(g, iSingleAmount, 3, 90, 104);

        // 説明
        if (iGameStatus == 1) {
            g.drawImage(img[63], 40, 20);
            g.drawImage(img[66], 40, 30);
            g.drawImage(img[64], 40, 40);
        }

        // The bonus tally shows the special hit count and the remaining tally frames.
        if(iGameStatus == 2) {
            g.drawImage(img[67], 30, 35);
            dispNumber(g, iSHitCount, 2, 70, 35);
            g.drawImage(img[65], 20, 45);
            dispNumber(g, iManageCount, 2, 70, 45);
        }

        // ポーズ中
        if ((iFlags & 0x04) != 0) {
            s = "PAUSE";
            g.drawString(s, strCenter(fontA, s), 34);
        }
        break;

      case 4:
        g.setFont(fontA);

        g.setColor(blue);
        // Highlight behind the selected settings row, using the rectangle that title prepared.
        g.fillRect(iKoumokuX[iKoumoku], iKoumokuY[iKoumoku], iKoumokuW[iKoumoku], H_KOUMOKU);

         g.setColor(white);

        // サウンド
        String onoff = bSoundWork ? "ON" : "OFF" ;
        g.drawString("SOUND " + onoff, 15, 15);

        // ハイスコア送信
        g.drawString("ハイスコア送信", 15, 30);

        // もどる
        g.drawString("タイトル画面へ", 15, 45);

        g.setColor(aqua);
        // Message chosen by iSpdX: 0 is the help text, 1 the error text, and any other value the
        // success text (settei uses 3).
        if (iSpdX == 0) {
            g.drawString("左右でON/OFF切替", 15, 70);
            g.drawString("タイトル画面へで", 15, 85);
            g.drawString("設定を保存します", 15, 100);
            g.drawString("戻るでキャンセル", 15, 115);
        } else if(iSpdX == 1) {
            g.drawString("通信エラーです", 15, 70);
        }else {
            g.drawString("ハイスコア送信に", 15, 70);
            g.drawString("成功しました", 15, 85);
        }

        break;
    }

    g.setColor(black);

    // オリジナルの座標に塗る
    if(main.iStatus == 2) {
        // On the title screen each margin stops 4 px short of the play area, so the title image's
        // extra 4-px border stays visible.
        g.fillRect(-iOriginX, -iOriginY, iOriginX - 4, h);
        g.fillRect(120 + 4, -iOriginY, iOriginX - 4, h);
        g.fillRect(0, -iOriginY, w, iOriginY - 4);
        g.fillRect(0, 120 + 4, w, iOriginY - 4);
    } else {
        // On every other screen the margins cover everything outside 0..120, hiding sprites drawn
        // past the play area.
        g.fillRect(-iOriginX, -iOriginY, iOriginX, h);
        g.fillRect(120, -iOriginY, iOriginX, h);
        g.fillRect(0, -iOriginY, w, iOriginY);
        g.fillRect(0, 120, w, iOriginY);
    }

    g.unlock(false);

}

/**
 * For event type 0 with key 17 or 19, the key bit is saved in iKeyJog. A press arriving between
 * two polls then still shows up in the next readKeypad.
 */
public void processEvent(int type, int param) {
    if(type == 0) {
        if((param == 17) || (param == 19))
            iKeyJog |= BitValue[param];
    }
}

// MLDからの再生レスポンスを受け取る
public void mediaAction(MediaPresenter presenter, int info1, int info2) {
    // bgm
    if (presenter == audio_bgm) {
        // Presenter event codes 2 and 3 both clear the BGM flag, so the next queued BGM can start.
        switch (info1) {
          case 3:
            bPlayingBgm = false;
            break;
          case 2:
            bPlayingBgm = false;
          default:
            break;
        }
    }

    // se
    if (presenter == audio_se) {
        // The same two codes free the SE presenter.
        switch (info1) {
          case 3:
          case 2:
            bPlayingSe = false;
          default:
            break;
        }
    }
}

// キー状態読み込み
public void readKeypad() {
    iKeyOld = iKeyOn;
    iKeyOn = getKeypadState() | iKeyJog;
    // Keeps only the bits that are set now but were clear in the previous read. For example, old
    // 0101 and new 0110 give 0011 & 0110 = 0010.
    iKeyTrg = (iKeyOn ^ iKeyOld) & iKeyOn;
    // Cleared after use, so a jog press counts for exactly one read.
    iKeyJog = 0;
}

/**
 * key is a bit number into BitValue, valid from 0 to 23. Any larger index throws
 * ArrayIndexOutOfBoundsException.
 */
public boolean keypadOn(int key) {
    return ((iKeyOn & BitValue[key]) != 0)? true : false;
}

// キーパッドのトリガーを見る
public boolean keypadTrg(int key)
{
    return ((iKeyTrg & BitValue[key]) != 0)? true : false;
}

// scratchpadの512バイト目から各リソースのアドレス表を読み込み、画像と音声をロードする
private void loadResources() {
    // Holds one 4-byte address for each image, followed by one for each sound, in the same order
    // as img and mdSnd.
    int[] loadSource = new int[NUM_IMG + NUM_SND];

    // Every 19 loads the bar grows one segment. The 184 images add 9 segments, taking the bar from
    // 1 to 10 with a countdown of 6 left, and the sounds then stay capped at 10.
    iDirect = 19;   // ロード中表示の更新間隔
    iSpdX = 1;
    iSpdY = iDirect;

    repaint();

    try {
        InputStream load = Connector.openInputStream("scratchpad:///0;pos=512");

        for (int i = 0; i < NUM_IMG + NUM_SND; i++) {
            // Big-endian: the first byte read becomes the most significant.
            loadSource[i] = load.read() << 24;
            loadSource[i] |= load.read() << 16;
            loadSource[i] |= load.read() << 8;
            loadSource[i] |= load.read();
        }
        load.close();
    } catch (Exception exception) {
        // If the table cannot be read, the method returns without loading anything, and every img
        // and mdSnd entry stays null.
        return;
    }

    for (int i = 0; i < NUM_IMG; i++) {
        img[i] = loadImage(loadSource[i]);
        // ロード中アニメーション
        iSpdY--;
        if (iSpdY < 1) {
            iSpdX++;
            iSpdY = iDirect;
            repaint();
        }
    }

    for (int i = 0; i < NUM_SND; i++) {
        loadAudio(i, loadSource[i + NUM_IMG]);

        // ロード中アニメーション
        iSpdY--;
        if (iSpdY < 1) {
            if(iSpdX < 10) iSpdX++;
            iSpdY = iDirect;
            repaint();
        }
    }
}

private Image loadImage(int imgAdress) {
    try {
        // getImage creates the media object and use() loads it. If either throws, the address is
        // printed and null is stored for that image.
        mdImg = MediaManager.getImage("scratchpad:///0;pos=" + imgAdress);
        mdImg.use();
    } catch (Exception exception) {
        System.out.println("Wrong GIF adr " + imgAdress);
        return null;
    }
    return mdImg.getImage();
}

private void loadAudio(int index, int audioAdress) {
    try {
        // On failure the slot keeps its earlier value, which is null on the first load.
        mdSnd[index] = MediaManager.getSound("scratchpad:///0;pos=" + audioAdress);
        mdSnd[index].use();
    } catch (Exception exception) {
        System.out.println("Wrong MLD adr " + audioAdress);
    }
}

private int strCenter(Font font, String msg) {
    // x that centers the text in the 120-px area. For example, a string 60 px wide starts at x =
    // 30.
    return (120 - font.stringWidth(msg)) / 2;
}

public void dispTitle() {

    // BGMを停止
    iBgm = -1;
    reqAudioBgm(8);

    // キー入力クリア
    iKeyTrg = 0;
    iManageCount = 20;

    main.iStatus = 2;
    setSoftLabel(0, "設定");
    setSoftLabel(1, "終了");

}

// タイトル
public void title() {
    iManageCount--;

    // SOFT_KEY_1 設定
    if (keypadTrg(21)) {

        // Opening settings: the working sound flag starts from the committed one, and iSpdX = 0
        // selects the help text.
        iKoumoku = 0;
        bSoundWork = bSound;
        iSpdX = 0; // メッセージ表示状態

        // Row 0 is highlighted only over its ON/OFF word, starting after "SOUND ". The width of
        // "OFF" is used for both states.
        iKoumokuX[0] = 15 + fontA.stringWidth("SOUND ");
        iKoumokuX[1] = 15;
        iKoumokuX[2] = 15;
        iKoumokuY[0] = 4;
        iKoumokuY[1] = 19;
        iKoumokuY[2] = 34;
        iKoumokuW[0] = fontA.stringWidth("OFF");
        iKoumokuW[1] = fontA.stringWidth("ハイスコア送信");
        iKoumokuW[2] = fontA.stringWidth("タイトル画面へ");

        main.iStatus = 4;

        setSoftLabel(0, "ﾀｲﾄﾙ");
        setSoftLabel(1, "");
        Zalrovio.iRepaintCount = 3;

        return;
    }

    // SOFT_KEY_2 終了
    if (keypadTrg(22)) {
        main.terminate();
        return;
    }

    // 自機登場
    if (keypadTrg(20)) {
        // Starting a new game: score, lives, flags, ammo and stage are reset, and iBgm 0 queues
        // the stage music once the entry finishes.
        iManageCount = 0;
        Zalrovio.iRepaintCount = 0;
        iSingleAmount = 50;
        iStage = 1;
        iRemain = 2;
        iScore = 0;
        iFlags = 0;
        iBgm = 0;
        iRedScore = 0;
        iRedCount = 0;

        iRoundCount = 1;
        initFighter();

        // The strips start half of the 96-step cycle apart.
        iBackCount[0] = 0;
        iBackCount[1] = 48;

        enemy.init();

        enemy.iEnemyA = 0;
        bMissCheck = true; // ミス判定
        iSHitCount = 0; // special hit Count

        main.iStatus = 1;

        setSoftLabel(0, "中断");
        setSoftLabel(1, "");

        // BGMを停止
        stopAudio();
    }
}

// 敵アニメーション
public void animation() {
    // enemy.iEnemyA is the wave counter: below 1 nothing moves, 7 is each stage's special wave,
    // and other values use the stage's normal pattern. Stages 1/5, 2/6 and 4/8 share patterns;
    // stages 3 and 7 share only their wave-7 pattern.
    enemy.animation();
    if (enemy.iEnemyA < 1) return;
    if (enemy.iEnemyA == 7) {
        switch (iStage) {
          case 1:
          case 5:
            enemy.moveDeltaB();
            enemy.moveWeponCrister();
            break;
          case 2:
          case 6:
            enemy.moveZora();
            enemy.moveWeponZora();
            break;
          case 3:
          case 7:
            enemy.movePegB();
            enemy.moveWeponPegB();
            break;
          case 4:
          case 8:
            enemy.moveSara();
            enemy.moveWeponZora();
            break;
        }

    } else {
        switch (iStage) {
          case 1:
          case 5:
            enemy.moveCrister();
            enemy.moveWeponCrister();
            break;
          case 2:
          case 6:
            enemy.moveSara();
            enemy.moveWeponCrister();
            break;
          case 3:
            enemy.moveMad();
            enemy.moveWeponMad();
            break;
          case 4:
          case 8:
            enemy.moveZora();
            enemy.moveWeponZora();
            break;
          case 7:
            enemy.moveDeltaA();
            enemy.moveWeponDelta();
            break;
          case 100:
          case 101:
            // 出現中or帰還中
            if ((enemy.iEnemyA == 1) || (enemy.iEnemyA == 3) || enemy.iEnemyA == 5 ) {
                enemy.moveDeltaC();
            } else {
                enemy.moveBaru();
            }
            if (!bPlayingBgm) {
                reqAudioBgm(6);
            }
            break;
        }

        if (enemy.iEnemyA == 8) {
            enemy.moveExas();
            // In wave 8, BGM 6 starts when enemy slot 8 has number 9 and status 0.
            if (enemy.iEnemyNum[8] == 9) {
                // PLAY BGM
                if ((!bPlayingBgm)&&(enemy.iEnemyStatus[8] == 0)) {
                    reqAudioBgm(6);
                }
            }
        }
    }
    enemy.gcTable();
}

// 戦闘中マネージャー
public void gameManager() {
    switch (iGameStatus) {
      case 0:
        // 出現状態
        if (enemy.isEnemyAll() == false) {
            if (enemy.iEnemyA >= 8) {
                enemy.init();
                enemy.iEnemyA = 0;
                bMissCheck = true; // ミス判定
                iSHitCount = 0; // special hit Count

                // ステージマネージャ
                switch (iStage) {
                  case 1:
                  case 3:
                  case 5:
                  case 7:
                    iStage++;
                    iBgm = 2;
                    break;
                  case 2:
                  case 6:
                    iStage++;
                    iBgm = 1;
                    break;
                  case 4:
                    iStage = 100;
                    iBgm = -1;
                    iManageCount = 30;
                    iGameStatus = 1;
                    main.iStatus = 3;
                    iCrash = 0; // 状態初期化
                    break;
                  case 8:
                    iStage = 101;
                    iBgm = -1;
                    iManageCount = 30;
                    iGameStatus = 1;
                    main.iStatus = 3;
                    iCrash = 0; // 状態初期化
                    break;
                }

            } else {
                // If no fighter has been lost, wave 6 moves to 7 only while special hits are below
                // 15 on stages 4 and 8, or below 25 on the others. After a loss it always moves
                // on.
                if (enemy.iEnemyA == 6) {
                    if(bMissCheck == true) {
                        if((iStage == 4)||(iStage == 8)) {
                            if(iSHitCount < 15) enemy.iEnemyA++;
                        }
                        else if(iSHitCount < 25) enemy.iEnemyA++;
                    }else {
                        enemy.iEnemyA++;
                    }
                }
                enemy.reqEnemy();
            }

        }

        //redScoreカウント
        if (iRedCount > 0) {
            iRedCount--;
        }
        break;

      case 2:// ゲームオーバー中
        // Game over waits 40 frames, then returns to the title.
        iManageCount--;
        if (iManageCount < 0)
            dispTitle();
        break;

      case 1:// 自機出現中
        // Entry lasts until the count passes 49, which matches the 50-step Demo tables. Enemies
        // then resume, skipping past wave 6 if they were there.
        iManageCount++;
        if (iManageCount > 49) {
            if (enemy.iEnemyA == 6) {
                enemy.iEnemyA++;
            }
            enemy.reqEnemy();
            iGameStatus = 0;
        }
        break;
    }

    // 自機のしょうとつ終了状態
    if (iCrash > 119 && iGameStatus == 0) {
        // The crash has finished (moveFighter caps iCrash at 120), so one spare is used. The
        // fighter respawns while iRemain stays 0 or more; otherwise the game ends.
        iRemain--;
        if (iRemain >= 0) {
            initFighter();
            enemy.init();
            iManageCount = 0;
            iGameStatus = 1;
            // Clearing bMissCheck makes the wave-6 rule advance unconditionally for the rest of
            // the stage.
            bMissCheck = false; // ミス判定
            iHitCount = 0;      // zalrovio start time

        } else {
            if(iScore > iHiScore) {
                iHiScore = iScore;
                // The high score is stored in two 16-bit halves. For example, 70000 stores 1 with
                // code 2 and 4464 with code 4.
                int ms = iHiScore >> 16;
                main.setSpInfo(ms,2);
                int ls = iHiScore & 0x0000ffff;
                main.setSpInfo(ls,4);

            }
            iManageCount = 40;
            iBgm = -1;
            iGameStatus = 2;
        }
    }

    // Each threshold grants one life, and the flag bit keeps it from being granted twice.
    if (iScore > 20000 && (iFlags & 0x01) == 0) {
        iRemain++;
        iFlags |= 0x01;
    }

    if (iScore > 50000 && (iFlags & 0x02) == 0) {
        iRemain++;
        iFlags |= 0x02;
    }

    // BGM 再生
    if (!bPlayingBgm && iAudioBgm < 0 && iGameStatus != 1 && iBgm >= 0) {
        // Stage music is started only when nothing is playing or queued, the fighter is not
        // entering, and iBgm names a track.
        reqAudioBgm(iBgm);
    }

    //一時停止
    if (keypadTrg(21)) { //SOFT_KEY_1 中断, 再開
        // Pause: the method stays in this loop, polling keys, until SOFT_KEY_1 resumes play with
        // the pause bit cleared or SOFT_KEY_2 leaves for the title. paint shows "PAUSE" from the
        // 0x04 bit.
        iFlags |= 0x04;
        stopAudio();

        setSoftLabel(0, "再開");
        setSoftLabel(1, "ﾀｲﾄﾙ");

        repaint();

        do {
            readKeypad();
            if (keypadTrg(21)) { // 再開
                iFlags &= (~0x04);
                setSoftLabel(0, "中断");
                setSoftLabel(1, "");
                return;
            }
        } while(!keypadTrg(22));
        dispTitle();
        return;
    }
}

// ボーナス中マネージャー
public void bonusManager()
{
    switch (iGameStatus) {
      case 0:
        if (enemy.isEnemyAll() == false) {
            // A bonus stage ends after wave 5. Play resumes at stage 5 after stage 100, or at
            // stage 1 of the next round after stage 101.
            if (enemy.iEnemyA >= 5) {
                enemy.init();
                enemy.iEnemyA = 0;
                bMissCheck = true; // ミス判定

                iBgm = 0;

                //ステージマネージャー
                switch (iStage) {
                  case 100:
                    iStage = 5;
                    break;
                  case 101:
                    iStage = 1;
                    iRoundCount++;
                    break;
                }
                // The tally runs from iSHitCount, and a score of exactly 40 is raised to 60. Since
                // each tally frame adds one beam until the count drops below 0, n hits give n + 1
                // beams, and 40 hits give 61.
                iManageCount = iSHitCount;
                if(iManageCount == 40) iManageCount += 20;
                iGameStatus = 2;
            } else {
                enemy.reqEnemy();
            }
        }

        //redScoreカウント
        if(iRedCount > 0) { iRedCount--; }

        break;

      case 1:
        // Counts down the 30 frames set by gameManager before the bonus enemies are requested.
        iManageCount--;
        if (iManageCount < 0) {
            enemy.reqEnemy();
            iGameStatus = 0;
        }
        break;

      case 2:// 全クリボーナス点
        iManageCount--;

        //サウンド : 効果音
        if(!bPlayingBgm) {
            // Re-queues tally sound 10 each time it finishes, until the tally ends.
            reqAudioBgm(10);
        }

        iSingleAmount++;
        if (iManageCount < 0) {
            //サウンド : BGMを停止
            stopAudio();

            // Returns to normal play on the stage chosen above, with iGameStatus 0 so no entry
            // sequence runs.
            iGameStatus = 0;
            iSHitCount = 0;
            main.iStatus = 1;
        }
        break;
    }

    // The same one-time extra lives as in gameManager, so they can also be earned on bonus stages.
    if (iScore > 20000 && (iFlags & 0x01) == 0) {
        iRemain++;
        iFlags |= 0x01;
    }

    if (iScore > 50000 && (iFlags & 0x02) == 0) {
        iRemain++;
        iFlags |= 0x02;
    }

    //一時停止
    if (keypadTrg(21)) { //SOFT_KEY_1 中断, 再開
        // The same blocking pause loop as in gameManager.
        iFlags |= 0x04;
        stopAudio();

        setSoftLabel(0, "再開");
        setSoftLabel(1, "ﾀｲﾄﾙ");

        repaint();

        do {
            readKeypad();
            if (keypadTrg(21)) { // 再開
                iFlags &= (~0x04);
                setSoftLabel(0, "中断");
                setSoftLabel(1, "");
                return;
            }
        } while(!keypadTrg(22));
        dispTitle();
        return;
    }
} // end of method

// BGM制御リクエスト
public void reqAudioBgm(int num) {
    // With sound off, the request is dropped rather than queued.
    if(!bSoundWork) return;

    // Stops the current track. startAudio only starts the queued number once mediaAction has
    // cleared bPlayingBgm.
    if (bPlayingBgm) {
        audio_bgm.stop();
    }
    iAudioBgm = num;
}

// SE制御リクエスト
public void reqAudioSe(int num) {
    // Same queuing rule for the SE presenter; checkCrash queues sound 4 here.
    if(!bSoundWork) return;

    if (bPlayingSe) {
        audio_se.stop();
    }
    iAudioSe = num;
}

// main() から呼び出し
public void startAudio() {

    // setSound is called only when the presenter holds a different sound. If anything throws,
    // iAudioBgm stays set and the request is tried again on the next call.
    if (iAudioBgm >= 0 && !bPlayingBgm) {
        try {
            if (audio_bgm.getMediaResource() != mdSnd[iAudioBgm]) {
                audio_bgm.setSound(mdSnd[iAudioBgm]);
            }
            audio_bgm.play();
            bPlayingBgm = true;
            iAudioBgm = -1;
        }
        catch (Exception e) {
            System.out.println("Exception at startAudioBgm");
        }
    }
    // On platforms without sound effects, a queued SE index is never played and stays queued.
    if(!bUseSe) return;

    // Same start-and-retry logic for the SE presenter.
    if (iAudioSe >= 0 && !bPlayingSe) {
        try {
            if (audio_se.getMediaResource() != mdSnd[iAudioSe])
                audio_se.setSound(mdSnd[iAudioSe]);
            audio_se.play();
            bPlayingSe = true;
            iAudioSe = -1;
        }
        catch (Exception e) {
            System.out.println("Exception at startAudioSe");
        }
    }

}

// ALL_STOP
public void stopAudio() {
    // Skips any presenter that has never been given a sound. Playing flags and queued indexes are
    // left unchanged.
    if (audio_bgm.getMediaResource() != null) {
        audio_bgm.stop();
    }
    if (audio_se.getMediaResource() != null) {
        audio_se.stop();
    }
}

private void initFighter() {
    // The start position (50,100) matches the first Demo table entry, so the entry path begins
    // where the fighter already is.
    iPosX = 50;
    iPosY = 100;
    iCrash = 0;
    iDirect = 0;
    iSpdY = 0;  // 慣性
    iSpdX = 0;	// 慣性
    iFighterTime = 0;
    // Sets the starting horizon. moveBack recomputes it from iPosY each frame.
    iBackPosY = 60; // ステージ開始直後は 60
    iSeCount = 0;

    for (int i = 0; i < NUM_SINGLE; i++)	bSingle[i] = false;
    iSingleInterval = 0;

    for (int i = 0; i < 2; i++) bDual[i] = false;

    iManageCount = 0;
    // Every respawn starts in the entry state with the step counter at 0.
    iGameStatus = 1;
}

public void moveFighter() {
    iFighterTime++;

    // A crashing fighter ignores input while the explosion advances 4 per frame, from 4 to the cap
    // of 120 in 29 frames.
    if (iCrash > 0) {
        iCrash += 4;
        if (iCrash > 120)   iCrash = 120;
        return;
    }

    // 上下動
    if (keypadOn(2) | keypadOn(17)) {    // Yu
        // Each direction key or jog key adds 4 per frame, clamped at ±20.
        iSpdY -= 4;
        if (iSpdY < -20)    iSpdY = -20;
    }
    if (keypadOn(5) | keypadOn(19)) {    // Shita
        iSpdY += 4;
        if (iSpdY > 20) iSpdY = 20;
    }

    // 左右動
    if (keypadOn(4) | keypadOn(16)) {    // Hidari
        iSpdX -= 4;
        if (iSpdX < -20)    iSpdX = -20;
    }
    if (keypadOn(6) | keypadOn(18)) {    // Migi
        iSpdX += 4;
        if (iSpdX > 20) iSpdX = 20;
    }

    // With no horizontal key held, speed decays by 4 per frame. Because speeds stay multiples of
    // 4, they land exactly on 0.
    if (((BitValue[16] | BitValue[18] | BitValue[4] | BitValue[6]) & iKeyOn) == 0) {
        if (iSpdX > 0) iSpdX -= 4;
        if (iSpdX < 0) iSpdX += 4;
    }
    if (((BitValue[17] | BitValue[19] | BitValue[2] | BitValue[5]) & iKeyOn) == 0) {
        if (iSpdY > 0) iSpdY -= 4;
        if (iSpdY < 0) iSpdY += 4;
    }

    // During entry on a normal stage, the position and image come from the Demo tables. On a bonus
    // stage (screen 3) the player already steers during entry.
    if (iGameStatus == 1 && main.iStatus == 1) {
        iPosX = DemoPosX[iManageCount];
        iPosY = DemoPosY[iManageCount];
        iDirect = DemoDirect[iManageCount];

    } else {
        // Moves half the speed, so 20 gives 10 px per frame. x is clamped to 6..106 and y to
        // 12..100.
        iPosX += iSpdX / 2;
        if (iPosX > 106)    iPosX = 106;
        if (iPosX < 6)  iPosX = 6;

        iPosY += iSpdY / 2;
        if (iPosY > 100)    iPosY = 100;
        if (iPosY < 12) iPosY = 12;
        // Row is 1 above y 40, 2 below y 69, and 0 otherwise. Tilting left gives 3, 5 or 7 and
        // tilting right gives 4, 6 or 8. For example, y = 30 with iSpdX = -8 gives 1*2 + 3 = 5.
        iDirect = 0;
        if (iPosY < 40) iDirect = 1;
        if (iPosY > 69) iDirect = 2;
        if (iSpdX < -3) iDirect = iDirect * 2 + 3;
        if (iSpdX > 3)  iDirect = iDirect * 2 + 4;

        if (iSeCount > 0)   iSeCount--;

        // Climbing at speed -16 or -20 queues sound 5 on the BGM presenter, then waits 50 frames
        // before it can do so again.
        if (iSpdY < -14 && iSeCount < 1) {
            reqAudioBgm(5);
            iSeCount = 50;
        }
    }
}

// ビームを動かす
public void moveBeam() {

    for (int i = 0; i < 2; i++) {
        if (bDual[i] == true) {
            // Beams rise 8 px per frame and free their slot once above the top.
            iDualPosY[i] -= 8;
            if (iDualPosY[i] < 0) {
                bDual[i] = false;
                iHitCount = 0; //ミス判定 ★
            }
        }
    }

    for (int i = 0; i < 5; i++) {
        if (bSingle[i]) {
            iSinglePosY[i] -= 8;
            if (iSinglePosY[i] < 0) {
                bSingle[i] = false;
                iHitCount = 0; //ミス判定 ★
            }
        }
    }

    // 発射
    shootBeam();
}

// ビームグループ
private void shootBeam() {

    if (iSingleInterval > 0)    iSingleInterval--;

    // 二段ビーム
    if ((((BitValue[20] | BitValue[0]) & iKeyTrg) != 0) //ロングビームと二段ビーム
    &&  bDual[0] == false && bDual[1] == false
    && iCrash == 0 && iGameStatus == 0 ) {
        // A fresh press of key 20 or key 0 fires the pair, only when both halves are free, the
        // fighter is intact and play is active. The halves start 2 px left of and 8 px right of
        // iPosX.
        iDualPosX[0] = iPosX - 2;
        iDualPosX[1] = iPosX + 8;
        iDualPosY[0] = iDualPosY[1] = iPosY;
        bDual[1] = bDual[0] = true;
    }

    // ノーマルビーム
    boolean shoot = false;

    // Holding key 11 fires repeatedly. Because the interval is set to 3 and lowered at the start
    // of each call, a shot comes every third frame.
    if (keypadOn(11)   // ノーマルビーム
    && iSingleInterval == 0
    && iSingleAmount > 0
    && iCrash == 0
    && iGameStatus == 0) {
        shoot = true;
    }

    if (shoot) {
        for (int i = 0; i < NUM_SINGLE; i++) {
            if (!bSingle[i]) {
                iSinglePosX[i] = iPosX + 4;
                iSinglePosY[i] = iPosY;
                bSingle[i] = true;
                iSingleInterval = 3;
                if(iStage != 100 && iStage != 101) {
                    iSingleAmount--;
                }
                // Ends the search after the first free slot, so each call fires at most one beam.
                i = NUM_SINGLE;
            }
        }
    }
}

// 敵と自機のしょうとつ判定
public void checkCrash() {

    // すでに爆発ずみ
    if (iCrash != 0)	return;

    // しょうとつ判定 applies only for normal stages
    if (iStage != 100 && iStage != 101) {
        // Body collision against enemies is checked only on normal stages, using a 10x10 box at
        // the fighter position.
        int i = enemy.isEnemy(iPosX, iPosY, 10, 10);
        if (i >= 0) {
            enemy.crashEnemy(i);
            iCrash = 4;
            reqAudioSe(4); // crash
        }
    }
    // もし、単発ビームが敵に当たった時
    for (int j = 0; j < NUM_SINGLE; j++) {
        if (bSingle[j]) {
            // A beam disappears on its first hit, so each beam destroys at most one enemy.
            int i = enemy.isEnemy(iSinglePosX[j], iSinglePosY[j], 4, 10);
            if (i >= 0) {
                bSingle[j] = false;
                enemy.crashEnemy(i);
            }
        }
    }

    // もし、ラインビームが敵に当たった時
    for (int j = 0; j < 2; j++) {
        if (bDual[j]) {
            int i = enemy.isEnemy(iDualPosX[j], iDualPosY[j], 4, 10);
            if (i >= 0) {
                bDual[j] = false;
                enemy.crashEnemy(i);
            }
        }
    }

    // もし、種ミサイルが自機に当たった時
    int i = enemy.isWepon(iPosX, iPosY, 10, 10);
    // Enemy weapons are checked on every stage, including the bonus stages. The weapon that hits
    // is removed.
    if (i >= 0) {
        enemy.iWeponNum[i] = 0;
        iCrash = 4;
        reqAudioSe(4); // crash
    }

    // もし、種ミサイルをビームが当たった時
    for (int j = 0; j < NUM_SINGLE; j++) {
        if (bSingle[j]) {
            i = enemy.isWeponZora(iSinglePosX[j], iSinglePosY[j], 4, 10);
            if (i >= 0) {
                // Only weapons whose iWeponNum is 4 can be shot. A beam touching any other weapon
                // keeps flying.
                if (enemy.iWeponNum[i] == 4) {
                    bSingle[j] = false;
                    enemy.crashWeponZora(i);
                }
            }
        }
    }

    for (int j = 0; j < 2; j++) {
        if (bDual[j]) {
            i = enemy.isWeponZora(iDualPosX[j], iDualPosY[j], 4, 10);
            if (i >= 0) {
                if (enemy.iWeponNum[i] == 4) {
                    bDual[j] = false;
                    enemy.crashWeponZora(i);
                }
            }
        }
    }

}

// 背景移動
public void moveBack() {
    // The horizon follows the fighter's height: y = 100 gives 74, and y = 12 gives 104.
    iBackPosY = (120 - iPosY) / 3 + 68;
    for (int i = 0; i < 2; i++) {
        iBackCount[i] += 2;
        if (iBackCount[i] > 96) iBackCount[i] = 0;
        // While rising, the strip top sits count px above the horizon, and its three lines appear
        // below the horizon from counts 7, 12 and 17.
        if(iBackCount[i] < 24) {
            iBackImgPosY[i] = iBackPosY - iBackCount[i];
            if(iBackCount[i] >= 7) iLineAPosY[i] = iBackPosY + (iBackCount[i] - 7);
            else iLineAPosY[i] = -1;
            if(iBackCount[i] >= 12) iLineBPosY[i] = iBackPosY + (iBackCount[i] - 12);
            else iLineBPosY[i] = -1;
            if(iBackCount[i] >= 17) iLineCPosY[i] = iBackPosY + (iBackCount[i] - 17);
            else iLineCPosY[i] = -1;
        }
        else {
            // After that the strip slides down 1 px per step, starting 22 px above the horizon at
            // count 24. Its lines stay 38, 33 and 28 px below the strip top.
            iBackImgPosY[i] = iBackPosY - 23 + (iBackCount[i] - 23);
            iLineAPosY[i] = iBackImgPosY[i] + 38;
            iLineBPosY[i] = iBackImgPosY[i] + 33;
            iLineCPosY[i] = iBackImgPosY[i] + 28;
        }
    }
}

// ゲーム上の数字表示
public void dispNumber(Graphics g, int num, int keta, int dx, int dy) {

    // Negative values are shown as 0. Digits are drawn right to left, 7 px apart, and stop after
    // the highest nonzero digit. For example, 305 with keta 7 at dx 4 draws 5, 0 and 3 at x = 46,
    // 39 and 32. Digits beyond keta are not shown.
    if (num < 0)    num = 0;

    for (int i = keta - 1; i >= 0; i--) {
        g.drawImage(img[99 + (num % 10)], dx + (i * 7), dy);
        num /= 10;
        if (num == 0)   break;
    }
}

public void dispRedNumber(Graphics g, int num, int keta, int dx, int dy)
{
    if (num < 0) num = 0;

    for (int i = keta - 1; i >= 0; i--) {
        // Same layout as dispNumber, but the digit images start at 89.
        g.drawImage(img[89 + (num % 10)], dx + (i * 7), dy);
        num /= 10;
        if (num == 0)
            break;
    }
}

public void settei()
{
    // Once the count drops below 1, the result message reverts to the help text.
    iManageCount--;
    if(iManageCount < 1) iSpdX = 0;

    if(keypadTrg(19) && iKoumoku < (NUM_KOUMOKU -1)) {
        iKoumoku++;
        // Clearing the triggers lets each press take effect only once, even though several checks
        // follow.
        iKeyTrg = 0;
    }

    if(keypadTrg(17) && iKoumoku > 0) {
        iKoumoku--;
        iKeyTrg = 0;
    }

    // SOUND項目で左右キーを押すと切り替え
    if((keypadTrg(16) || keypadTrg(18)) && iKoumoku == 0) {
        // Only the working copy is toggled; nothing is saved until row 2 is chosen.
        bSoundWork = !bSoundWork;
        iKeyTrg = 0;
    }

    // SOFT_KEY_1
    if (keypadTrg(21)) {
        // Soft key 1 discards the edit and returns to the title.
        bSoundWork = bSound; // キャンセル
        dispTitle();
        return;
    }

    // SELECT_KEY or CENTER_KEY
    if (keypadTrg(20)) {
        if(iKoumoku == 1) {
            // A result below 1 sets 1, which shows the error text. A result of 1 or more sets 3,
            // which shows the success text.
            if(main.sendHiScore() < 1) iSpdX = 1;
            else iSpdX = 3;
            // The send result stays on screen for 30 frames.
            iManageCount = 30;
            return;
        }
        if(iKoumoku == 2) {
            bSound = bSoundWork;
            // The committed setting is stored with code 10: 0 for on, 1 for off.
            if(bSound) main.setSpInfo(0,10);
            else main.setSpInfo(1,10);
            dispTitle();
            return;
        }
    }
}

} // endof class
