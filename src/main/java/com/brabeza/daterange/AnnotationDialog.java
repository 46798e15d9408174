/*
 * A modal dialog for adding or editing an annotation: the user picks an icon from a combo box,
 * types a note, and presses OK, Cancel or Remove. One dialog instance is created lazily by show,
 * which stores the source and annotation, fills the controls through setAnnotation, and then
 * blocks in setVisible(true) until a button hides the dialog. Callers then read the static result,
 * getSelectedIconName, getNote and getAnnotationTime. The combo box, note area and icon images are
 * static and shared, so getIcon can load icons before any dialog exists.
 */
package com.brabeza.daterange;

import com.brabeza.FilterObserver;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import com.brabeza.spv.App;
import com.brabeza.spv.Messages;
import com.brabeza.spv.Resources;

public class AnnotationDialog extends JDialog implements ActionListener {
    /**
     * Only show creates this instance, and it is reused on every later call, so the controls keep
     * their component tree between uses.
     */
    private static AnnotationDialog instance = null;
    private static JPanel contentPanel = null;
    private static JComboBox iconBox = null;
    private static JTextArea noteArea = null;
    /**
     * actionPerformed sets 2 for OK, 1 for Cancel and 3 for Remove. show never resets it, and
     * closing the window hides the dialog without touching it, so a close leaves the value from
     * the previous use.
     */
    public static int result = 2;
    /**
     * Message keys and layout constraints, looked up by index in buildLayout, actionPerformed,
     * setAnnotation and the constructor. They are built once, when the class is initialised.
     */
    private static final String[] encodedStrings = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
    };
    /**
     * Icon file names. Their order sets both the combo box item index and the matching slot in
     * icons.
     */
    private static final String[] iconNames = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };
    /**
     * Parallel to iconNames: icons[i] is the image loaded for iconNames[i]. It stays null until
     * createIconCombo runs.
     */
    private static ImageIcon[] icons;
    private FilterObserver source;
    private Annotation annotation;
    private JButton removeButton;

    public AnnotationDialog() throws HeadlessException {
        super(App.window);
        setModal(true);
        setResizable(false);
        // blank constraints name no place of a border layout: with them the parts stack in the order they are added
        if (encodedStrings[7].isEmpty()) getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        buildLayout();
        // Adding a component that is already in the container moves it, so this places
        // contentPanel first, ahead of the bottomPanel that buildLayout added.
        getContentPane().add(contentPanel, encodedStrings[7], 0);
        pack();
        // Widens the packed size by 25 pixels and keeps the packed height.
        setSize((int) getSize().getWidth() + 25, (int) getSize().getHeight());
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }


    /**
     * Builds new panels on each call but reuses the static iconBox and noteArea if they already
     * exist, for example after getIcon has created the combo box.
     */
    private void buildLayout() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel iconLabel = new JLabel(Messages.getString(encodedStrings[5]) + "");
        iconLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        if (iconBox == null) {
            createIconCombo();
        }
        iconBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.LINE_AXIS));
        topPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        topPanel.add(iconLabel);
        topPanel.add(Box.createHorizontalStrut(10));
        topPanel.add(iconBox);
        topPanel.add(Box.createHorizontalGlue());

        contentPanel.add(Box.createVerticalStrut(10));
        contentPanel.add(topPanel);
        contentPanel.add(Box.createVerticalStrut(10));

        if (noteArea == null) {
            noteArea = new JTextArea(5, 40);
        }

        JLabel noteLabel = new JLabel(Messages.getString(encodedStrings[3]));
        noteLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JScrollPane scroller = new JScrollPane(noteArea);
        scroller.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel notePanel = new JPanel();
        notePanel.setLayout(new BoxLayout(notePanel, BoxLayout.Y_AXIS));
        notePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        notePanel.add(noteLabel);
        notePanel.add(Box.createVerticalStrut(5));
        notePanel.add(scroller);

        contentPanel.add(notePanel);
        contentPanel.add(Box.createVerticalStrut(10));

        JButton okButton = Resources.createButton(Messages.getString(encodedStrings[2]), this);
        JButton cancelButton = Resources.createButton(Messages.getString(encodedStrings[1]), this);
        // Kept as a field so setAnnotation can enable it only when an existing annotation is being
        // edited.
        removeButton = Resources.createButton(Messages.getString(encodedStrings[0]), this);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.LINE_AXIS));
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        bottomPanel.add(Box.createHorizontalGlue());
        bottomPanel.add(cancelButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(removeButton);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(okButton);
        bottomPanel.add(Box.createHorizontalGlue());

        Container container = getContentPane();
        container.add(contentPanel, encodedStrings[4]);
        container.add(bottomPanel, encodedStrings[6]);

        // Enter triggers Cancel, not OK.
        getRootPane().setDefaultButton(cancelButton);
    }

    /**
     * The combo box and its renderer get the same fixed 50x20 size, so the box cannot grow in the
     * BoxLayout row. The box is filled by loadIcons.
     */
    private static void createIconCombo() {
        iconBox = new JComboBox();
        Dimension dimension = new Dimension(50, 20);
        iconBox.setSize(dimension);
        iconBox.setPreferredSize(dimension);
        iconBox.setMaximumSize(dimension);
        IconListRenderer renderer = new IconListRenderer();
        renderer.setMaximumSize(dimension);
        renderer.setSize(dimension);
        renderer.setPreferredSize(dimension);
        iconBox.setRenderer(renderer);
        loadIcons();
    }


    /**
     * Each image path is the settings directory joined directly to the file name, with no
     * separator added. The combo items are the name strings themselves, so getSelectedIconName
     * returns a file name. When DrawingBuffer.skipFlag is nonzero, only the first icon is loaded.
     */
    private static void loadIcons() {
        int skip = DrawingBuffer.skipFlag;
        String dir = Resources.getSettingsDir();
        icons = new ImageIcon[iconNames.length];
        int index = 0;
        for (String icon : iconNames) {
            icons[index++] = new ImageIcon(dir + icon);
            iconBox.addItem(icon);

            if (skip != 0) break;
        }
    }

    /**
     * The command is matched against the same message texts used for the button labels. When
     * skipFlag is zero, OK and Cancel hide the dialog and return at once. Otherwise they fall
     * through to the later checks. An unmatched command still hides the dialog and leaves result
     * unchanged.
     */
    public void actionPerformed(ActionEvent event) {
        int skip = DrawingBuffer.skipFlag;
        String command = event.getActionCommand();
        if (command.equals(Messages.getString(encodedStrings[2]))) {
            result = 2;

            if (skip == 0) {
                setVisible(false);
                return;
            }

        }
        if (command.equals(Messages.getString(encodedStrings[1]))) {
            result = 1;

            if (skip == 0) {
                setVisible(false);
                return;
            }

        }
        if (command.equals(Messages.getString(encodedStrings[0])))
            result = 3;

        setVisible(false);
    }


    /**
     * The dialog is modal, so this call returns only after a button or the window close hides it.
     */
    public static void show(FilterObserver source, Annotation annotation) {
        if (instance == null)
            instance = new AnnotationDialog();

        instance.setSource(source);
        instance.setAnnotation(annotation);
        Frame frame = JOptionPane.getFrameForComponent(App.window);
        instance.setLocationRelativeTo(frame);
        instance.setVisible(true);
    }

    private void setSource(FilterObserver source) {
        this.source = source;
    }

    /**
     * A null annotation means a new one: it gets the first title, the first icon, an empty note
     * and a disabled Remove button. An existing annotation selects the item whose name matches
     * exactly; if none matches, the previous selection stays. Its note is also loaded and Remove
     * is enabled. When skipFlag is nonzero, the loop checks only the first item and the method
     * then goes on into the reset below.
     */
    private void setAnnotation(Annotation annotation) {
        int skip = DrawingBuffer.skipFlag;
        this.annotation = annotation;

        setTitle((annotation == null) ? Messages.getString(encodedStrings[8]) : Messages.getString(encodedStrings[9]));

        if (annotation != null) {
            for (int i = 0; i < iconBox.getItemCount(); i++) {
                if (iconBox.getItemAt(i).equals(annotation.getIconName()))
                    iconBox.setSelectedIndex(i);

                if (skip != 0) {
                    break;
                }
            }
            noteArea.setText(annotation.getNote());
            removeButton.setEnabled(true);

            if (skip == 0) return;
        }
        iconBox.setSelectedIndex(0);
        noteArea.setText("");
        removeButton.setEnabled(false);
    }

    /**
     * Returns 0 for a new annotation. Calling it before show throws a NullPointerException,
     * because instance is still null.
     */
    public static long getAnnotationTime() {
        return instance.annotation == null ? 0L : instance.annotation.getTime();
    }

    public static String getSelectedIconName() {
        return iconBox.getSelectedItem().toString();
    }

    public static String getNote() {
        return noteArea.getText();
    }


    /**
     * Creates the combo box and images on first use, then compares names ignoring case. This
     * differs from the case-sensitive match in setAnnotation. Returns null when no name matches.
     */
    public static ImageIcon getIcon(String name) {
        int skip = DrawingBuffer.skipFlag;
        if (icons == null)
            createIconCombo();

        int index = 0;
        for (String fname : iconNames) {
            if (fname.equalsIgnoreCase(name)) return icons[index];

            index++;
            if (skip != 0) break;
        }

        return null;
    }


    /**
     * Returns the shared array itself, not a copy.
     */
    static ImageIcon[] getIcons() {
        return icons;
    }

    static JComboBox getIconBox() {
        return iconBox;
    }

    // First stage of the embedded string decoding: single-character strings get their only char XORed.
    private static char[] toXorChars(String encoded) {
        char[] b = encoded.toCharArray();
        if (b.length == 1) {
            b[0] ^= 0x6b;
        }
        return b;
    }

    // Second stage: XOR each char with a five-entry key cycle.
    private static String decodeString(char[] dst) {
        for (int i = 0; i < dst.length; i++) {
            final char c = dst[i];
            switch (i % 5) {
                default:
                    dst[i] = (char) (c ^ 0x6b);
                    break;
                case 1:
                    dst[i] = (char) (c ^ 0x4d);
                    break;
                case 2:
                    dst[i] = (char) (c ^ 0x75);
                    break;
                case 3:
                    dst[i] = (char) (c ^ 0x15);
                    break;
                case 0:
                    dst[i] = (char) (c ^ 0x6E);
                    break;
            }
        }
        // Interning makes identical decoded texts share one String instance.
        return new String(dst).intern();
    }

}
