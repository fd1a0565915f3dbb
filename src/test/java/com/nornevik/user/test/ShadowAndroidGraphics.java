// Device stand-in for the Android tests: a Robolectric shadow of libGDX's AndroidGraphics. No
// machine here can tell libGDX that the device has OpenGL ES 2.0, so it answers yes, and it gives
// a 1920x1080 screen.
package com.nornevik.user.test;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	// No GL thread runs here, so pausing and destroying have nothing to wait for.
	@Implementation
	protected void pause() {
	}

	@Implementation
	protected void destroy() {
	}

	@Implementation
	public int getWidth() {
		return 1920;
	}

	@Implementation
	public int getHeight() {
		return 1080;
	}
}
