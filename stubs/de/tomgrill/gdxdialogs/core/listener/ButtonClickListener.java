// Stand-in for the gdx-dialogs library, which no registry here serves.
package de.tomgrill.gdxdialogs.core.listener;

public interface ButtonClickListener {

	/**
	 * button is the index of the picked button, in the order the buttons were added, 0 first.
	 */
	void click(int button);
}
