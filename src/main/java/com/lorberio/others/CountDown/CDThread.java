/*
 * Runs a countdown on a background thread that polls the wall clock every 100 ms. Each time the
 * whole elapsed second changes, it posts STATUS_NORMAL to the tick handler. start must run before
 * the getters mean anything: it records the total seconds and start time and sets setting, which
 * the loop reads. stop clears the static instance and drops t, which ends the loop. The remaining
 * and elapsed getters split totalTime-elpsTime and elpsTime into hours, minutes and seconds.
 */
package com.lorberio.others.CountDown;

import android.os.Handler;

import com.selvinor.tool.log.LogFile;
import com.lorberio.carguard.consts.CarGuardConsts;

public class CDThread implements Runnable{
	volatile Thread t;						//CountDown Thread
	
	int elpsTime;							//elapsed Time 過去時間
	int totalTime;							//倒數時間 單位秒
	long startTime;							//啟動時間
	volatile boolean setting=false;			//倒數啟動與否 若為真 則即時更新時間
	boolean spsshow=false;					//若為真 則尚未顯示5分鐘提醒
	public static CDThread instance=null;	//為了 Activity 與 Thread 之間的溝通
	Handler tickHandler;
	
	/**
	 * 啟動CountDownTimer
	 * @param second 總倒數秒數
	 */
	public void start(int second){
		// If the thread is already alive it is only interrupted, which wakes its sleep. The same
		// thread keeps looping with the new start time set below.
		if(t!=null&&t.isAlive()){
			t.interrupt();
		}else{
			t=new Thread(this);
			t.start();
		}
		this.instance=this;
		totalTime=second;
		startTime=System.currentTimeMillis();
		setting=true;
		// The reminder is armed only when the total exceeds REMIND_BREAK_COUNT, so a shorter
		// countdown never shows it.
		if(totalTime>CarGuardConsts.REMIND_BREAK_COUNT){
			spsshow = true;
		}
		
	}
	public void stop(){
		this.instance=null;
		setting=false;
		spsshow=false;
		elpsTime=0;
		// The loop ends once t no longer names its thread; a later start makes a new one.
		t.interrupt();
		t=null;
	}
	@Override
	public void run() {
		while(t==Thread.currentThread()){
			if(setting==true){
				try{
					Thread.sleep(100);
				}catch (Exception e) {
					e.printStackTrace();
				}
				int old=elpsTime;
				// Elapsed time is truncated to whole seconds; for example, 2500 ms since start
				// gives 2. The handler is therefore notified once per second change.
				elpsTime=(int) (System.currentTimeMillis()-startTime)/1000;
				if(old!=elpsTime){
					LogFile.v("chj", "CDThread::run: OnTickHandler");
					
					
					if(tickHandler!=null){
						tickHandler.sendEmptyMessage(CountDownActivity.STATUS_NORMAL);
					}
				}
			}else{
				// While not set, elapsed time is held at zero until start sets setting again.
				elpsTime=0;
			}
			
		}
	}
	public int getRemainHour(){
		// Example: totalTime 3725 with elpsTime 0 gives 1 hour here, then 2 minutes and 5 seconds
		// below. Once time runs past the total, the difference and every part are negative.
		return (totalTime-elpsTime)/3600;
	}
	public int getRemainMin(){
		return ((totalTime-elpsTime)%3600)/60;
	}
	public int getRemainSec(){
		return ((totalTime-elpsTime)%3600)%60;
	}
	public int getElpHour(){
		return (elpsTime)/3600;
	}
	public int getElpMin(){
		return ((elpsTime)%3600)/60;
	}
	public int getElpSec(){
		return ((elpsTime)%3600)%60;
	}
	public int getRemainTime(){
		
		return totalTime-elpsTime;
	}
	public boolean getSetting(){
		return setting;
	}
	public boolean getSpsShow(){
		return spsshow;
	}
	public void setSetting(boolean setting){
		this.setting=setting;
	}
	public void setSpsShow(boolean spsshow){
		this.spsshow=spsshow;
	}
	public void setTickHandler(Handler handler){
		tickHandler=handler;
	}

}
