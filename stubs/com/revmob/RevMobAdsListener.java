package com.revmob;

/**
 * Stand-in for the RevMob ad SDK's listener of full-screen ads.
 */
public interface RevMobAdsListener {
	void onRevMobAdReceived();

	void onRevMobAdNotReceived(String message);

	void onRevMobAdDismiss();

	void onRevMobAdClicked();

	void onRevMobAdDisplayed();
}
