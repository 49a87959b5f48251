/*
 * Launch screen that initialises the I2WAPI SDK, tracks an "oncreate" event and starts an ad. When
 * the ad's finish handler fires, it opens MainActivity and closes itself; if any step throws, it
 * opens MainActivity directly.
 */
package com.fenvinix.opencakestore.tw;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.torrobex.sdk.I2WAPI;
import com.torrobex.sdk.utility.L;

public class FirstActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If any call before startAd throws, the handler is never registered and MainActivity is
		// opened from the catch instead.
		try {
			L.d("Activity onCreate init,  %s", "..");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            I2WAPI.getInstance().init(this);
            I2WAPI.getInstance().setDebug(false);
            I2WAPI.getInstance().registerGCM("");
            I2WAPI.getInstance().trackEvent("oncreate");
            // The handler starts MainActivity and then finishes this activity, so the launch
            // screen does not stay on the back stack once the ad ends.
            I2WAPI.getInstance().startAd(new I2WAPI.OnAdFinishHandler() {
            
			@Override
			public void onDone() {
				
		                  Intent adIntent = new Intent();
		                  adIntent.setClass(FirstActivity.this, MainActivity.class);
		                  FirstActivity.this.startActivity(adIntent);
		                  FirstActivity.this.finish();
			}
		});
            
		} catch (Exception e) {
			L.e("", e);
			// Skips the fallback when this activity is already finishing, such as after the ad
			// handler has called finish.
			if (!isFinishing()) {
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
