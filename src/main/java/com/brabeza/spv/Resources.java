/*
 * Supplies the shared static helpers of a Swing application: pixel sizing through a global scale
 * factor, file and directory paths assembled from an index-addressed string table, lookup of the
 * configuration and key files, opening a file through one of several operating-system routes,
 * license checking, and look-and-feel, locale and font setup. The string table and configDir are
 * built once at class initialization by passing each entry through toXorChars and then
 * decodeString, and every other method reads entries by index. Class-wide state (scale,
 * customFont, supportedLocales, disabledItems, readOnly, debugMode) is shared by all callers.
 * initLookAndFeel must run before isSupportedLocale can return true and before the 1.2 scale takes
 * effect, and applyFonts must run before getFont returns anything but null. Many branches test
 * Constants.controlFlag: with it at 0 the first matching case returns or leaves its block, and
 * otherwise later cases are also tried.
 */
package com.brabeza.spv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.ExportException;
import com.brabeza.Preferences;
import com.brabeza.daterange.BaseItem;
import com.brabeza.daterange.DescriptionItem;
import com.brabeza.daterange.Settings;
import com.brabeza.daterange.StatusBar;

/**
 * Only loadState is an instance method, serving as the listener callback; all other members are
 * static, so one preferences load changes what every caller of isItemEnabled and isRestricted
 * sees.
 */
public class Resources implements PreferencesListener {

    public static final Color lightGrayColor = Color.lightGray;
    public static final Color blueColor = Color.blue;

    /**
     * Stays null until applyFonts assigns it, so getFont returns null before that.
     */
    private static Font customFont = null;
    /**
     * Multiplier for pixel sizes; initLookAndFeel raises it to 1.2 when the platform flag is
     * non-zero, and otherwise it stays 1.0.
     */
    private static float scale = 1.0f;

    public static float getScale() {
        return scale;
    }

    protected static void setScale(float scale) {
        Resources.scale = scale;
    }

    /**
     * With scale at 1.2, scaled(10) gives 12.0, which verticalGap truncates to a 12-pixel strut.
     */
    public static float scaled(float originalValue) {
        return originalValue * scale;
    }

    /**
     * Drops the last path segment by cutting at the last separator. With no separator, lastIndex
     * is -1 and substring throws, and a null path also throws; both are caught and give "".
     */
    public static String withTrailingSeparator(String path, boolean trailing) {
        try {
            int lastIndex = path.lastIndexOf(Constants.SEPARATOR);
            return path.substring(0, lastIndex) + (trailing ? Constants.SEPARATOR : "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFileBaseName(String path) {
        int i = Constants.controlFlag;
        // Without any separator in the path, the method returns "" rather than the whole string.
        int beginIndex = path.lastIndexOf(Constants.SEPARATOR);
        if (beginIndex > -1) {
            String baseName = path.substring(beginIndex + 1, path.length());
            while (baseName.endsWith("")) {
                baseName = baseName.substring(0, baseName.length() - 1);
                if (i != 0) {
                    break;
                }
            }
            return baseName;
        }
        return "";
    }

    /**
     * The action command is set to the caption so that one listener shared by several buttons can
     * tell them apart through getActionCommand.
     */
    public static JButton createButton(String caption, ActionListener listener) {
        JButton button = new JButton(caption);
        button.setActionCommand(caption);
        button.addActionListener(listener);
        return button;
    }

    /**
     * Uses a fixed 5 pixels that, unlike verticalGap, is not passed through scaled.
     */
    public static Component horizontalGap() {
        return horizontalStrut(5);
    }

    public static Component horizontalStrut(int width) {
        // A rigid area with zero height takes up only width, so in a horizontal box it acts as
        // fixed spacing.
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component verticalGap() {
        return verticalStrut((int) scaled(10));
    }

    public static Component verticalStrut(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /**
     * Built during class initialization ahead of the strings table; it uses only the two helper
     * methods and does not read that table.
     */
    private static final String configDir = decodeString(toXorChars("")) + Constants.SEPARATOR;
    /**
     * initLookAndFeel appends six locales on every call, so repeated calls add duplicate entries;
     * contains still answers correctly.
     */
    private static Vector<Locale> supportedLocales = new Vector<>();

    /**
     * loadState replaces this list with the one taken from the preferences; isItemEnabled checks
     * membership in it.
     */
    private static ArrayList<Integer> disabledItems = new ArrayList<Integer>();
    private static boolean readOnly = false;

    /**
     * Paths are joined by plain concatenation, so the install directory and table entries must
     * already carry any separators needed between them.
     */
    public static String getDataDir() {
        return App.getInstallDir() + strings[1];
    }

    public static String getSettingsDir() {
        return getDataDir() + strings[37];
    }

    public static String getRootDir() {
        return App.getInstallDir() + strings[0];
    }

    /**
     * The sub-directory is chosen from the default locale: a first-language match selects entry
     * 38, a second-language match entry 44, a third-language match entry 40, and any other locale
     * keeps entry 41.
     */
    public static String getLocaleBundlePath() {
        int i = Constants.controlFlag;
        String nl = getProperty(strings[43]);
        String localeSubdir = strings[41];
        Locale currentLocale = Locale.getDefault();
        // When controlFlag is 0, the first match leaves the block. Otherwise later checks still
        // run and can overwrite an earlier choice.
        selection:
        {
            if (currentLocale.equals(Locales.FIRST_LANGUAGE) || currentLocale.equals(Locales.FIRST_LANGUAGE_VARIANT)
                    || currentLocale.equals(Locales.FIRST_LANGUAGE_OTHER_VARIANT)) {
                localeSubdir = strings[38];
                if (i == 0) {
                    break selection;
                }
            }
            if (currentLocale.equals(Locales.SECOND_LANGUAGE) || currentLocale.equals(Locales.SECOND_LANGUAGE_VARIANT)) {
                localeSubdir = strings[44];
                if (i == 0) {
                    break selection;
                }
            }
            if (currentLocale.equals(Locales.THIRD_LANGUAGE)) {
                localeSubdir = strings[40];
            }
        }
        // A separator is added after the property value only when the value lacks one, so a value
        // with or without a trailing separator yields the same path.
        return strings[42] + nl + (nl.endsWith(Constants.SEPARATOR) ? "" : Constants.SEPARATOR)
                + configDir + localeSubdir
                + Constants.SEPARATOR + strings[39] + Constants.SEPARATOR;
    }

    /**
     * The settings directory is tried first and the root directory second. An info dialog names
     * the source that was used.
     */
    public static String resolveConfigFile() {
        String firstConfig = Settings.settingsDir() + strings[35];
        File cfgFile1 = new File(firstConfig);
        if (cfgFile1.exists()) {
            Dialogs.info(strings[32]);
            return cfgFile1.getPath();
        }

        String secondConfig = getRootDir() + strings[35];
        File cfgFile2 = new File(secondConfig);
        // A missing second file is reported but its path is still returned, so callers must test
        // existence themselves, as checkLicense does through LicenseFile.exists.
        if (!cfgFile2.exists()) {
            Dialogs.error(strings[34] + secondConfig);
            if (Constants.controlFlag == 0) {
                return secondConfig;
            }
        }

        Dialogs.info(strings[33]);
        return secondConfig;
    }

    public static String getKeyFilePath() {
        return getRootDir() + strings[31];
    }

    /**
     * Opens the file only to prove it can be read, then closes it at once. A missing file or any
     * other exception gives false.
     */
    public static boolean isKeyFileReadable() {
        try {
            (new FileReader(getKeyFilePath())).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isItemEnabled(int index) {
        // The int is boxed to an Integer, so contains compares item numbers by value rather than
        // treating the argument as a list position.
        return !disabledItems.contains(index);
    }

    public static boolean isRestricted() {
        return readOnly;
    }

    public void loadState(Preferences prefs) {
        // Resets to the defaults first, so a null preferences object leaves every item enabled and
        // the restriction off.
        disabledItems.clear();
        readOnly = false;
        if (prefs != null) {
            disabledItems = prefs.getDisabledItems();
            readOnly = prefs.isReadOnly();
        }
    }

    /**
     * Shows a save dialog that starts in the last remembered location, stores the chosen path
     * under table key 30, appends the filter's extension when it is absent, and exports through
     * the current preferences. On success it reports the path in the status bar; on an export
     * error it shows a message. setExported(true) runs in both cases whenever preferences exist.
     */
    public static void exportFile() {
        int i = Constants.controlFlag;
        JFileChooser chooser = new JFileChooser();
        BaseItem filter = new DescriptionItem();
        String path = Settings.getSetting(strings[30]);
        if (path != null && path.length() > 0) {
            // The stored value is a file path. JFileChooser uses the parent directory when it is
            // given a file rather than a directory.
            chooser.setCurrentDirectory(new File(path));
        }
        chooser.setFileFilter(filter);
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            path = chooser.getSelectedFile().getAbsolutePath();
            // The selected path is remembered before the extension is added, so the stored value
            // is the name as typed.
            Settings.setSetting(strings[30], chooser.getSelectedFile().getPath());
            if (i != 0) {
                return;
            }
            if (!filter.hasExtension(path)) {
                // A chosen name such as "report" without the filter's extension gets that
                // extension appended.
                path += filter.getExtension();
            }
            if (App.getPreferences() != null) {
                App.prepareExport();
                try {
                    App.prepareExport();
                    App.getPreferences().exportTo(path);
                    StatusBar.setStatus(Constants.localize(strings[29]) + path);
                } catch (ExportException ex) {
                    Dialogs.showMessage(30, Constants.localize(strings[28]));
                }
                App.setExported(true);
            }
        }
    }

    /**
     * Copies the value one character at a time and replaces each space with table entry 36. For
     * example, "a b" becomes "a", entry 36, then "b", and an empty value gives an empty result.
     * When controlFlag is non-zero, the value is returned unchanged at the first character.
     */
    public static String encodeSpaces(String value) {
        int i = Constants.controlFlag;
        StringBuffer buf = new StringBuffer();
        int len = value.length();
        int idx = 0;
        while (idx < len) {
            if (i != 0) {
                return value;
            }
            char c = value.charAt(idx);
            if (c == ' ') {
                buf.append(strings[36]);
                if (i != 0) {
                    buf.append(c);
                }
            } else {
                buf.append(c);
            }
            ++idx;
            if (i != 0) {
                return buf.toString();
            }
        }
        return buf.toString();
    }

    /**
     * Chooses the route by the prefix of a system property. The first prefix loads a class by name
     * and calls its one-String static method reflectively, with a null receiver. The second runs a
     * fixed command with the file name appended. Failing those, the method probes six candidate
     * programs and starts the first one found.
     */
    public static boolean openFile(String filename) {
        int i = Constants.controlFlag;
        String OS = getProperty(strings[10]);

        try {
            if (OS.startsWith(strings[15])) {
                Class<?> osfh = Class.forName(strings[20]);
                Class<?>[] fileParam = new Class[]{String.class};
                Method openFile = osfh.getDeclaredMethod(strings[22], fileParam);
                Object[] params = new String[]{filename};
                openFile.invoke(null, params);
                if (i == 0) {
                    return true;
                }
            }
            if (OS.startsWith(strings[26])) {
                // the opener's words, then the file name whole (it may hold spaces)
                ArrayList<Object> command = Collections.list(new StringTokenizer(strings[23]));
                command.add(filename);
                // Passing an argument array instead of one command line keeps a file name
                // containing spaces as a single argument.
                Runtime.getRuntime().exec(command.toArray(new String[0]));
                if (i == 0) {
                    return true;
                }
            }
            String[] test = new String[]{strings[27], strings[19], strings[16], strings[14], strings[13], strings[18]};
            String browser = null;
            for (int n = 0; n < test.length; ++n) {
                if (i != 0) {
                    break;
                }
                // Each candidate is tested by running the probe command and waiting for its exit
                // status. Status 0 marks the program as present. The null check stops any further
                // probes from running once a program has been found.
                if (browser == null && Runtime.getRuntime().exec(new String[]{strings[25], test[n]}).waitFor() == 0) {
                    browser = test[n];
                }
                if (i != 0) {
                    break;
                }
            }
            if (browser == null) {
                throw new Exception(strings[24]);
            }
            // Returns true as soon as the process has been started, without waiting for it or
            // checking its outcome.
            Runtime.getRuntime().exec(new String[]{browser, filename});
            return true;
        } catch (Exception ex) {
            // Any failure on any route, including a missing program, is shown twice (as a warning
            // and then as an error with the exception message) and yields false.
            Dialogs.showWarning(20, strings[21]);
            Dialogs.error(Constants.localize(strings[21]) + strings[17] + ex.getMessage());
            return false;
        }
    }

    /**
     * Checks in this order: format flag (code 4), missing file (code 1), then validity (code 2
     * when invalid), expiry (code 3) and blocking (code 7). A valid, unexpired, unblocked license
     * returns true. Each failure returns false at once when isAccessible is false; otherwise it
     * returns the result of the dialog shown for its code.
     */
    static boolean checkLicense(boolean fmt, int dlgCaption, boolean isAccessible) {
        int i = Constants.controlFlag;
        String sl;
        int code = -1;
        if (fmt) {
            code = 4;
            if (i == 0) {
                return isAccessible && LicenseDialog.showError(code);
            }
        }
        // resolveConfigFile is called again for the read below, and each call shows its own
        // dialogs.
        if (!LicenseFile.exists(resolveConfigFile())) {
            code = 1;
            if (i == 0) {
                return isAccessible && LicenseDialog.showError(code);
            }
        }
        try {
            sl = LicenseFile.read(resolveConfigFile());
        } catch (Exception e) {
            // A read failure gives an empty text, which is then judged by isValid like any other
            // content.
            sl = "";
        }
        if (LicenseFile.isValid(sl, dlgCaption)) {
            if (LicenseFile.isExpired(sl)) {
                code = 3;
                if (i == 0) {
                    return isAccessible && LicenseDialog.showError(code);
                }
            }
            if (!LicenseFile.isBlocked(sl)) {
                return true;
            }
            code = 7;
            if (i != 0) {
                return true;
            }
        } else {
            code = 2;
        }
        return isAccessible && LicenseDialog.showError(code);
    }

    public static int getPlatformFlag() {
        // Gives 0 when the property named by entry 100 is an empty string, and 1 otherwise;
        // initLookAndFeel uses this value to decide between the locale setup and the 1.2 scale.
        return getProperty(strings[100]).equals("") ? 0 : 1;
    }

    /**
     * @return the system property, or a blank for a blank key
     */
    public static String getProperty(String key) {
        return key.isEmpty() ? "" : System.getProperty(key);
    }

    public static boolean isWindowsOs() {
        // The property is lowercased before the prefix test, so entry 9 must be written in
        // lowercase to match.
        return getProperty(strings[10]).toLowerCase().startsWith(strings[9]);
    }

    public static boolean isSystemLookAndFeel() {
        // Requires both the platform test and an installed look-and-feel whose class name equals
        // the system one.
        return isWindowsOs() && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
    }

    static String readLocaleFile() {
        // A single read of at most 80 characters is taken and trimmed. A failure to open or read
        // gives "", and a read at end of file (-1) is clamped to 0, which also gives "".
        char[] buf = new char[80];
        int nRead;
        try (FileReader fr = new FileReader(strings[11])) {
            nRead = fr.read(buf);
        } catch (Exception exc) {
            return "";
        }
        return new String(buf, 0, Math.max(nRead, 0)).trim();
    }

    /** Apply Look&Feel settings */
    static void initLookAndFeel() {
        // Sets an optional property, then either installs the application's look-and-feel and sets
        // the default locale from the locale file, or raises the scale. It then records the
        // supported locales and, on the matching platform, sets a second optional property.
        int i = Constants.controlFlag;
        if (!strings[7].isEmpty()) System.setProperty(strings[7], strings[3]);
        setup:
        {
            if (getPlatformFlag() == 0) {
                try {
                    UIManager.setLookAndFeel(App.getLookAndFeel());
                    String settingsLocale = readLocaleFile();
                    // Locale names are compared for exact equality through compareTo(...) == 0. A
                    // file that matches none of the three leaves the default locale as it was.
                    if (settingsLocale.compareTo(strings[6]) == 0) {
                        Locale.setDefault(Locales.FIRST_LANGUAGE);
                        if (i == 0) {
                            break setup;
                        }
                    }
                    if (settingsLocale.compareTo(strings[2]) == 0) {
                        Locale.setDefault(Locales.SECOND_LANGUAGE);
                        if (i == 0) {
                            break setup;
                        }
                    }
                    if (settingsLocale.compareTo(strings[5]) == 0) {
                        Locale.setDefault(Locales.THIRD_LANGUAGE);
                        if (i == 0) {
                            break setup;
                        }
                    }
                    Locale.setDefault(Locale.getDefault());
                    break setup;
                } catch (Exception exc) {
                    Dialogs.error(exc.getMessage());
                    if (i == 0) {
                        break setup;
                    }
                }
            }
            setScale(1.2f);
        }

        // Appended after the look-and-feel block, so isSupportedLocale returns false until this
        // method has run at least once.
        supportedLocales.add(Locales.FIRST_LANGUAGE_VARIANT);
        supportedLocales.add(Locales.FIRST_LANGUAGE);
        supportedLocales.add(Locales.FIRST_LANGUAGE_OTHER_VARIANT);
        supportedLocales.add(Locales.SECOND_LANGUAGE);
        supportedLocales.add(Locales.SECOND_LANGUAGE_VARIANT);
        supportedLocales.add(Locales.THIRD_LANGUAGE);

        if (isWindowsOs()) {
            if (!strings[4].isEmpty()) System.setProperty(strings[4], strings[8]);
        }
    }

    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }

    /**
     * Picks one font family for the whole interface from a per-locale candidate list, installs it
     * under many UIManager keys, sets it on the application window and records its name in
     * Preferences. The size is always taken from the base font and is not scaled.
     */
    static void applyFonts(App application) {
        int i = Constants.controlFlag;
        Locale currentLocale = Locale.getDefault();
        Font baseFont = (Font) UIManager.get(strings[52]);
        // a blank key gives no font: the window's own font stands in
        if (null == baseFont) baseFont = application.getContentPane().getFont();
        try {
            // Entry 96 is the initial choice and entry 54 the fallback if the constructor throws;
            // the loop below can still replace it with an installed candidate.
            customFont = new Font(strings[96], Font.PLAIN, baseFont.getSize());
        } catch (Exception ex) {
            customFont = new Font(strings[54], Font.PLAIN, baseFont.getSize());
        }

        // Installed families are listed by their US names, so candidate names must be given in
        // that form to be found.
        String[] availableFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(Locale.US);

        String[] bestFonts;
        selection:
        {
            if (currentLocale.equals(Locales.FIRST_SCRIPT) || currentLocale.equals(Locales.FIRST_SCRIPT_VARIANT)) {
                bestFonts = new String[]{strings[96], strings[86], strings[73], strings[64]};
                if (i == 0) {
                    break selection;
                }
            }
            if (currentLocale.equals(Locales.SECOND_SCRIPT) || currentLocale.equals(Locales.SECOND_SCRIPT_VARIANT)
                    || currentLocale.equals(Locales.SECOND_SCRIPT_OTHER_VARIANT)) {
                bestFonts = new String[]{strings[96], strings[68], strings[91], strings[50]};
                if (i == 0) {
                    break selection;
                }
            }
            if (currentLocale.equals(Locales.THIRD_SCRIPT) || currentLocale.equals(Locales.THIRD_SCRIPT_VARIANT)) {
                bestFonts = new String[]{strings[96], strings[89], strings[48], strings[87]};
                if (i == 0) {
                    break selection;
                }
            }
            if (currentLocale.equals(Locales.FOURTH_SCRIPT) || currentLocale.equals(Locales.FOURTH_SCRIPT_VARIANT)) {
                bestFonts = new String[]{strings[96], strings[72], strings[93], strings[56]};
                if (i != 0) {
                    bestFonts = new String[]{strings[96], strings[54]};
                }
            } else {
                bestFonts = new String[]{strings[96], strings[54]};
            }
        }

        fonts:
        {
            // The first candidate that is installed wins. Entry 96 heads every list, so when that
            // family is installed it is chosen for every locale.
            for (String f : bestFonts) {
                if (i != 0) {
                    break fonts;
                }
                if (Constants.indexOf(availableFonts, f) > -1) {
                    customFont = new Font(f, Font.PLAIN, baseFont.getSize());
                    if (i == 0) {
                        break;
                    }
                }
            }
            // The same font object goes under every key. Components created after this call pick
            // it up, while components that already exist keep their fonts until their UI is
            // updated.
            UIManager.put(strings[62], customFont);
            UIManager.put(strings[75], customFont);
            UIManager.put(strings[84], customFont);
            UIManager.put(strings[52], customFont);
            UIManager.put(strings[99], customFont);
            UIManager.put(strings[61], customFont);
            UIManager.put(strings[53], customFont);
            UIManager.put(strings[69], customFont);
            UIManager.put(strings[67], customFont);
            UIManager.put(strings[92], customFont);
            UIManager.put(strings[49], customFont);
            UIManager.put(strings[82], customFont);
            UIManager.put(strings[76], customFont);
            UIManager.put(strings[70], customFont);
            UIManager.put(strings[97], customFont);
            UIManager.put(strings[59], customFont);
            UIManager.put(strings[66], customFont);
            UIManager.put(strings[47], customFont);
            UIManager.put(strings[85], customFont);
            UIManager.put(strings[65], customFont);
            UIManager.put(strings[77], customFont);
            UIManager.put(strings[79], customFont);
            UIManager.put(strings[58], customFont);
            UIManager.put(strings[90], customFont);
            UIManager.put(strings[55], customFont);
            UIManager.put(strings[63], customFont);
            UIManager.put(strings[51], customFont);
            UIManager.put(strings[80], customFont);
            UIManager.put(strings[95], customFont);
            UIManager.put(strings[71], customFont);
            UIManager.put(strings[81], customFont);
            UIManager.put(strings[88], customFont);
            UIManager.put(strings[74], customFont);
            UIManager.put(strings[83], customFont);
            UIManager.put(strings[60], customFont);
            UIManager.put(strings[78], customFont);
            UIManager.put(strings[57], customFont);
            UIManager.put(strings[98], customFont);
            UIManager.put(strings[94], customFont);
        }

        application.setFont(customFont);
        customFont = customFont;
        // The name of the font actually chosen is stored, so later preference handling sees the
        // result of the candidate search.
        Preferences.setFontName(customFont.getName());
    }

    public static Font getFont() {
        return customFont;
    }

    private static boolean debugMode = false;

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Shows one of two messages, chosen by the new value, whenever the flag is set, even when the
     * value does not change.
     */
    public static void setDebugMode(boolean value) {
        debugMode = value;
        Dialogs.showMessage(10, debugMode ? strings[46] : strings[45]);
    }

    public static boolean confirm(String caption, String title) {
        // Only an explicit Yes returns true; No or closing the dialog returns false. The dialog is
        // placed relative to App.window.
        return JOptionPane.showOptionDialog(App.window, caption, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.YES_OPTION;
    }

    public static Image getAppIcon() {
        // The icon file name from entry 12 is appended to the data directory.
        return new ImageIcon(getDataDir() + strings[12]).getImage();
    }

    /**
     * Entries are looked up only by index, and each one is produced once at class initialization.
     * Inserting or removing an entry shifts every later index that the methods above rely on.
     */
    private static final String[] strings = new String[]{
            decodeString(toXorChars("")), // 0
            decodeString(toXorChars("")), // 1
            decodeString(toXorChars("")), // 2
            decodeString(toXorChars("")), // 3
            decodeString(toXorChars("")), // 4
            decodeString(toXorChars("")), // 5
            decodeString(toXorChars("")), // 6
            decodeString(toXorChars("")), // 7
            decodeString(toXorChars("")), // 8
            decodeString(toXorChars("")), // 9
            decodeString(toXorChars("")), // 10
            decodeString(toXorChars("")), // 11
            decodeString(toXorChars("")), // 12
            decodeString(toXorChars("")), // 13
            decodeString(toXorChars("")), // 14
            decodeString(toXorChars("")), // 15
            decodeString(toXorChars("")), // 16
            decodeString(toXorChars("")), // 17
            decodeString(toXorChars("")), // 18
            decodeString(toXorChars("")), // 19
            decodeString(toXorChars("")), // 20
            decodeString(toXorChars("")), // 21
            decodeString(toXorChars("")), // 22
            decodeString(toXorChars("")), // 23
            decodeString(toXorChars("")), // 24
            decodeString(toXorChars("")), // 25
            decodeString(toXorChars("")), // 26
            decodeString(toXorChars("")), // 27
            decodeString(toXorChars("")), // 28
            decodeString(toXorChars("")), // 29
            decodeString(toXorChars("")), // 30
            decodeString(toXorChars("")), // 31
            decodeString(toXorChars("")), // 32
            decodeString(toXorChars("")), // 33
            decodeString(toXorChars("")), // 34
            decodeString(toXorChars("")), // 35
            decodeString(toXorChars("")), // 36
            decodeString(toXorChars("")), // 37
            decodeString(toXorChars("")), // 38
            decodeString(toXorChars("")), // 39
            decodeString(toXorChars("")), // 40
            decodeString(toXorChars("")), // 41
            decodeString(toXorChars("")), // 42
            decodeString(toXorChars("")), // 43
            decodeString(toXorChars("")), // 44
            decodeString(toXorChars("")), // 45
            decodeString(toXorChars("")), // 46
            decodeString(toXorChars("")), // 47
            decodeString(toXorChars("")), // 48
            decodeString(toXorChars("")), // 49
            decodeString(toXorChars("")), // 50
            decodeString(toXorChars("")), // 51
            decodeString(toXorChars("")), // 52
            decodeString(toXorChars("")), // 53
            decodeString(toXorChars("")), // 54
            decodeString(toXorChars("")), // 55
            decodeString(toXorChars("")), // 56
            decodeString(toXorChars("")), // 57
            decodeString(toXorChars("")), // 58
            decodeString(toXorChars("")), // 59
            decodeString(toXorChars("")), // 60
            decodeString(toXorChars("")), // 61
            decodeString(toXorChars("")), // 62
            decodeString(toXorChars("")), // 63
            decodeString(toXorChars("")), // 64
            decodeString(toXorChars("")), // 65
            decodeString(toXorChars("")), // 66
            decodeString(toXorChars("")), // 67
            decodeString(toXorChars("")), // 68
            decodeString(toXorChars("")), // 69
            decodeString(toXorChars("")), // 70
            decodeString(toXorChars("")), // 71
            decodeString(toXorChars("")), // 72
            decodeString(toXorChars("")), // 73
            decodeString(toXorChars("")), // 74
            decodeString(toXorChars("")), // 75
            decodeString(toXorChars("")), // 76
            decodeString(toXorChars("")), // 77
            decodeString(toXorChars("")), // 78
            decodeString(toXorChars("")), // 79
            decodeString(toXorChars("")), // 80
            decodeString(toXorChars("")), // 81
            decodeString(toXorChars("")), // 82
            decodeString(toXorChars("")), // 83
            decodeString(toXorChars("")), // 84
            decodeString(toXorChars("")), // 85
            decodeString(toXorChars("")), // 86
            decodeString(toXorChars("")), // 87
            decodeString(toXorChars("")), // 88
            decodeString(toXorChars("")), // 89
            decodeString(toXorChars("")), // 90
            decodeString(toXorChars("")), // 91
            decodeString(toXorChars("")), // 92
            decodeString(toXorChars("")), // 93
            decodeString(toXorChars("")), // 94
            decodeString(toXorChars("")), // 95
            decodeString(toXorChars("")), // 96
            decodeString(toXorChars("")), // 97
            decodeString(toXorChars("")), // 98
            decodeString(toXorChars("")), // 99
            decodeString(toXorChars("")), // 100
    };

    // A single character gets an extra mask on its first char; longer input is returned as is
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // Only a one-character input reaches this step, so its single character is masked here and
        // then masked again by decodeString at position 0.
        chars[0] ^= 0x55;
        return chars;
    }

    // XOR every character with a repeating five-value key
    private static String decodeString(char[] chars) {
        // XORs each character in place with a key chosen by its position modulo 5; position 7, for
        // example, uses the key for case 2. The passed array is changed, and since XOR undoes
        // itself, a second pass with the same keys restores the original characters.
        int i = 0;
        int l = chars.length;
        while (i < l) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 0x74;
                    break;
                case 1:
                    key = 0x5d;
                    break;
                case 2:
                    key = 0x54;
                    break;
                case 3:
                    key = 0x1c;
                    break;
                default:
                    key = 0x55;
                    break;
            }

            chars[i] ^= key;
            ++i;
        }
        // Interning makes equal results share one String instance.
        return (new String(chars)).intern();
    }
}
