/*
 * Keeps named settings in a Properties file chosen per profile. Reads check the key against a
 * fixed known set, load the file lazily on first use and fill any absent key with its default;
 * writes load first if needed, store the value, notify listeners and save the whole file.
 * Listeners are either global or registered for one key, and suppressNotify silences both kinds.
 */
package com.brabeza.daterange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import com.brabeza.spv.Constants;
import com.brabeza.spv.Dialogs;
import com.brabeza.spv.Resources;

public class Settings {

	/**
	 * Decoded at class load; all other code refers to entries only by index, so inserting or
	 * reordering entries changes which key or default each use gets.
	 */
	private static final String[] strings = {
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
	};

	/**
	 * Null until the first read; readSetting creates it and loads the file, and all later reads
	 * and writes share it.
	 */
	private static Properties properties = null;
	/**
	 * Makes setSetting show the save-failure warning once per run.
	 */
	private static boolean warnedWrite = false;
	/**
	 * Base name of the fallback settings file in the default directory.
	 */
	private static String profileName = decode(prepare(""));
	private static String fileSuffix = decode(prepare(""));
	public static final String fileSeparator = Resources.getProperty(decode(prepare("")));

	/**
	 * Four entries, each also accepted by isKnownKey.
	 */
	public static final String[] DEFAULT_KEYS = new String[] {
			strings[79],
			strings[70],
			strings[80],
			strings[81]
	};

	public static final String pathKey = Constants.getString(
			decode(prepare("")));
	public static final String nameKey = Constants.getString(
			decode(prepare("")));
	public static final String versionKey = Constants.getString(
			decode(prepare("")));
	public static final String ZERO = Integer.toString(0);

	/**
	 * When true, notifyListeners calls no listener at all, global or per key.
	 */
	public static boolean suppressNotify;

	/**
	 * A null key registers a listener called for every setting; any other key gets its own list,
	 * created on first use.
	 */
	public static void addListener(String key, SettingsListener l) {
		getListeners(key, true).add(l);
	}

	private static final Vector<SettingsListener> listeners = new Vector<SettingsListener>();
	private static final Map<String, Vector<SettingsListener>> listenersByName = new HashMap<String, Vector<SettingsListener>>();

	/**
	 * With create false an unregistered key yields null, which notifyListeners checks for.
	 */
	private static Vector<SettingsListener> getListeners(String key,
			boolean create) {
		if (null == key) {
			return listeners;
		}
		else {
			Vector<SettingsListener> v = listenersByName.get(key);
			if (null == v && create) {
				v = new Vector<SettingsListener>();
				listenersByName.put(key, v);
			}
			return v;
		}
	}

	private static void notifyListeners(String key, String value,
			String oldValue) {
		// Read once, so a listener changing suppressNotify during this round does not affect it;
		// global listeners run before per-key ones.
		boolean suppress = suppressNotify;
		for (SettingsListener l : Settings.listeners) {
			if (suppress)
				break;
			l.onSettingChanged(key, value, oldValue);
		}

		Vector<SettingsListener> namedListeners = getListeners(key, false);
		if (null != namedListeners) {
			for (SettingsListener l : namedListeners) {
				if (suppress)
					return;
				l.onSettingChanged(key, value, oldValue);
			}
		}

	}

	/**
	 * Any failure, such as an unknown key or a null key making equals throw, shows an error naming
	 * the key and returns an empty string.
	 */
	public static String getSetting(String key) {
		try {
			return readSetting(key);
		}
		catch (Exception e) {
			Dialogs.showError(Constants.getString(strings[7])
					+ strings[8] + key);
		}

		return "";
	}

	/**
	 * An IOException can come only from saving, after the value is already in memory and listeners
	 * were told, so the change stays in effect for this run even though the file was not written.
	 */
	public static void setSetting(String key, String value) {
		try {
			writeSetting(key, value);
		}
		catch (java.io.IOException e) {
			if (!warnedWrite) {
				Dialogs
						.showWarning(Constants.getString(strings[66]));
				warnedWrite = true;
			}
		}
		catch (Exception e) {
			Dialogs.showError(Constants.getString(strings[7])
					+ strings[8] + key);

		}
	}

	/**
	 * Example: the first read of strings[25] with no settings file leaves properties empty, so
	 * loadDefault stores ZERO and "0" is returned; that stored default is also written by the next
	 * save.
	 */
	private static String readSetting(String key) throws Exception {
		if (false == isKnownKey(key)) {
			StringBuffer b = new StringBuffer(Constants
					.getString(strings[6]));
			b.append(key);
			throw new Exception(b.toString());
		}

		// A missing or unreadable file is tolerated: properties then starts empty and every key
		// falls back to its default.
		if (properties == null) {
			properties = new Properties();
			try {
				loadFile();
			}
			catch (IOException e) {
				// allowed
			}
		}

		if (false == properties.containsKey(key)) loadDefault(key);

		return properties.getProperty(key);
	}

	private static void writeSetting(String key, String value) throws Exception {
		if (false == isKnownKey(key)) {
			throw new Exception(Constants.getString(strings[6]));
		}

		// Loading through readSetting also stores this key's default, so on first access oldValue
		// is that default; once properties exists, a key never read before gives a null oldValue.
		if (properties == null) readSetting(key);
		String oldValue = properties.getProperty(key);
		properties.setProperty(key, value);

		notifyListeners(key, value, oldValue);

		saveFile();
	}

	/**
	 * Membership test against a fixed list of table entries; a null key makes equals throw.
	 */
	private static boolean isKnownKey(String key) {
		return (key.equals(strings[73]) || key.equals(strings[76])
				|| key.equals(strings[69]) || key.equals(strings[25])
				|| key.equals(strings[48]) || key.equals(strings[58])
				|| key.equals(strings[37]) || key.equals(strings[71])
				|| key.equals(strings[68]) || key.equals(strings[72])
				|| key.equals(strings[67]) || key.equals(strings[78])
				|| key.equals(strings[16]) || key.equals(strings[54])
				|| key.equals(strings[43]) || key.equals(strings[35])
				|| key.equals(strings[21]) || key.equals(strings[50])
				|| key.equals(strings[15]) || key.equals(strings[47])
				|| key.equals(strings[40]) || key.equals(strings[30])
				|| key.equals(strings[79]) || key.equals(strings[70])
				|| key.equals(strings[80]) || key.equals(strings[81])
				|| key.equals(strings[18]) || key.equals(strings[39])
				|| key.equals(strings[14]) || key.equals(strings[24])
				|| key.equals(strings[11]) || key.equals(strings[65])
				|| key.equals(strings[61]) || key.equals(strings[53])
				|| key.equals(strings[49]) || key.equals(strings[31])
				|| key.equals(strings[38]) || key.equals(strings[60])
				|| key.equals(strings[12]) || key.equals(strings[34])
				|| key.equals(strings[56]) || key.equals(strings[17])
				|| key.equals(strings[55]) || key.equals(strings[51])
				|| key.equals(strings[59]) || key.equals(strings[33])
				|| key.equals(strings[13]) || key.equals(strings[77])
				|| key.equals(strings[32]) || key.equals(strings[75])
				|| key.equals(strings[74]) || key.equals(strings[46])
				|| key.equals(strings[23]) || key.equals(strings[22]) || key.equals(strings[52]));
	}

	/**
	 * Keys without a case of their own, including unknown ones, default to an empty string; some
	 * keys share a default, e.g. strings[53], [31] and [60] all give strings[63].
	 */
	public static String defaultValue(String key) {
		if (key.equals(strings[48]) || key.equals(strings[16])) {
			return "";
		}

		if (key.equals(strings[13])) return strings[20];

		if (key.equals(strings[46]))
			return "";

		if (key.equals(strings[25]))
			return ZERO;

		if (key.equals(strings[37]))
			return "";

		// The only default computed at call time, from DateFormats.
		if (key.equals(strings[58]))
			return DateFormats.defaultPattern(false);

		if (key.equals(strings[54]) || key.equals(strings[15])
				|| key.equals(strings[23]) || key.equals(strings[22]))
			return "";

		if (key.equals(strings[43]))
			return strings[19];

		if (key.equals(strings[50]))
			return nameKey;

		if (key.equals(strings[40]))
			return versionKey;

		if (key.equals(strings[35])
				|| key.equals(strings[21]))
			return "";

		if (key.equals(strings[30]))
			return pathKey;

		if (key.equals(strings[53]))
			return strings[63];

		if (key.equals(strings[49]))
			return strings[9];

		if (key.equals(strings[31]))
			return strings[63];

		if (key.equals(strings[38]))
			return strings[9];

		if (key.equals(strings[60]))
			return strings[63];

		if (key.equals(strings[12]))
			return strings[9];

		if (key.equals(strings[18]))
			return strings[29];

		if (key.equals(strings[39]))
			return strings[10];

		if (key.equals(strings[14]))
			return strings[36];

		if (key.equals(strings[24]))
			return strings[36];

		if (key.equals(strings[11]))
			return strings[44];

		if (key.equals(strings[65]))
			return strings[42];

		if (key.equals(strings[61]))
			return "";

		if (key.equals(strings[34]))
			return strings[28];

		if (key.equals(strings[56]))
			return strings[62];

		if (key.equals(strings[17]))
			return strings[41];

		if (key.equals(strings[55]))
			return strings[45];

		if (key.equals(strings[51]))
			return strings[57];

		if (key.equals(strings[59]))
			return strings[64];

		if (key.equals(strings[47]))
			return "";

		if (key.equals(strings[33]))
			return "";

		if (key.equals(strings[32]))
			return strings[27];

		if (key.equals(strings[52]))
			return strings[26];
		return "";
	}

	/**
	 * Requires properties to exist, as readSetting ensures before calling it.
	 */
	static void loadDefault(String key) {
		properties.setProperty(key, defaultValue(key));
	}

	private static void loadFile() throws IOException {
		// settingsPath(true) gives the profile file, the fallback default file, or an empty string
		// when neither exists.
		String file = settingsPath(true);
		File f = new File(file);
		// If that file is absent, a file at strings[2] is moved into its place before reading.
		if (false == f.exists()) {
			File tried = new File(strings[2]);
			if (true == tried.exists()) {
				tried.renameTo(f);
			}
		}

		// A missing file makes FileInputStream throw FileNotFoundException, which readSetting
		// ignores.
		try (FileInputStream is = new FileInputStream(file)) {
			properties.load(is);
		}
	}

	private static void saveFile() throws IOException {
		// Always the profile path, never the fallback, so settings loaded from the default file
		// are saved under the profile's own name.
		String file = settingsPath(false);
		try (FileOutputStream os = new FileOutputStream(file)) {
			properties.store(os, "");
		}
	}

	/**
	 * Unlike setSetting, warns on every failure and ignores warnedWrite.
	 */
	public static void saveSettings() {
		try {
			saveFile();
		}
		catch (IOException e) {
			Dialogs
					.showWarning(Constants.getString(strings[66]));
		}
	}

	/**
	 * Removes only space characters, e.g. "My Profile" becomes "MyProfile"; tabs and other
	 * whitespace stay.
	 */
	private static String stripSpaces(String in) {
		StringBuffer b = new StringBuffer();
		final int count = in.length();
		for (int i = 0; i < count; ++i) {
			final char ch = in.charAt(i);
			if (' ' != ch)
				b.append(ch);
		}
		
		return b.toString();
	}

	/**
	 * Builds directory plus space-stripped profile name plus fileSuffix; the name comes from a
	 * system property, keeping strings[5] if reading it throws, and the directory is strings[4]
	 * plus separator when settingsDir() returns empty.
	 */
	private static String settingsPath
			(final boolean ensureProfileExists) {
		
		String profileName = strings[5];
		try {
			profileName = System.getProperty(strings[3]);
		}
		catch (Exception e) {
		}
		final String settingsDir = settingsDir();

		String defaultDir = strings[4]
				+ Settings.fileSeparator;

		final String fileName = stripSpaces(profileName)
				+ fileSuffix;
		
		final String path = (settingsDir.equals("") ? defaultDir : settingsDir)
				+ fileName;

		final File f = new File(path);
		// Only loading asks for an existing file; saving takes the profile path even when that
		// file is new.
		if (ensureProfileExists && ! f.exists()) {
			// allow default file if present
			File fallback = new File(defaultDir + Settings.profileName + fileSuffix);
			return fallback.exists() ? fallback.getPath() : "";
		}

		return path;
	}

	/**
	 * Creates only the last directory level with mkdir; if that fails it returns an empty string,
	 * which settingsPath replaces with the default directory.
	 */
	public static String settingsDir() {
		final java.lang.String dir = Resources.getProperty(strings[0])
				+ fileSeparator + strings[1] + fileSeparator;

		final File f = new File(dir);
		if (!f.exists()) {
			if (f.mkdir()) {
				return dir;
			}

			return "";
		} else {
			return dir;
		}
	}

	// short strings get an extra mask on their first char
	private static char[] prepare(String s) {
		final char[] chars = s.toCharArray();
		// A one-char string's only char is XORed twice, here with 6 and in decode with 60, a net
		// mask of 6 ^ 60 = 58.
		if (chars.length == 1) chars[0] ^= 6;
		return chars;
	}

	// strings are stored masked; this restores them
	private static String decode(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			final int mask;
			// Masks cycle by index modulo 5 through 60, 39, 5, 69, 6, e.g. index 7 uses 7 % 5 = 2,
			// mask 5; the array is changed in place and the result interned.
			switch (i % 5) {
			case 0:
				mask = 60;
				break;
			case 1:
				mask = 39;
				break;
			case 2:
				mask = 5;
				break;
			case 3:
				mask = 69;
				break;
			default:
				mask = 6;
				break;
			}
			chars[i] ^= mask;
			++i;
		}
		return new String(chars).intern();
	}

}
