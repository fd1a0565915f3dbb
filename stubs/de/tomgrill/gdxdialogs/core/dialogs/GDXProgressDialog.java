// Stand-in for the gdx-dialogs library, which no registry here serves: a Swing window that shows
// a message without blocking until dismiss closes it.
package de.tomgrill.gdxdialogs.core.dialogs;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class GDXProgressDialog {
	private String title = "";
	private String message = "";
	private JDialog dialog;

	public GDXProgressDialog setTitle(CharSequence title) {
		this.title = title.toString();
		return this;
	}

	public GDXProgressDialog setMessage(CharSequence message) {
		this.message = message.toString();
		return this;
	}

	public GDXProgressDialog build() {
		dialog = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
				new Object[0]).createDialog(title);
		dialog.setModal(false);
		return this;
	}

	public GDXProgressDialog show() {
		dialog.setVisible(true);
		return this;
	}

	public GDXProgressDialog dismiss() {
		dialog.dispose();
		return this;
	}
}
