/*
 * Blinks the camera torch on and off until run is cleared, pausing after each switch; run and
 * SPEED are volatile so setRun and setSpeed calls from other threads reach the loop.
 */
package com.alex.strobelight;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.util.Log;

public class Strobe implements Runnable {
	private Camera cam;
	private volatile int SPEED;
	
	public volatile boolean run=true;
	
	public Strobe(Camera cam, int SPEED){
		this.cam=cam;
		this.SPEED=SPEED;
	}
	public void setSpeed(int SPEED){
		this.SPEED=SPEED;
	}
	public void setRun(boolean run){
		this.run=run;
	}
	public void run(){
		while(run){
			Log.d("",run+"");
			Parameters pOn = cam.getParameters();
			Parameters pOff = cam.getParameters();
			pOn.setFlashMode(Parameters.FLASH_MODE_TORCH);
			pOff.setFlashMode(Parameters.FLASH_MODE_OFF);
			cam.setParameters(pOn);
			cam.startPreview();
			// a higher SPEED shortens both the on and the off interval
			try {
				// SPEED 10 gives 800-80+150 = 870 ms, and SPEED is read afresh for each pause.
				Thread.sleep(800-(8*SPEED)+150);
			} catch (InterruptedException e) {
				// An interrupt is only logged; the loop keeps going until run is false.
				e.printStackTrace();
			}
			cam.setParameters(pOff);
			cam.startPreview();
			try {
				Thread.sleep(800-(8*SPEED)+150);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
	}
}
