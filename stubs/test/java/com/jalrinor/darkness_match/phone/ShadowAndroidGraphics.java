package com.jalrinor.darkness_match.phone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GLES 2 check. AndroidGraphics asks EGL whether GLES 2 is there, and
 * Robolectric can neither load nor shadow EGL; the phone stand-in always has GLES 2.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics
{
	@Implementation
	protected boolean checkGL20() { return true; }
}
