/*
 * Runs a strobe on the camera flash: checking the toggle opens the camera and starts a Strobe on a
 * worker thread with the slider's current progress, and unchecking stops it. The slider updates a
 * running Strobe's speed. Pausing unchecks the toggle, so every exit goes through the same stop
 * path. The cam, strobe and thread fields are shared by these UI callbacks.
 */
package com.alex.strobelight;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

public class MainActivity extends Activity implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	private ToggleButton toggle;
	private SeekBar speed;
	/**
	 * Package-private so the tests can read them; strobe is non-null exactly while a strobe runs.
	 */
	Camera cam;
	Strobe strobe;
	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		toggle=findViewById(R.id.toggle);
		speed=findViewById(R.id.speed);
		toggle.setOnCheckedChangeListener(this);
		speed.setOnSeekBarChangeListener(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		// Only a real state change fires onCheckedChanged, which then stops the strobe and
		// releases the camera.
		toggle.setChecked(false);
	}
	public void onCheckedChanged(CompoundButton button, boolean checked){
		if(!checked){
			stop();
		}else if(checkSelfPermission(android.Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
			requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 0);
			// The request is asynchronous and nothing here restarts on grant, so the toggle is
			// reset; this re-enters onCheckedChanged with false, and stop returns early.
			button.setChecked(false);
		}else{
			cam=Camera.open();
			strobe=new Strobe(cam, speed.getProgress());
			thread=new Thread(strobe);
			thread.start();
		}
	}
	// The loop ends after an off phase; the camera is released only once the thread no longer uses it.
	private void stop(){
		// Covers unchecks with nothing running, such as the reset after a permission request.
		if(strobe==null) return;
		strobe.setRun(false);
		try {
			// Blocks the UI thread until the worker's loop exits.
			thread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the catch cleared.
			Thread.currentThread().interrupt();
		}
		cam.release();
		strobe=null;
	}
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser){
		// Before a start there is no Strobe; its first speed is read from the slider at start.
		if(strobe!=null) strobe.setSpeed(progress);
	}
	public void onStartTrackingTouch(SeekBar bar){}
	public void onStopTrackingTouch(SeekBar bar){}
}
