/*
 * Game loop thread. start launches run, which takes the Graphics from kcp and then calls MainFlow
 * repeatedly, padding each pass to at least 30 ms. MainFlow builds and runs the screen for the
 * current static flow value, and each screen's run blocks until that screen ends. Logo360, for
 * example, sets flow to 6 before returning, which picks the next screen.
 */
package com.fenvinix.title;

import com.fenvinix.game.MainGame;
import com.fenvinix.game.MainSelect;
import com.fenvinix.game.turnFrame;
import com.fenvinix.opencakestore.tw.MainActivity;

import javax.microedition.lcdui.Graphics;

import kiwi.database.map.Map;

public class MainControl implements Runnable{
	
	/**
	 * Starts at 7, the logo screen; a value with no case makes MainFlow do nothing but call
	 * System.gc on each pass.
	 */
	public static int flow = 7; //开始画面
	KeyCodePerformer kcp;//kcp处理物件
	Graphics g;//画布物件
	private long frameDelay;
	//音效
	public static boolean wavMode = false;
	public static String errorMsg;
	/**
	 * Loaded by Logo360, then passed to MainSelect and MainGame respectively.
	 */
	public static Map mainSelectMap;//换图用
	public static Map mainGameMap;
	public int select = 0;
	public int nextStageIndex;
    public String stage;
    public boolean sleeping;
	public MainControl(KeyCodePerformer kcp){
		this.kcp = kcp;
	}
	public void start(){
		sleeping = false;
		Thread t = new Thread(this);
		t.start();
	}
	@Override
	public void run() {
		// Any exception thrown from a screen escapes the loop and ends this thread after its stack
		// trace is printed.
		try{
	        g = kcp.getGraphics();
	        // When g is null, setRate is skipped but the loop still runs.
	        if(g!=null)
	        g.setRate(1, 320, 480, MainActivity.width, MainActivity.height);
	        while(!sleeping){
	        	long st = System.currentTimeMillis();
	        	MainFlow();
	        	long dt = System.currentTimeMillis() - st;
	    		try {
	    			// Example: a pass taking 12 ms sleeps 18 ms, while one taking 40 ms still
	    			// sleeps 1 ms, so passes never run back to back.
	    			if(dt<30){
	    				Thread.sleep(30-dt);
	    			}else{
	    				Thread.sleep(1);
	    			}
	    		} catch (InterruptedException e) {}
	        }
		}catch(Exception e){e.printStackTrace();}
	}
	public void MainFlow(){
		switch(flow){
			case 0:{//音乐设定
				MusicSet MSCanvas = new MusicSet(kcp,g);
        		MSCanvas.run();
				break;
			}	
			case 4:{//主游戏画面
				MainGame MG = new MainGame(kcp,g,mainGameMap);
        		MG.run();
				break;
			}
			
			case 5:{//选关画面
				MainSelect MS = new MainSelect(kcp,g,mainSelectMap);
        		MS.run();
				break;
			}
			case 6:{//过场画面
				turnFrame TF = new turnFrame(kcp,g);
				TF.run();
				break;
			}
			case 7:{//Auer画面
				Logo360 L360 = new Logo360(kcp,g,6);
				L360.run();
				break;
			}
		}
		System.gc();
	}

}
