// Stand-in for the gdx-dialogs library, which no registry here serves: a modal Swing dialog with
// one button for each addButton call.
package de.tomgrill.gdxdialogs.core.dialogs;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class GDXButtonDialog {
	private String title = "";
	private String message = "";
	private ButtonClickListener listener;
	private final ArrayList<String> buttons = new ArrayList<>();

	public GDXButtonDialog setTitle(CharSequence title) {
		this.title = title.toString();
		return this;
	}

	public GDXButtonDialog setMessage(CharSequence message) {
		this.message = message.toString();
		return this;
	}

	public GDXButtonDialog setClickListener(ButtonClickListener listener) {
		this.listener = listener;
		return this;
	}

	public GDXButtonDialog addButton(CharSequence label) {
		buttons.add(label.toString());
		return this;
	}

	public GDXButtonDialog build() {
		return this;
	}

	/**
	 * Returns once the player has picked a button, after handing its index to the listener.
	 * Closing the window picks nothing.
	 */
	public GDXButtonDialog show() {
		Object[] options = buttons.toArray();
		int picked = JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, options, options.length > 0 ? options[0] : null);
		if (picked >= 0 && listener != null) listener.click(picked);
		return this;
	}
}
