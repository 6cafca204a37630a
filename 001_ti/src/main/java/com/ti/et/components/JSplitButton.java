package com.ti.et.components;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.SynthContext;

/**
 * The split button holds two inner buttons, a main one and an arrow one, laid out when it gains an
 * ancestor; it keeps the popup rollover of both in step.
 */
public class JSplitButton extends JButton implements PopupMenuListener, PropertyChangeListener {

	private static final long serialVersionUID = 719282788868106802L;

	protected JPopupMenu _popup;

	protected JButton _button;

	protected JButton _dropDownButton;

	private int _dropDownIconSpace;

	private Icon _dropDownIcon = null;

	private MouseListener _buttonMouseListener;

	private MouseListener _dropDownButtonMouseListener;

	/**
	 * Only this constructor passes its argument to the superclass; the others set text and icon on
	 * the inner main button.
	 */
	public JSplitButton(Action a) {
		super(a);
		installListeners();
	}

	public JSplitButton(String text) {
		getButton().setText(text);
		installListeners();
	}

	public JSplitButton(Icon icon) {
		getButton().setIcon(icon);
		installListeners();
	}

	public JSplitButton(String text, Icon icon) {
		getButton().setText(text);
		getButton().setIcon(icon);
		installListeners();
	}

	private void installListeners() {
		getDropDownButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (getPopupMenu().isVisible()) {
					_popup.setVisible(false);
				} else {
					// The popup offsets come from the look and feel and default to 0.
					int x = SyntheticaLookAndFeel.getInt("DropDownButton.popup.xOffset", JSplitButton.this, 0);
					int y = SyntheticaLookAndFeel.getInt("DropDownButton.popup.yOffset", JSplitButton.this, 0);
					// The listener is added on each show and removed in
					// popupMenuWillBecomeInvisible, so it is attached at most once at a time.
					_popup.addPopupMenuListener(JSplitButton.this);
					// Show popup menu below the button
					_popup.show(getButton(), x, getButton().getHeight() + y);
				}
			}
		});
		// Copying the combo box property keeps a click on the arrow button from just closing an
		// open popup, so the toggle above can hide it.
		getDropDownButton().putClientProperty("doNotCancelPopup", //$NON-NLS-1$
				(new JComboBox<Object>()).getClientProperty("doNotCancelPopup")); //$NON-NLS-1$
		addPropertyChangeListener(this);
	}

	@Override
	public String getUIClassID() {
		return "SplitButtonUI"; //$NON-NLS-1$
	}

	/**
	 * Resets the UI property to a value from the current look and feel.
	 * This method is over ridden to reset the delegate UI and the UI of
	 * the popup menu.
	 *
	 * @see javax.swing.JComponent#updateUI
	 */
	@Override
	public void updateUI() {
		// The superclass constructor calls updateUI before fields are set, so getPopupMenu creates
		// the popup lazily.
		setUI(SplitButtonUI.createUI(this));
		SwingUtilities.updateComponentTreeUI(getPopupMenu());
	}

	@Override
	public void addActionListener(ActionListener l) {
		// Action listeners go to the inner main button, which is the one that receives clicks.
		getButton().addActionListener(l);
	}

	@Override
	public void removeActionListener(ActionListener l) {
		getButton().removeActionListener(l);
	}

	@Override
	public ActionListener[] getActionListeners() {
		return getButton().getActionListeners();
	}

	/**
	 * Gets the button of this split button.
	 *
	 */
	public JButton getButton() {
		if (_button == null) {
			_button = new JButton() {

				@Override
				public void updateUI() {
					// The listener is removed before and added after the UI update, so it stays
					// attached exactly once.
					removeMouseListener(getButtonMouseListener());
					super.updateUI();
					addMouseListener(getButtonMouseListener());
				}
			};
			_button.putClientProperty("JButton.segmentPosition", "first"); //$NON-NLS-1$
		}
		return _button;
	}

	/**
	 * Get the dropdown button
	 *
	 */
	public JButton getDropDownButton() {
		if (_dropDownButton == null) {
			_dropDownButton = new JButton() {

				@Override
				public void updateUI() {
					removeMouseListener(getDropDownButtonMouseListener());
					super.updateUI();
					addMouseListener(getDropDownButtonMouseListener());
					// This check is needed because JButton's constructor calls updateUI before the
					// field is assigned.
					if (_dropDownButton != null) {
						updateDropDownButton(_dropDownButton);
					}
				}
			};
			// The space is set before the icon is installed so that width calculations made later
			// use it.
			setDropDownIconSpace(4);
			installDropDownIcon(_dropDownButton);
			_dropDownButton.putClientProperty("JButton.segmentPosition", "last"); //$NON-NLS-1$
		}
		return _dropDownButton;
	}

	/**
	 * Gets the popupmenu that is associated with the drop-down button.
	 *
	 */
	public JPopupMenu getPopupMenu() {
		if (_popup == null) {
			_popup = createPopupMenu();
		}
		return _popup;
	}

	protected JPopupMenu createPopupMenu() {
		return new JPopupMenu();
	}

	private void updateDropDownButton(JButton b) {
		installDropDownIcon(b);

		b.setMargin(SyntheticaLookAndFeel.getInsets("DropDownButton.margin", b, false)); //$NON-NLS-1$
		int width = getArrowIconWidth();
		int height = getButton().getPreferredSize().height;
		b.setPreferredSize(new Dimension(width, height));
		b.setMaximumSize(new Dimension(width, height));
	}

	private void installDropDownIcon(JButton b) {
		Object icon = getDropDownIcon();
		// The painted arrow is used when a custom icon exists or the look and feel is not
		// Synthetica; a custom non-UIResource icon is kept as it is.
		if (((icon != null) && !(icon instanceof UIResource))
				|| (!(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel))) {
			if ((icon == null) || (icon instanceof UIResource)) {
				// The arrow is drawn as a triangle filled over the whole width and height, gray
				// when the split button is disabled.
				icon = new SyntheticaBasicIconPainter(null, 9, 4) {

					@Override
					public void paint2D(SynthContext context, Graphics2D g, float x, float y, float width, float height) {
						if (JSplitButton.this.isEnabled()) {
							g.setPaint(Color.BLACK);
						} else {
							g.setPaint(Color.GRAY);
						}

						float xx = 0;
						float yy = 0;
						GeneralPath p = new GeneralPath();
						p.moveTo(xx, yy);
						p.lineTo(xx + width / 2, yy + height);
						p.lineTo(xx + width, yy);
						g.fill(p);
					}
				};
			}
		} else {
			String key = "Synthetica.arrow.down"; //$NON-NLS-1$
			// The 8x8 arrow is preferred when the look and feel defines it.
			if (UIManager.getString("Synthetica.arrow.8x8.down") != null) { //$NON-NLS-1$
				key = "Synthetica.arrow.8x8.down"; //$NON-NLS-1$
			}
			icon = SyntheticaLookAndFeel.loadIcon(key);
		}
		b.setIcon((Icon) icon);
	}

	private MouseListener getButtonMouseListener() {
		if (_buttonMouseListener == null) {
			_buttonMouseListener = new MouseAdapter() {

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void mouseEntered(MouseEvent e) {
					// rollover for second button must be set as well
					getDropDownButton().getModel().setRollover(true);
				}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void mouseExited(MouseEvent e) {
					// rollover for second button can only be removed if popup
					// is not visible
					boolean visiblePopup = getPopupMenu().isVisible();
					// While the popup is open, both buttons keep their rollover state.
					getButton().getModel().setRollover(visiblePopup);
					getDropDownButton().getModel().setRollover(visiblePopup);
				}
			};
		}
		return _buttonMouseListener;
	}

	private MouseListener getDropDownButtonMouseListener() {
		if (_dropDownButtonMouseListener == null) {
			_dropDownButtonMouseListener = new MouseAdapter() {

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void mouseEntered(MouseEvent e) {
					// rollover for first button must be set as well
					getButton().getModel().setRollover(true);
				}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void mouseExited(MouseEvent e) {
					// rollover for first button can only be removed if popup is
					// not visible
					if (getPopupMenu().isVisible()) {
						getButton().getModel().setRollover(true);
						getDropDownButton().getModel().setRollover(true);
					} else {
						getButton().getModel().setRollover(false);
					}
				}

				@Override
				public void mousePressed(MouseEvent e) {
					getButton().getModel().setRollover(true);
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					// do nothing
				}
			};
		}
		return _dropDownButtonMouseListener;
	}

	/**
	 * Sets a new arrow icon.
	 *
	 */
	public void setDropDownIcon(Icon arrowIcon) {
		Icon oldValue = _dropDownIcon;
		_dropDownIcon = arrowIcon;
		// This fires "arrowIcon", which propertyChange handles by reinstalling the icon and
		// resizing the arrow button.
		firePropertyChange("arrowIcon", oldValue, arrowIcon); //$NON-NLS-1$
	}

	public Icon getDropDownIcon() {
		return _dropDownIcon;
	}

	/**
	 * Gets the width of the arrow icon. The arrow width is the icon width
	 * plus left and right margin plus the drop-down icon space and is at
	 * least 14px; it is 0 if the drop-down button has no icon.
	 *
	 */
	public int getArrowIconWidth() {
		JButton b = getDropDownButton();
		if (b.getIcon() == null) {
			return 0;
		}
		// Example: a 9px icon, 2px margins each side and 4 space give 17; a sum below 14 is raised
		// to 14.
		return Math.max(14, b.getIcon().getIconWidth() + b.getMargin().left + b.getMargin().right + _dropDownIconSpace);
	}

	/**
	 * @param iconSpace the padding to left and right between the arrow icon and the button
	 */
	public void setDropDownIconSpace(int iconSpace) {
		_dropDownIconSpace = iconSpace;
	}

	public int getDropDownIconSpace() {
		return _dropDownIconSpace;
	}

	/**
	 * Indicates whether the second button should be displayed with a rollover effect.
	 *
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		getButton().getModel().setRollover(true);
		getDropDownButton().getModel().setRollover(true);
	}

	/**
	 * Indicates whether the second button should be displayed with a rollover effect.
	 *
	 */
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		getButton().getModel().setRollover(false);
		getDropDownButton().getModel().setRollover(false);
		((JPopupMenu) e.getSource()).removePopupMenuListener(this);
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
		// do nothing
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();

		// The source is cast without a check, so this listener must be registered only on a
		// JSplitButton.
		JSplitButton srcButton = (JSplitButton) evt.getSource();
		JButton firstButton = getButton();
		JButton secondButton = getDropDownButton();

		if (propertyName.equals("ancestor")) { //$NON-NLS-1$
			// Inside a toolbar, both buttons go into a nested borderless, non-opaque toolbar so
			// they take toolbar styling.
			if (srcButton.getParent() instanceof JToolBar) {
				// add both buttons into a new toolbar with border and margin
				// removed and make it non-opaque.
				JToolBar tools = new JToolBar();
				tools.setFloatable(false);
				tools.setBorder(new EmptyBorder(0, 0, 0, 0));
				tools.add(firstButton);
				tools.add(secondButton);
				tools.setOpaque(false);
				tools.putClientProperty("Synthetica.opaque", false); //$NON-NLS-1$
				srcButton.add(tools);
			} else {
				// add both components to this panel and place the second in
				// east.
				srcButton.setLayout(new BorderLayout());
				srcButton.add(firstButton);
				srcButton.add(secondButton, BorderLayout.EAST);
			}

			updateDropDownButton(secondButton);

			return;
		}

		if (propertyName.equals("useSmallArrowIcon")) { //$NON-NLS-1$
			updateDropDownButton(secondButton);
			return;
		}

		if (propertyName.equals("arrowIcon")) { //$NON-NLS-1$
			updateDropDownButton(secondButton);
			return;
		}

		// This property is returned early so that the "first" and "last" positions on the inner
		// buttons are not overwritten.
		if (propertyName.equals("JButton.segmentPosition")) { //$NON-NLS-1$
			return;
		}

		// Set all other properties in both buttons.
		Object value = evt.getNewValue();
		// Example: property "toolTipText" maps to setToolTipText on JButton.
		String methodName = new StringBuilder("set").append(propertyName.substring(0, 1).toUpperCase()) //$NON-NLS-1$
				.append(propertyName.substring(1)).toString();
		Class<?> paramType;
		if (value instanceof String) {
			paramType = String.class;
		} else if (value instanceof Action) {
			paramType = Action.class;
		} else if (value instanceof ActionMap) {
			paramType = ActionMap.class;
		} else if (value instanceof Boolean) {
			// Wrapper values map to primitive parameter types, because the JButton setters take
			// int, boolean and float.
			paramType = Boolean.TYPE;
		} else if (value instanceof Integer) {
			paramType = Integer.TYPE;
		} else if (value instanceof Float) {
			paramType = Float.TYPE;
		} else if (value instanceof Icon) {
			paramType = Icon.class;
		} else if (value instanceof Color) {
			paramType = Color.class;
		} else {
			// do nothing
			return;
		}
		try {
			Method method = JButton.class.getMethod(methodName, new Class<?>[] { paramType });
			method.invoke(firstButton, new Object[] { value });
			// Only these properties are also copied to the arrow button; all others affect the
			// main button alone.
			if (propertyName.equals("borderPainted") || propertyName.equals("contentAreaFilled") //$NON-NLS-1$ //$NON-NLS-2$
					|| propertyName.equals("focusable") || propertyName.equals("enabled")) { //$NON-NLS-1$ //$NON-NLS-2$
				method.invoke(secondButton, new Object[] { value });
			}
		} catch (NoSuchMethodException x) {
			// do nothing
		} catch (Exception x) {
			x.printStackTrace();
		}
	}
}
