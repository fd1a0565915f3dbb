// Stand-in for the device's OpenGL ES 2.0 in tests, for Gdx.gl and Gdx.gl20: libGDX's headless
// backend has none, and no machine here gives Robolectric one. Every call does nothing and answers
// 0, false or an empty string. The recording one also gives each new GL object its own name and
// keeps the names of the calls that make, delete and link them.
package com.nornevik.user.test;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

final class NoOpGL {
	static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class},
				(proxy, method, args) -> emptyAnswer(method.getReturnType()));
	}

	static GL20 recording(List<String> calls) {
		int[] next = {1};
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			boolean makes = name.startsWith("glGen") || name.startsWith("glCreate");
			if (makes || name.startsWith("glDelete") || name.equals("glAttachShader") || name.equals("glBindAttribLocation")
					|| name.equals("glLinkProgram")) calls.add(name);
			if (makes && method.getReturnType() == int.class) return next[0]++;
			return emptyAnswer(method.getReturnType());
		});
	}

	/**
	 * How many of a kind of GL object (Texture, Buffer) are made and not yet deleted.
	 */
	static int live(List<String> calls, String kind) {
		return Collections.frequency(calls, "glGen" + kind) - Collections.frequency(calls, "glDelete" + kind);
	}

	static Object emptyAnswer(Class<?> type) {
		if (type == int.class) return 0;
		if (type == boolean.class) return false;
		if (type == float.class) return 0f;
		if (type == String.class) return "";
		return null;
	}
}
