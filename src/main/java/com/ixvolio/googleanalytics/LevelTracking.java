/*
 * Reports one level's play time, score and coins to EasyTracker. levelStart, levelPause,
 * levelResume and levelStop drive a Timer, and levelStop sends its elapsed milliseconds as a
 * timing hit under category Level, with the level name as name and the result enum name as label.
 */
package com.ixvolio.googleanalytics;

import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class LevelTracking {
	static final String TAG="LevelTracking";
	
	 Timer timer;
	 String levelName;
	 EasyTracker easyTracker;
		
	 public LevelTracking(EasyTracker easyTracker, String levelName) {
		 this.easyTracker = easyTracker;
		 this.levelName= levelName;
		 // The Timer starts counting at construction, so skipping levelStart measures from here.
		 this.timer=new Timer();	

	 }
	 
	 public void levelStart()
	 {
		timer.start();
	 }
	 
	 public void levelPause()
	 {
		timer.pause();
	 }
	 
	 public void levelResume()
	 {
		 timer.resume();
	 }
	 
	 /**
	  * The sent time excludes pauses; e.g. start at 0 ms, pause from 2000 to 5000, stop at 9000
	  * gives 9000 − 0 − 3000 = 6000.
	  */
	 public void levelStop(LevelResult levelResult)
	 {
		 timer.stop();
		 long time=timer.getTime();
		 easyTracker.send(MapBuilder.createTiming(LevelCategoryName, time, levelName, levelResult.toString()).build());
		 Log.i(TAG, "send level time: " + levelName + "  " + time);
	 }
	 	 
	 public void sendLevelScore(long score)
	 {
	     // The level name becomes the event action and the amount becomes the event value.
	     easyTracker.send(MapBuilder.createEvent(LevelCategoryName, levelName, GameScoreEventName, score).build());
		 Log.i(TAG, "send level score: " + levelName + "  " + score);
	 }
	 
	 public void sendLevelCoins(long coins)
	 {
	     easyTracker.send(MapBuilder.createEvent(LevelCategoryName, levelName, GameCoinEventName, coins).build());
		 Log.i(TAG, "send level coin: " + levelName + "  " + coins);
	 }
	 
	 public static enum LevelResult
		{
		 	END_FAIL, END_SUCCESSFULL, END_FINISH
		};
		
		static final String LevelCategoryName="Level";
		static final String GameScoreEventName="Score";
		static final String GameCoinEventName="Coin";
}
