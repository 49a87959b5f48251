/*
 * Scrolling credits screen. The constructor renders a vertical colour gradient into an off-screen
 * image. run then loops about every 33 ms, drawing that image and text rows that rise one pixel
 * per frame. Rows come from kcp.linkArr, from MainActivity.pi and MainActivity.pn, and from
 * kcp.staffArr. The loop ends when the text has scrolled past, or when a touch arrives from the
 * fifth frame on.
 */
package com.fenvinix.title;

import com.fenvinix.opencakestore.tw.MainActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Info {
	Graphics g;
	private long frameDelay;
	KeyCodePerformer kcp;
	private boolean sleeping;
	private int inputDelay;
	/**
	 * Scroll offset in pixels: row n is drawn at y = screen height + n × font height −
	 * members_hight. It starts at half the screen height and grows by one each frame.
	 */
	private short members_hight;
	private Image membersBackground;
	/**
	 * Fixed 320-pixel layout width, so text is centred at x = 160.
	 */
	private int Width;
	/**
	 * Frame counter that gates touch exits; it wraps to 0 at 1000.
	 */
	private int pressTimeCount;
	private int pointX;
	private int pointY;
	public Info(KeyCodePerformer kcp,Graphics g){
		this.kcp = kcp;
		this.g = g;
		frameDelay = 33;
		inputDelay = 0;
		Width = 320;
		dataload();
		members_hight = (short) (kcp.getHeight()/2);
		g.getFont().setSize(18);
	}
	private void dataload(){
		membersBackground = Image.createImage(kcp.getWidth(),kcp.getHeight());
		Graphics gg = membersBackground.getGraphics();
		// Paints 10-pixel bands that blend from the mup colour at the top to the mdown colour at
		// the bottom. With height 480 the divisor is 48: i runs from 0 to 48, and band 24 gets the
		// halfway colour. The screen height must be at least 10, because height/10 is the divisor.
		for(int i=0;i<=kcp.getHeight()/10;i++){
    		gg.setColor( kcp.mupr-(kcp.mupr-kcp.mdownr)*i/(kcp.getHeight()/10) , kcp.mupg-(kcp.mupg-kcp.mdowng)*i/(kcp.getHeight()/10) ,
    				kcp.mupb-(kcp.mupb-kcp.mdownb)*i/(kcp.getHeight()/10) );
    		gg.fillRect(0, i*10 ,kcp.getWidth(), 10);  
    	}       
	}
	private void pointerWork(){
		pointX = KeyCodePerformer.pointPX;
		pointY = KeyCodePerformer.pointPY;
		pressTimeCount++;
		if(pressTimeCount>=1000){
			pressTimeCount = 0;
		}
		// A touch counts only once pressTimeCount has reached 5, so taps in the first four frames,
		// or right after the counter wraps, are cleared without effect. A point of 0 on either
		// axis means no touch.
		if( (pointX!=0 && pointY!=0 ) && pressTimeCount>=5 ){
			sleeping = true;
			kcp.resetPointKey();
		}
		// The point is cleared every frame, so each touch is seen at most once.
		kcp.resetPointKey();
	}
	public void run(){
    	// Blocks the caller until data or pointerWork sets sleeping. Each pass checks the end
    	// condition, handles input, draws, then sleeps frameDelay.
    	while (!sleeping){
    		data();
    		pointerWork();
    		gamePaint(g);
    		try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException e) {}
    	}
    }
    private void data(){
    	// Ends when the row just after the last staff line reaches y ≤ 0. Example: height 480,
    	// font 20, 4 links and 6 staff give 480 + 13 × 20 = 740, so the loop stops when
    	// members_hight reaches 740.
    	if(kcp.getHeight()+(kcp.linkArr.length+3+kcp.staffArr.length)*g.getFont().getHeight() - members_hight<=0){
    		sleeping = true;
    	}
    }
    
    private void gamePaint(Graphics g){
    	
    	g.setColor(0, 0, 0);
        g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight());
        g.drawImage(membersBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
    	g.setColor(75, 9, 9);
    	// Rows 0 and 1 are the first two linkArr entries; a null entry leaves an empty row.
    	for(int i = 0; i<2; i++){
    		// A row is drawn only while its y lies between −10 and the screen height, so rows off
    		// screen are skipped.
    		if( kcp.getHeight()+g.getFont().getHeight() * i -members_hight >-10 && kcp.getHeight()+g.getFont().getHeight() * i -members_hight<kcp.getHeight()){
   				if(kcp.linkArr[i]!=null){
   				g.drawString(kcp.linkArr[i], Width/2,kcp.getHeight()+g.getFont().getHeight()*i -members_hight, Graphics.TOP | Graphics.HCENTER);
   				}
      			}
    		}
    	// Rows 2 to 4 hold the version name, version code and package name, so linkArr entries
    	// from index 2 onward shift down to row i + 3.
    	if( kcp.getHeight()+g.getFont().getHeight() * 2 -members_hight >-10 && kcp.getHeight()+g.getFont().getHeight() * 2 -members_hight<kcp.getHeight()){
    		g.drawString("Version\uff1a "+ MainActivity.pi.versionName, Width/2,kcp.getHeight()+g.getFont().getHeight()*2 -members_hight, Graphics.TOP | Graphics.HCENTER);
    			}
    	if( kcp.getHeight()+g.getFont().getHeight() * 3 -members_hight >-10 && kcp.getHeight()+g.getFont().getHeight() * 3 -members_hight<kcp.getHeight()){
    		g.drawString("Version Code\uff1a "+ MainActivity.pi.versionCode, Width/2,kcp.getHeight()+g.getFont().getHeight()*3 -members_hight, Graphics.TOP | Graphics.HCENTER);
    			}
    	if( kcp.getHeight()+g.getFont().getHeight() * 4 -members_hight >-10 && kcp.getHeight()+g.getFont().getHeight() * 4 -members_hight<kcp.getHeight()){
    		g.drawString( MainActivity.pn, Width/2,kcp.getHeight()+g.getFont().getHeight()*4 -members_hight, Graphics.TOP | Graphics.HCENTER);
    			}
    	for(int i = 2; i<kcp.linkArr.length; i++){
    		if( kcp.getHeight()+g.getFont().getHeight() * (i+3) -members_hight >-10 && kcp.getHeight()+g.getFont().getHeight() * (i+3) -members_hight<kcp.getHeight()){
    			g.drawString(kcp.linkArr[i], Width/2,kcp.getHeight()+g.getFont().getHeight()*(i+3) -members_hight, Graphics.TOP | Graphics.HCENTER);
      			}
    		}
    	// Staff names follow at row linkArr.length + 3 + i, after all the links and the three info
    	// rows.
    	for(int i = 0; i<kcp.staffArr.length; i++){
    		if( kcp.getHeight()+g.getFont().getHeight() * (kcp.linkArr.length+3+i) -members_hight >-10 && kcp.getHeight()+g.getFont().getHeight() * (kcp.linkArr.length+3+i) -members_hight<kcp.getHeight()){
       			g.drawString(kcp.staffArr[i], Width/2,kcp.getHeight()+g.getFont().getHeight() * (kcp.linkArr.length+3+i) -members_hight, Graphics.TOP | Graphics.HCENTER);
    				}	
    	}
   		// One pixel per frame at a 33 ms sleep gives at most about 30 pixels of scroll per second.
   		members_hight++;
        kcp.flushGraphics();
    } 
}
