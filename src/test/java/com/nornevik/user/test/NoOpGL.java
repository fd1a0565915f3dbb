// Stand-in for the device's OpenGL ES 2.0 in tests, for Gdx.gl and Gdx.gl20: libGDX's headless
// backend has none, and no machine here gives Robolectric one. Every call does nothing and answers
// 0, false or an empty string.
package com.nornevik.user.test;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;

final class NoOpGL {
	static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
				(proxy, method, args) -> emptyAnswer(method.getReturnType()));
	}

	static Object emptyAnswer(Class<?> type) {
		if (type == int.class) return 0;
		if (type == boolean.class) return false;
		if (type == float.class) return 0f;
		if (type == String.class) return "";
		return null;
	}
}
