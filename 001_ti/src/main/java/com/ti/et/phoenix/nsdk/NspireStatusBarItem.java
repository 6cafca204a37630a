package com.ti.et.phoenix.nsdk;

import javax.swing.BoxLayout;
import javax.swing.Box;
import javax.swing.JLabel;

/**
 * Status item naming the document, problem and page that own the current script, as
 * "title problem.page".
 */
public class NspireStatusBarItem extends LuaStatusBarItem
{
	JLabel label;

	@Override
	public void initialize()
	{
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		label = new JLabel();
		add(Box.createHorizontalStrut(4));
		add(label);
		add(Box.createHorizontalStrut(4));
	}

	@Override
	public void refresh()
	{
		LuaCodeEditorDocumentComponent script = getLuaScript();
		// With no script the text stays as it was until clear() empties it.
		if (script != null)
		{
			// For example, "Biology 2.3" for page 3 of problem 2.
			label.setText(script.getNspireDocumentTitle() + " " + script.getNspireDocumentProblem()
				+ "." + script.getNspireDocumentPage());
		}
		label.setVisible(true);
	}

	@Override
	public void clear()
	{
		label.setText(null);
	}
}
