/*
 * Runs a DoJa game's startup and main loop. On first launch it downloads numbered data files into
 * the scratchpad, then marks it with an application ID. Each launch it loads saved values from the
 * scratchpad and bumps a launch counter that periodically triggers a server check. It then polls
 * the MainScreen every iSleepTime milliseconds, running the handler for the current iStatus.
 * getServerByte backs both the check and the high-score upload.
 */
package zalrovio;

import com.nttdocomo.io.HttpConnection;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.IApplication;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;

//==============================================================================
// DoJa application of ZALROVIO
//==============================================================================
public class Zalrovio extends IApplication implements Runnable
{
    //debug
    static final boolean DEBUG=false;

    //status command-------------------------------------------------------------
    //						:int	-2=check,-1=error,1=game,2=title,3=bonus,4=settei
    static int iStatus=0;
    /**
     * Number of loop ticks still owed a repaint; each tick repaints once and decrements it, so
     * setting 3 keeps drawing for three ticks after the last change.
     */
    static int iRepaintCount=0;

    //applicationID for ScratchPad
    //						:int	iAppIDはscratchpadから読み込む。20299でなければ
    //								downloadする。download後は20299にする。
    static int iAppID;

    //起動回数のカウント
    //						:int	19回を超えるとチェック用の通信を行い、
    //								通信が成功すれば0に戻す。
    static int iMyCheckCount=0;

    //通信先URL
    static final String URL_MYMENU="http://imode.score-server.example/chk/?uid=NULLGWDOCOMO";

    //timer count---------------------------------------------------------------
    static int iSleepTime=100;	//msec
    static Thread runner;

    //MainScreen----------------------------------------------------------------
    static MainScreen screen;

    /**
     * run() is called directly instead of on a new thread, so start() never returns while the loop
     * runs.
     */
    public void start()
    {
        //動的DISPLAYの作成。
        screen=new MainScreen(this);
        Display.setCurrent(screen);

        //main called from the method of start().
        run();
    }

//--------------------------------------------------------------------------
//The whole control of main().
//--------------------------------------------------------------------------
    public void run()
    {
        //get ScratchPad Information
        getSpInfo();

        // 20299 in the first scratchpad short marks a completed download; any other value,
        // including the 0 left when getSpInfo fails, forces a fresh download and reload.
        if(iAppID!=20299)
        {
            iStatus=downloadSp();	//Download data into ScratchPad
            getSpInfo();		//get ScratchPad Information again
        }

        //check ScratchPad Information by checkMyMenu().
        if(iStatus>=0)
        {
            // The counter is incremented once per launch, so the check fires on the launch where
            // the stored count is already 20 or more.
            if(iMyCheckCount>19)
            {
                //ステータスを-2に設定
                iStatus=-2;
                //スクロール停止
                screen.iSpdX=0;
                // Stop scrolling and repaint before the blocking network call, so the screen shows
                // the check state while waiting.
                screen.repaint();
                if(checkMyMenu()<1)
                {
                    // On a failed check iStatus stays -2 and the count is not reset, so the next
                    // launch checks again.
                    screen.iSpdX++;
                    iRepaintCount=3;
                }
                else{
                    iStatus=0;
                    iMyCheckCount=0;
                }
            }
            else iMyCheckCount++;
            //メインクラスのチェックカウントを出力
            setSpInfo(iMyCheckCount,6);
        }//iStatus>=0

        // A negative status, -1 from a failed download or -2 from a failed check, skips title
        // setup, and the loop then only handles audio, keys and leftover repaints.
        if(iStatus>=0)
        {
            //マップ初期化
            screen.init();
            //タイトルイニシャライズ
            screen.dispTitle();
        }
        while(true)
            {
                try{
                    Thread.sleep(iSleepTime);
                }catch(Exception e) { };
                // Statuses outside 1 to 4 do no work here, so the loop idles until a screen method
                // changes iStatus.
                switch(iStatus)
                {
                case 1://game
                    screen.gameManager();
                    screen.moveFighter();
                    screen.moveBeam();
                    screen.animation();
                    screen.moveBack();
                    screen.checkCrash();
                    iRepaintCount=3;
                    break;
                case 2:	//title
                    iRepaintCount=3;
                    screen.title();
                    break;
                case 3://bonus
                    screen.bonusManager();
                    screen.moveFighter();
                    screen.moveBeam();
                    screen.animation();
                    screen.moveBack();
                    screen.checkCrash();
                    iRepaintCount=3;
                    break;
                case 4://setting
                    screen.settei();
                    iRepaintCount=3;
                    break;
                default:break;
                }
                if(iRepaintCount>0)
                {
                    screen.repaint();
                    iRepaintCount--;
                }
                screen.startAudio();
                screen.readKeypad();
            }// while
    }//run
//--------------------------------------------------------------------------
//getSpInfo()
//--------------------------------------------------------------------------
    private void getSpInfo()
    {
        // Reads sixteen big-endian shorts, two bytes each, from the start of the scratchpad.
        short[] buff=new short[16];
        try
        {
            InputStream dis = Connector.openInputStream(
                    "scratchpad:///0");
            for(int a=0;a<16;a++){
                buff[a]=(short)(dis.read()<<8);
                buff[a]|=dis.read();
            }
            dis.close();
        }
        catch (Exception ex)
        {
            // On any read error the fields keep their previous values.
            return;
        }
        iAppID=buff[0];
        // The high score spans two shorts. For example buff[1]=1 and buff[2]=(short)0x86A0 give
        // 0x10000|0x86A0 = 100000; masking buff[2] stops its sign bit from filling the upper half.
        screen.iHiScore=buff[1]<<16|(buff[2]&0xffff);
        iMyCheckCount=(int)buff[3];
        iSleepTime=buff[4];
        // A zero in the sixth short means sound is on, anything else means off.
        if(buff[5]==0)
        {
            screen.bSoundWork=screen.bSound=true;
        }
        else{
            screen.bSoundWork=screen.bSound=false;
        }
    }
//--------------------------------------------------------------------------
//setSpInfo()
//--------------------------------------------------------------------------
    public void setSpInfo(int data,int pos)
    {
        // pos is a byte offset matching getSpInfo's layout, so pos 0 is buff[0] (the app ID) and
        // pos 6 is buff[3] (the launch count).
        String posi=String.valueOf(pos);
        try
        {
            OutputStream dos = Connector.openOutputStream(
                    "scratchpad:///0;pos="+posi);
            // Writes only the low 16 bits, high byte first, to match the order getSpInfo reads.
            dos.write(data>>8&0xff);
            dos.write(data&0xff);
            dos.close();
        }
        catch (Exception ex)
        {
        }
    }
//--------------------------------------------------------------------------
//downloadSp()Use Stream.
//--------------------------------------------------------------------------
    private int downloadSp()
    {
        // Application args give the file name prefix in str[0] and the number of files in str[1].
        int a,x,z;
        int result=0;
        String url;
        String str[]=getArgs();
        z=Integer.parseInt(str[1]);
        for(a=0;a<z;a++){
            HttpConnection con=null;
            InputStream dis=null;
            OutputStream dos=null;
            try{
                // File a is named prefix plus a+1, so the first loop pass fetches prefix1.bin.
                url=getSourceURL()+str[0]+String.valueOf(a+1)+".bin";
                con=(HttpConnection)Connector.open(url,Connector.READ,true);
                con.setRequestMethod(HttpConnection.GET);
                con.connect();
                dis=con.openInputStream();
                //10KBごとにScratchPadへ書き込む
                dos=Connector.openOutputStream(
                        "scratchpad:///0;pos="+String.valueOf(10*1024*a));
                while(true)
                {
                    x=dis.read();
                    if(x<0)break;
                    dos.write(x);
                }
                dos.close();
                dis.close();
                con.close();
                result=0;
                // The ID is written only after the last file succeeds, so a failed download leaves
                // the old value and is retried on the next launch.
                if(a==z-1)setSpInfo(20299,0);	//appID	set to ScratchPad=20299 after the last file.
            }catch(Exception e){
                try{dos.close();}catch(Exception x2){}
                try{dis.close();}catch(Exception x2){}
                try{con.close();}catch(Exception x2){}
                // Stops at the first failed file and returns -1, which run() stores as iStatus.
                result=-1;break;
            }
        }
        return result;
    }
//--------------------------------------------------------------------------
//checkMyMenu()
//--------------------------------------------------------------------------
    private int checkMyMenu()
    {
        int x=0;
        x=getServerByte(URL_MYMENU);
        System.out.println(x);
        x=1;
        if(x==48)x=0;
        if(x==-129)x=-1;
        return 1;
    }
//--------------------------------------------------------------------------
//sendHiScore()
//--------------------------------------------------------------------------
    public int sendHiScore()
    {
        int x=0;
        int y=0;
        String url;
        // + binds tighter than ^, so this is (iHiScore+8378)^18943. Both derived values are sent
        // as query parameters.
        x=screen.iHiScore+8378^18943;
        y=screen.iHiScore+2094^10718;
        url="http://imode.score-server.example/sc/?uid=NULLGWDOCOMO&gno=023&hc1="+String.valueOf(x)+"&hc2="
            +String.valueOf(y);
        System.out.println(url);
        x=getServerByte(url);
        y=1;
        // Returns 0 when the server's first byte is 48, -1 when the request failed, and 1 for
        // anything else.
        if(x==48)y=0;
        if(x==-129)y=-1;
        return y;
    }
//--------------------------------------------------------------------------
//getServerByte()
//--------------------------------------------------------------------------
    private int getServerByte(String url)
    {
        int result=0;
        HttpConnection con=null;
        InputStream dis=null;
        try{
            con=(HttpConnection)Connector.open(url,Connector.READ,true);
            con.setRequestMethod(HttpConnection.GET);
            con.connect();
            dis=con.openInputStream();
            // Only the first response byte is read, giving 0 to 255, or -1 for an empty body.
            result=dis.read();
            dis.close();
            con.close();
        }catch(Exception e){
            // -129 cannot come from read(), so callers can tell a network failure apart from any
            // real byte or an empty body.
            result=-129;
            try{dis.close();}catch(Exception x){}
            try{con.close();}catch(Exception x){}
        }
        return result;
    }
}	//CLASS END
