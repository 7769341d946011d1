/*
 * Measures elapsed wall-clock milliseconds minus paused spans; pausePoint 0 means not paused, and
 * pauseTime adds up each closed pause.
 */
package com.ixvolio.googleanalytics;

public class Timer{
	
	private long startPoint= System.currentTimeMillis(), pausePoint=0, pauseTime=0, runningTime;
	
	public Timer()
	{
	}
	
	public void start()
	{
		startPoint=System.currentTimeMillis();
		pauseTime=0;
	}
	
	public void pause()
	{
		if(pausePoint==0)
			pausePoint=System.currentTimeMillis();
		else
			System.out.println("Already in pause state!");
	}
	
	public void resume()
	{
		if(pausePoint>0)
		{
			pauseTime+=System.currentTimeMillis()-pausePoint;
			pausePoint=0;
		}else
			System.out.println("Not in pause state");
	}
	
	public void stop()
	{
		// Closes any pause still open, so time spent paused before stop is excluded.
		if(pausePoint>0)
		{
			pauseTime+=System.currentTimeMillis()-pausePoint;
			pausePoint=0;
		}
		
		runningTime=System.currentTimeMillis()-startPoint-pauseTime;
	}

	public long getTime()
	{
		// Zero means stop has not set the value, so it is computed live; once set, later calls
		// return that frozen value.
		if(runningTime==0)
			runningTime=System.currentTimeMillis()-startPoint-pauseTime;
		
		
		return runningTime;
	}
}
