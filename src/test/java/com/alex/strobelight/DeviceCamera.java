/*
 * Replaces Robolectric's Camera shadow for the tests.
 */
package com.alex.strobelight;

import android.hardware.Camera;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test helper, registered in robolectric.properties: Robolectric's shadow camera, except that
 * getParameters() hands out a fresh copy of the current settings on each call, as a device does.
 * The stock shadow returns one cached object, so Strobe's pOn and pOff would be the same.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
	@Implementation
	@Override
	protected Camera.Parameters getParameters(){
		// ReflectionHelpers builds the Parameters reflectively, with null as its Camera.
		Camera.Parameters copy=ReflectionHelpers.callConstructor(Camera.Parameters.class,
				ClassParameter.from(Camera.class, null));
		// The flattened key-value string is parsed into the copy's own settings, so edits to the
		// copy leave the shadow's current settings as they are.
		copy.unflatten(super.getParameters().flatten());
		return copy;
	}
}
