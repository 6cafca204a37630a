/*
 * Toolbar button for a LuaAbstractAction that takes its label, name, icon and tooltip from the
 * action's values and formats the label through LuaActions. It picks its text color itself from
 * the look and feel's button colors on each setEnabled call, and rereads those colors when the
 * look and feel changes. It also follows the action's hide_action_text property, so labels can be
 * hidden from the action side.
 */
package com.ti.et.phoenix.nsdk;

import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.nsdk.actions.LuaAbstractAction;
import com.ti.et.phoenix.nsdk.actions.LuaActions;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;

/**
 * JideButton for LuaAbstractActions
 *
 */
public class LuaJideButton extends JideButton {

    private static final Logger LOG = Logger.getLogger("LuaJideButton");
    /**
     * Captured when the button is created and replaced in updateUI; the casts throw
     * ClassCastException if the defaults hold another type.
     */
    private ColorUIResource enabledColor = (ColorUIResource)UIManager.getDefaults().get("Button.foreground");
    private ColorUIResource disabledColor = (ColorUIResource)UIManager.getDefaults().get("Button.disabledForeground");
    private String buttonText;
    private Border normal;
    private Border selected;

    public LuaJideButton(LuaAbstractAction action) {
        super(action);
        setText(action.getString(Action.NAME));
    	setName(action.getString("buttonName"));
        setIcon(action.getToolBarIcon());
        setToolTipText(action.getString("ToolTipText"));
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setRolloverEnabled(true);
        setButtonStyle(0);
        
        
        normal = BorderFactory.createEmptyBorder();
        selected = BorderFactory.createLineBorder(Color.BLACK);
        
        
        // A disabled action's button gets the disabled color from the start; an enabled button
        // keeps its default foreground until setEnabled runs.
        if (!action.isEnabled()) {
            setForeground(disabledColor);
        }


        setMargin(new Insets(4, 4, 4, 4));

        addFocusListener(new FocusAdapter() {
        	public void focusLost(FocusEvent e) {
        	}
        });
        
        addMouseListener(new MouseAdapter() {
        	public void mousePressed(MouseEvent e) {
        	}
        	public void mouseReleased(MouseEvent e) {
        	}
        });
        
        this.addChangeListener(new ChangeListener() {
        	public void stateChanged(ChangeEvent e) {
        		ButtonModel model = getModel();
        		if ( !model.isPressed() && !model.isArmed() ) {
        		}
        	}
        });
    }

    @Override
    public void setText(String text) {
        // Null passes through unformatted, so clearing the text still works; any other value goes
        // through the shared label formatter.
        if (text != null) {
            super.setText(LuaActions.getButtonFormattedLabel(text));
        } else {
            super.setText(text);
        }
    }

    /**
     * Keep a handle on the default colors for Enabled and Disabled, but then not have to rely on LAF always
     * @param b - true to enable the button, else false
     */
    public void setEnabled(boolean b) {
        // The state is read before super.setEnabled so a repaint is requested only when the value
        // actually flips; the color is set in either case.
        boolean currentlyEnabled = isEnabled();

        if(b) {
            setForeground(enabledColor);
        } else {
            setForeground(disabledColor);
        }

        super.setEnabled(b);

        if(b != currentlyEnabled) {
            repaint();
        }

    }

    /**
     * Keeps the action synced with its text
     * @param action - the action
     * @param propertyName - the property name
     */
    @Override
    protected void actionPropertyChanged(Action action, String propertyName) {
        super.actionPropertyChanged(action, propertyName);

        //watch for getting keyed into to call the setHideActionText when it changes
        if(propertyName == "hide_action_text") {
            // The action is cast to LuaAbstractAction to read the flag; revalidate and repaint
            // make the label change show at once.
            setHideActionText(((LuaAbstractAction) action).isHideActionText());
            revalidate();
            repaint();
        }
    }

    /**
     * Keeps the enabled/disable colors in synch with the LaF
     */
    @Override
    public void updateUI() {
        super.updateUI();
        // Rereads both colors after a look and feel switch so later setEnabled calls use the new
        // theme's values.
        enabledColor = (ColorUIResource)UIManager.getDefaults().get("Button.enabledForeground");
        disabledColor = (ColorUIResource)UIManager.getDefaults().get("Button.disabledForeground");
    }
}
