/*
 * Reports whether the device API level is at least 4, caching the answer after the first
 * successful parse.
 */
package com.jalreto.game.BubbleBlastBoxes;

import android.os.Build;

public class SDKChecker {
	private static boolean mIsSDK4MiniTested = false;
	private static boolean mIsSDK4Mini = false;
	public static boolean isSDKAPI4Mini() {
		int SDKNum;
		if (mIsSDK4MiniTested) {
			return mIsSDK4Mini;
		}else {
			try {
				SDKNum = Integer.parseInt(Build.VERSION.SDK);
				mIsSDK4MiniTested=true;
				if (SDKNum>=4) {
					mIsSDK4Mini=true;
				}else {
					mIsSDK4Mini=false;
				}
			} catch (NumberFormatException nfe) {
				;
			}
			return mIsSDK4Mini;
		}

	}
}
