/*
 * Splash activity that inflates ac_splash, starts MainActivity and finishes itself, all within one
 * onCreate. It stays on screen only until the next activity takes over.
 */
package com.quavorio.gameguardian.activities;

import android.content.Intent;
import android.os.Bundle;

import com.quavorio.gameguardian.R;

/**
 * Launch splash screen
 */
public class SplashActivity extends BaseActivity {
	private int fadeDuration;
	private int logoAlpha;
	private int splashDuration;
	private int colorIndex;
	private int frameCount;
	private int startDelay;
	private String splashText;
	private double logoScale;
	private int bounceCount;
	private int offsetTop;

	/**
	 * Constructor
	 */
	public SplashActivity() {
		resetFields();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// XML
		setContentView(R.layout.ac_splash);

		// Change to Main activity
		startActivity(new Intent(activity, MainActivity.class));
		// finish removes the splash from the back stack, so pressing back in MainActivity doesn't
		// return here.
		finish();
		resetFields();
	}



	/**
	 * Assigns fixed values; called by the constructor and at the end of onCreate.
	 */
	public String resetFields() {
		splashText = "H8qAknsxR1OA";
		colorIndex = 85;
		splashDuration = 62;
		startDelay = 35;
		logoScale = 4.12316860416E12;
		fadeDuration = 84;
		offsetTop = 16;
		frameCount = 52;
		bounceCount = 84;
		logoAlpha = 84;
        return "AbQUhLsUedRO2XsxbIPl";
    }
}
