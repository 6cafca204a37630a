/*
 * Lists the students of the class selected elsewhere in a Swing list, marks those who have a user
 * session in the running class, and turns the list selection into the application's person
 * selection. init builds the renderer, the list and button listeners and the layout. It then
 * registers with the class picker, the class session and the name format manager, so that updated,
 * the session callbacks and nameFormatChanged keep the list current. shownClass is the state that
 * showClass, updated and addStudent share. Session callbacks can arrive off the Swing thread, so
 * sessionChanged moves their work onto it.
 */
package com.ti.et.classws.gui;

import com.jidesoft.docking.DockableFrame;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.actionSupport.INameFormatListener;
import com.ti.eps.nav.host.actionSupport.NameFormat;
import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.gui.selection.EmptySelection;
import com.ti.eps.nav.host.gui.selection.PersonSelection;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.app.nav.view.ClassPicker;
import com.ti.et.classws.ClassApplication;
import com.ti.et.framework.DockingPerspective;
import com.ti.et.phoenix.app.Application;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Class workspace: the students of the class selected in the class picker, each in the
 * student name format and marked when logged in to the running class, with buttons that add a
 * class (made and selected through the class picker) and a student of the selected class. The
 * students selected here are the person selection that the Class menu's actions act on. It shows
 * the Documents workspace's menu bar, which holds the Class and Window menus.
 */
public class ClassPerspective extends DockingPerspective
        implements ClassPicker.Listener, ClassSession.Listener, INameFormatListener {

    /**
     * Key of the reset passwords action, whose enable state is refreshed after every selection or
     * session change; updateClassActions casts whatever is registered under it to
     * NavigatorBaseAbstractAction.
     */
    private static final String RESET_PASSWORDS_ACTION = "action.navigatorws.classroom.resetStudentPasswords";

    private final ClassApplication mApp;
    /**
     * Holds only Student objects, as showClass adds them; the cell renderer casts every value to
     * Student.
     */
    private final DefaultListModel students = new DefaultListModel();
    private final JList studentList = new JList(students);
    private final JButton addClassButton = new JButton(MessageUtils.lookupMessage("classws.addClass.text"));
    private final JButton addStudentButton = new JButton(MessageUtils.lookupMessage("classws.addStudent.text"));
    private final JPanel content = new JPanel(new BorderLayout());
    /**
     * The class whose students are listed, or null; addStudent uses it without a null check, which
     * holds because addStudentButton is disabled whenever it is null.
     */
    private ClassPeriod shownClass;

    public ClassPerspective(ClassApplication app) {
        super(Application.CLASS_PERSPECTIVE);
        mApp = app;
        setDisplayName(app.getResourceManager().lookupMessage("action.classPerspective.text.btn"));
        setDescription(app.getResourceManager().lookupMessage("action.classPerspective.desc"));
    }

    @Override
    public void init() {
        super.init();
        // The list and buttons are given names so they can be found by name rather than by
        // position.
        studentList.setName("classws.students");
        addClassButton.setName("classws.addClass");
        addStudentButton.setName("classws.addStudent");
        studentList.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean sel, boolean focus) {
                Student s = (Student) value;
                // The name is formatted on every paint with the current format, so a format change
                // needs only a repaint, not a rebuild of the model.
                String name = s.getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
                ClassSession session = ClassSession.getCurrent();
                // A student counts as logged in when the running class has a user session with the
                // same user name; with no class running, no one is marked.
                if (session != null && session.findUserSession(s.getUserInfo()) != null) {
                    name = MessageUtils.formatMessage("classws.student.loggedIn", name);
                }
                // Passing the formatted string rather than the Student makes the default renderer
                // show that text.
                return super.getListCellRendererComponent(list, name, index, sel, focus);
            }
        });
        studentList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The selected values come back as Object[]; copying them into a Person[] gives
                // PersonSelection its typed array, and an empty pick becomes an EmptySelection
                // instead of an empty PersonSelection.
                Object[] picked = studentList.getSelectedValues();
                NavCompLocator.getInstance().getAppSelectionManager().setSelection(picked.length == 0 ? new EmptySelection()
                        : new PersonSelection(Arrays.copyOf(picked, picked.length, Person[].class)));
                updateClassActions();
            }
        });
        addClassButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addClass();
            }
        });
        addStudentButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addStudent();
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(addClassButton);
        buttons.add(addStudentButton);
        content.add(buttons, BorderLayout.NORTH);
        content.add(new JScrollPane(studentList), BorderLayout.CENTER);

        // Registration comes after the components exist, so no callback can reach a half-built
        // panel; the explicit showClass below covers a class selected before registration.
        ClassPicker.addListener(this);
        ClassSession.addListener(this);
        NameFormatManager.addNameFormatListener(this);
        showClass(NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod());
        updateClassActions();
        setLoaded(true);
    }

    /** Lists the students of the class (none without one). */
    private void showClass(ClassPeriod period) {
        shownClass = period;
        students.clear();
        if (period != null) {
            for (Student s : period.getStudents()) {
                students.addElement(s);
            }
        }
        // Keeps addStudent from running while shownClass is null.
        addStudentButton.setEnabled(period != null);
    }

    /** The Class menu's actions follow the selection and the class session. */
    private void updateClassActions() {
        ((NavigatorBaseAbstractAction) mApp.getActionManager().getAction(RESET_PASSWORDS_ACTION)).updateEnableState();
    }

    /** Asks for the name of a new class, which the class picker makes and selects. */
    private void addClass() {
        String name = JOptionPane.showInputDialog(mApp.getMainFrame(), MessageUtils.lookupMessage("classws.addClass.prompt"),
                MessageUtils.lookupMessage("classws.addClass.title"), JOptionPane.QUESTION_MESSAGE);
        // A cancelled dialog returns null, and a blank name is ignored, so no class is made.
        if (name == null || name.trim().length() == 0) {
            return;
        }
        // The class picker is reached through the navigator delegate's global tool bar.
        ClassPicker picker = ((NavigatorApplication) mApp.getParentApp().getAppDelegateManager()
                .getDelegate(Application.NAV_APP)).getGlobalToolBar().getClassPicker();
        picker.createClass(name);
        // The new class is taken as the picker's last item right after createClass and before
        // updateList re-sorts, since afterwards its position depends on its name.
        ClassPeriod added = (ClassPeriod) picker.getItemAt(picker.getItemCount() - 1);
        // the picker lists the classes in name order
        picker.updateList(true);
        picker.setAddedClass(added);
    }

    /** Asks for the names and user name of a new student of the class shown. */
    private void addStudent() {
        JTextField firstName = new JTextField(20);
        JTextField lastName = new JTextField(20);
        JTextField displayName = new JTextField(20);
        JTextField userName = new JTextField(20);
        JTextField studentID = new JTextField(20);
        JPanel form = new JPanel(new GridLayout(0, 2));
        addField(form, "classws.addStudent.firstName", firstName);
        addField(form, "classws.addStudent.lastName", lastName);
        addField(form, "classws.addStudent.displayName", displayName);
        addField(form, "classws.addStudent.userName", userName);
        addField(form, "classws.addStudent.studentID", studentID);
        int answer = JOptionPane.showConfirmDialog(mApp.getMainFrame(), form, MessageUtils.lookupMessage("classws.addStudent.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Only the user name is required; the other fields may be empty. The check trims, but the
        // untrimmed text is what gets stored.
        if (answer != JOptionPane.OK_OPTION || userName.getText().trim().length() == 0) {
            return;
        }
        // The constructor takes user name, first, last, display name and student ID in that order,
        // matching the dialog's fields.
        shownClass.add(new Student(userName.getText(), firstName.getText(), lastName.getText(), displayName.getText(),
                studentID.getText()));
        // The whole list is rebuilt so the new student appears.
        showClass(shownClass);
    }

    private static void addField(JPanel form, String key, JTextField field) {
        // The message key doubles as the field's name and as the key of its label text.
        field.setName(key);
        form.add(new JLabel(MessageUtils.lookupMessage(key)));
        form.add(field);
    }

    // ---- the selected class, the class session and the name format

    public void updated() {
        ClassPeriod selected = NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod();
        // Null-safe comparison: with nothing selected and nothing shown, nothing happens; the list
        // is rebuilt, clearing it, only when the selected class really changed.
        if (selected == null ? shownClass != null : !selected.equals(shownClass)) {
            showClass(selected);
        }
    }

    public void open(ClassPeriod classPeriod) {
        sessionChanged();
    }

    public void addUserSession(UserSession userSession) {
        sessionChanged();
    }

    public void removeUserSession(UserSession userSession) {
        sessionChanged();
    }

    /**
     * Nothing to do before the class ends; closed runs after the current session is cleared, so
     * the update there can re-enable the add class button.
     */
    public void close() {
    }

    public void closed() {
        sessionChanged();
    }

    /** Logins and the class's start and end come from other threads. */
    private void sessionChanged() {
        // Runs later on the Swing thread and reads the current session at that point, not at
        // notification time.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // a running class keeps its class selected
                addClassButton.setEnabled(ClassSession.getCurrent() == null);
                // Repainting re-runs the renderer, which updates the logged-in markers.
                studentList.repaint();
                updateClassActions();
            }
        });
    }

    public void nameFormatChanged(NameFormat newFormat) {
        studentList.repaint();
    }

    // ---- the workspace

    public JComponent getContent() {
        return content;
    }

    public JMenuBar getMenuBar() {
        // The menu bar is fetched from the Nspire delegate's perspective on every call rather than
        // kept.
        return mApp.getParentApp().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getPerspective().getMenuBar();
    }

    /**
     * This workspace has no tool bar, extra panels or left panel; the content panel serves as both
     * content and working area, and navigation does nothing.
     */
    public JComponent getToolBar() {
        return null;
    }

    public JComponent getPanel(String key) {
        return null;
    }

    public JComponent getWorkingArea() {
        return content;
    }

    public DockableFrame getLeftPanel() {
        return null;
    }

    public void navigatePerspective(int direction) {
    }
}
