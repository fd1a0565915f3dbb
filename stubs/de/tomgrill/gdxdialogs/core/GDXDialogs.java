// Stand-in for the gdx-dialogs library, which no registry here serves: makes the dialogs.
package de.tomgrill.gdxdialogs.core;

public class GDXDialogs {

	/**
	 * Makes a new dialog of the given type.
	 */
	public <T> T newDialog(Class<T> cls) {
		try {
			return cls.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("No dialog of type " + cls.getName(), e);
		}
	}
}
