/*
 * Main game activity. It stores the package info, package name and display size in static fields
 * that Info and MainControl read. It also goes full-screen portrait, creates the KeyCodePerformer,
 * requests a GCM registration id when a Google account exists, and overlays a banner ad. Lifecycle
 * callbacks pause and resume the shared MusicPlayer through KeyCodePerformer's statics. onDestroy
 * ends the process once Logo360 has set onkcp, and the back key is swallowed.
 */
package com.fenvinix.opencakestore.tw;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvinix.title.KeyCodePerformer;
import com.google.android.gcm.hellogcm.app.CommonUtilities;
import com.google.android.gcm.hellogcm.app.GCMActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torrobex.sdk.I2WAPI;
import com.torrobex.sdk.utility.L;

public class MainActivity extends GCMActivity {
	/**
	 * Info reads this for the version lines; it stays null if getPackageInfo fails.
	 */
	public static PackageInfo pi;
	public PackageManager pm;
	public static String pakeageName;
	/**
	 * height and width are the display size in pixels; MainControl passes them to setRate together
	 * with 320 and 480.
	 */
	public static int height;
	public static int width;
	public KeyCodePerformer kcp;
	/**
	 * Set in onCreate so other code can reach the running activity.
	 */
	public static MainActivity activity;
	/**
	 * Logo360 sets this to true; while it is true, onDestroy calls System.exit.
	 */
	public static boolean onkcp = false;
	/**
	 * Same value as pakeageName; Info draws it on the credits screen.
	 */
	public static String pn;
	private final static String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("activity onCreate1");
		super.onCreate(savedInstanceState);
		activity = this;
		// Version name, version code and package name for the credits screen.
		pm = getPackageManager();
		pakeageName = getPackageName();
		pn = pakeageName;
		try {
			pi = pm.getPackageInfo(pakeageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// requestWindowFeature has to run before content is added, which is why callAD, with its
		// addContentView, comes last in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A KeyCodePerformer is built only when this instance has none, and it receives the
		// activity stored above.
		if (kcp == null)
			kcp = new KeyCodePerformer(activity);
		AccountManager manager = AccountManager.get(activity);
		Account[] accounts = manager.getAccountsByType("com.google");
		// The first Google account name goes into CommonUtilities.GMAIL, and only then is a
		// registration id requested; with no account, push registration is skipped.
		if (accounts != null && accounts.length > 0 && accounts[0] != null) {
			CommonUtilities.GMAIL = accounts[0].name;
			Log.d("TEST",CommonUtilities.GMAIL);
			requestRegId();
		}
		callAD();

	}

	@Override
	public void onStart() {
		System.out.println("activity onStart");
		super.onStart();
		try {
			I2WAPI.getInstance().trackEvent("open", null);
		} catch (IllegalStateException e) {
			L.e("", e, e.toString());
		} catch (Exception e) {
			L.e("", e, e.toString());
		}
	}

	@Override
	public void onResume() {
		System.out.println("activity onResume");
		super.onResume();
		// Clears the shared pause flag and restarts the shared player if one exists; onPause does
		// the reverse.
		if (kcp != null)
			KeyCodePerformer.isPause = false;
		if (KeyCodePerformer.mp != null)
			KeyCodePerformer.mp.getPlayer().start();
	}

	@Override
	protected void onPause() {
		System.out.println("activity onPause");
		super.onPause();
		// Sets the shared pause flag and pauses the player if both it and its underlying player
		// exist.
		if (kcp != null)
			KeyCodePerformer.isPause = true;
		if (KeyCodePerformer.mp != null && KeyCodePerformer.mp.getPlayer() != null)
			KeyCodePerformer.mp.getPlayer().pause();
	}

	@Override
	protected void onStop() {
		System.out.println("activity onStop");
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		System.out.println("activity onDestroy");
		super.onDestroy();
		// Once the game screens have started, destroying the activity ends the whole process,
		// which also stops the MainControl thread.
		if (onkcp)
			System.exit(0);
	}

	@Override
	protected void onRestart() {
		System.out.println("activity onRestart");
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed here and never reach the default handling, so they cannot
		// close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Builds an AdMob banner, starts loading it and adds it over the existing content.
	 */
	public void callAD(){
		AdView adMobAdView = new AdView(this);
		adMobAdView.setAdUnitId(AD_UNIT_ID);
		adMobAdView.setAdSize(AdSize.BANNER);
		adMobAdView.loadAd(new AdRequest.Builder().build());
		// The banner sits over the existing content at the top edge.
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
			Gravity.TOP);
		frameParams.setMargins(0, 0, 0, 0);
		this.addContentView(adMobAdView, frameParams);
	}

}
