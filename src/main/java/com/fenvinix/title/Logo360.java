/*
 * Logo screen. It loads the logo sprite and starts a non-repeating logo sound on
 * KeyCodePerformer.mp, and run then draws a frame every 33 ms through three phases. First the
 * white background and logo are redrawn until changeStage.drawAllWhite(8) reports done. Next the
 * logo holds for 12 frames while the cover and game maps are loaded into MainControl's statics,
 * and then drawDisWhite(8) runs until done. stop releases the sound, ends the loop and writes the
 * flow given to the constructor into MainControl.flow.
 */
package com.fenvinix.title;

import com.fenvinix.game.changeStage;
import com.fenvinix.opencakestore.tw.MainActivity;
import com.fenvinix.opencakestore.tw.R;
import com.fenvinix.sound.MusicPlayer;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.map.Map;

public class Logo360 {
	
	private boolean sleeping;//睡眠旗标
	private Sprite auerlogo_Spr;
	
	private short AUER_Width = 111;
	private short time;
	private final static short  GF_AUER_1 = 0;
	private final static short  GF_AUER_2 = 1;
	/**
	 * The phases of gamePaint, in the order they run.
	 */
	private final static short  GF_FADE_IN_WHITE = 2;

	private short gameFlow = GF_AUER_1;
	/**
	 * Written into MainControl.flow when the logo ends; MainControl passes 6.
	 */
	private int nextGameFlow = 0;
	KeyCodePerformer kcp;//kcp处理物件
	Graphics g;//画布物件
	private long frameDelay;
	changeStage cs;
	public Logo360(KeyCodePerformer kcp,Graphics g,int nextFlow){
		this.kcp = kcp;
		this.g=g;
		System.out.println("in logo!!!");
		frameDelay = 33;
		dataload();
		intset();
		KeyCodePerformer.mp = new MusicPlayer(kcp.context,R.raw.logo);
		KeyCodePerformer.mp.setRepeat(false);
		KeyCodePerformer.mp.getPlayer().start();

		nextGameFlow = nextFlow; 
		// Marks that the game screens have started, so MainActivity.onDestroy will end the
		// process.
		MainActivity.onkcp = true;
	}

	//载入资料
	private void dataload(){
		try {
			auerlogo_Spr = new Sprite(Image.createImage("/images/logo640x360.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		cs = new changeStage(kcp,g);
		System.gc();
	}
	
	//初值设定
	private void intset(){
		// Centres the sprite on the fixed 320x480 layout rather than on the real screen size.
		auerlogo_Spr.setPosition((320-auerlogo_Spr.getWidth())/2,(480-auerlogo_Spr.getHeight())/2);
		gameFlow = GF_AUER_1;
		
	}

    public void run(){
    	while (!sleeping){
    		gamePaint(g);
    		try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {}
    	}
    }
    
    private void gamePaint(Graphics g){
    	if(gameFlow==GF_AUER_1){
        	g.setColor(255, 255, 255);
        	g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight());
        	auerlogo_Spr.paint(g);
        	// The phase changes once drawAllWhite(8) returns true; until then the background and
        	// logo are redrawn every frame.
        	if(cs.drawAllWhite(8))gameFlow = GF_AUER_2;
    	}else if(gameFlow==GF_AUER_2){
        	auerlogo_Spr.paint(g);
        	//判断每个画面下的时间限制
        	if(time>10){
        		//判断完成后进入下一个画面
        		if(MainControl.mainSelectMap == null){
        			// Both maps are loaded together, but only when mainSelectMap is null, so a
        			// later logo pass reuses them.
        			MainControl.mainSelectMap = Map.getMap("cover.map", "/newsprite/",320,480); 
        			MainControl.mainGameMap = Map.getMap("map_bg.map", "/newsprite/",320,480);
        		}
        		gameFlow = GF_FADE_IN_WHITE;
        	}
           	// time counts frames in this phase; the check above first passes on the 12th frame,
           	// when time is 11.
           	time++;
    	}else if(gameFlow==GF_FADE_IN_WHITE){
    		if(cs.drawDisWhite(8)){
    			// Once the fade reports done, stop ends the loop, and this last frame is filled
    			// white for the next flow.
    			stop();
    			g.setColor(255, 255, 255);
            	g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight());
    		}
    	}
        kcp.flushGraphics();
    }
    
    /**结束动画
     */
    private void stop(){
    	// Drops the sprite, then closes and clears the shared player so MainActivity's pause and
    	// resume no longer touch it, and finally hands the next flow to MainControl.
    	if(auerlogo_Spr!=null)auerlogo_Spr = null;
    	KeyCodePerformer.mp.closePlayer();
		KeyCodePerformer.mp = null;
    	sleeping = true;
    	MainControl.flow = nextGameFlow;
    }
}
