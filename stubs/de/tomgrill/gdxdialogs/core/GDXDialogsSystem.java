// Stand-in for the gdx-dialogs library, which no registry here serves: a small working dialog
// library for the desktop, on Swing.
package de.tomgrill.gdxdialogs.core;

public class GDXDialogsSystem {

	public static GDXDialogs install() {
		return new GDXDialogs();
	}
}
