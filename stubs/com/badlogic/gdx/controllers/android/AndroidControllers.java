// Device stand-in for libGDX's Android controller backend (the class Controllers looks up on
// Android): the only served version, gdx-controllers-android 1.9.3, was built against an older
// AndroidInput and fails beside libGDX 1.9.13. It reports no controllers and keeps its listeners.
package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.utils.Array;

public class AndroidControllers implements ControllerManager {
	private final Array<Controller> controllers = new Array<>();
	private final Array<ControllerListener> listeners = new Array<>();

	@Override
	public Array<Controller> getControllers() {
		return controllers;
	}

	@Override
	public void addListener(ControllerListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ControllerListener listener) {
		listeners.removeValue(listener, true);
	}

	@Override
	public Array<ControllerListener> getListeners() {
		return listeners;
	}

	@Override
	public void clearListeners() {
		listeners.clear();
	}
}
