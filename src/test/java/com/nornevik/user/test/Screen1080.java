// Stand-in for a 1920x1080 screen in tests, for Gdx.graphics: the headless backend's MockGraphics
// reports a 0x0 one.
package com.nornevik.user.test;

import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

class Screen1080 extends MockGraphics {
	static int width = 1920, height = 1080;

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
