/*
 * Robolectric tests that drive MainActivity through its toggle and slider and poll the camera's
 * flash mode to see the strobe. They rely on DeviceCamera, so each poll reads current settings.
 * They cover the button text, a speed change while running, the stop order on toggle and on pause,
 * and the path without the camera permission.
 */
package com.alex.strobelight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.SeekBar;
import android.widget.ToggleButton;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final ActivityController<MainActivity> controller=Robolectric.buildActivity(MainActivity.class);

	private MainActivity start(boolean granted){
		// Granted on the application, so checkSelfPermission passes when the toggle is clicked.
		if(granted) shadowOf(controller.get().getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		return controller.setup().get();
	}
	private ToggleButton toggle(MainActivity a){ return a.findViewById(R.id.toggle); }
	private SeekBar speed(MainActivity a){ return a.findViewById(R.id.speed); }

	/** The flash modes the camera goes through within ms, each change once. */
	private List<String> flashes(MainActivity a, long ms) throws InterruptedException {
		List<String> seen=new ArrayList<>();
		// Polls every 5 ms, so each phase must last longer than that; the tests use speed 100 for
		// this.
		for(long end=System.currentTimeMillis()+ms; System.currentTimeMillis()<end; Thread.sleep(5)){
			String mode=a.cam.getParameters().getFlashMode();
			// Null modes are skipped and repeats collapse, so the list holds only changes: torch,
			// torch, off, torch gives [torch, off, torch].
			if(mode!=null && (seen.isEmpty() || !seen.get(seen.size()-1).equals(mode))) seen.add(mode);
		}
		return seen;
	}

	@Test
	public void startFlashesTorchAndOff() throws Exception {
		MainActivity a=start(true);
		assertEquals("Start", toggle(a).getText().toString());
		speed(a).setProgress(100);
		toggle(a).performClick();
		assertEquals("Stop", toggle(a).getText().toString());
		List<String> seen=flashes(a, 1000);
		assertTrue(seen.toString(), seen.contains(Camera.Parameters.FLASH_MODE_TORCH));
		assertTrue(seen.toString(), seen.contains(Camera.Parameters.FLASH_MODE_OFF));
		toggle(a).performClick();
	}

	@Test
	public void runningStrobeFollowsSlider() throws Exception {
		MainActivity a=start(true);
		toggle(a).performClick();
		// The slider moves after the start, so only setSpeed on the running Strobe can make it
		// fast.
		speed(a).setProgress(100);
		// At speed 0 a phase is 950 ms: at most 3 modes in 2 s. At 100 it is 150 ms.
		List<String> seen=flashes(a, 2000);
		// At 150 ms per phase, 2000 ms gives about 13 modes, so six or more proves the new speed
		// took effect.
		assertTrue(seen.toString(), seen.size()>=6);
		toggle(a).performClick();
	}

	@Test
	public void stopEndsThreadWithFlashOffThenReleases() throws Exception {
		MainActivity a=start(true);
		speed(a).setProgress(100);
		toggle(a).performClick();
		// Lets the strobe run for at least one phase before it is stopped.
		flashes(a, 200);
		toggle(a).performClick();
		assertStopped(a);
		assertEquals("Start", toggle(a).getText().toString());

		toggle(a).performClick();
		// A second run with new cam and thread fields, this time stopped through the pause path.
		flashes(a, 200);
		controller.pause();
		assertStopped(a);
		assertFalse(toggle(a).isChecked());
	}
	private void assertStopped(MainActivity a){
		assertFalse(a.thread.isAlive());
		// The loop's last phase leaves the flash off before the camera is released.
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.cam.getParameters().getFlashMode());
		// Shadow.extract returns the DeviceCamera shadow, which is a ShadowCamera.
		assertTrue(((ShadowCamera)Shadow.extract(a.cam)).isReleased());
	}

	@Test
	public void startWithoutGrantAsksForCameraAndOpensNone() {
		MainActivity a=start(false);
		toggle(a).performClick();
		assertEquals(Arrays.asList(android.Manifest.permission.CAMERA),
				Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
		// No camera is opened, so the field is never assigned.
		assertNull(a.cam);
		assertFalse(toggle(a).isChecked());
		assertEquals("Start", toggle(a).getText().toString());
	}
}
