/*
 * Shows a Swing window for paper size, orientation, scaling, margins and print options, keeps
 * those values in fields (paper sizes and margins in points) and stores them through Settings.
 * loadSettings refreshes the shared paper size list from an XML file and reads every value from
 * Settings, updateFields copies the fields into the controls, and readInputs copies the controls
 * back, converting inches to points and saving to Settings only when every entry parses. show
 * builds the frame once, reloads the values, then takes a second instance as a snapshot that
 * revert restores. The apply, preview, print and revert steps all start with or end in these two
 * copying methods, so show must run before revert and the controls must exist before updateFields
 * runs.
 */
package com.brabeza.spv;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

import com.brabeza.daterange.Settings;

/**
 * Dialog for setting page parameters used in printing and in the preview.
 */
public class PageSetupDialog {
	/** Orientation indicator: 0 when landscape was chosen, 1 otherwise. */
	private int sizeIndex = 0;

	/**
	 * To re-instate page parameters at the time of dialog opening in case user
	 * decides to discard changes.
	 */
	private PageSetupDialog lastDialog = null;

	/**
	 * Shared by every instance and replaced on each loadPageSizes call; sizeNames builds the combo
	 * items in this list's order, so a combo index selects the matching entry here.
	 */
	private static ArrayList<PageSize> pageSizes = null;
	/**
	 * Last non-empty list read, used as the fallback when the XML file cannot be opened; an empty
	 * or failed read never overwrites it.
	 */
	private static ArrayList<PageSize> cachedPageSizes = null;

	// Paper margins and size, in points (1 inch = 72 points)
	private double leftMargin = 0;
	private double topMargin = 0;
	/**
	 * Not a margin width: readInputs stores paper height minus top and bottom margins here, which
	 * is the printable height.
	 */
	private double bottomMargin = 0;
	/**
	 * Not a margin width: readInputs stores paper width minus left and right margins here, e.g.
	 * 612 - 72 - 72 = 468 points of printable width for one-inch margins on a 612-point sheet.
	 */
	private double rightMargin = 0;
	private double paperWidth = 0;
	private double paperHeight = 0;
	/**
	 * Index into the paper size list as text; loadSettings reads it from the same key under which
	 * readInputs writes the combo index.
	 */
	private String sizeIndexText = "";
	/**
	 * Holds the scale value (a message text) when scaling by percent, otherwise one of two fit
	 * values that readInputs and updateFields compare against to pick wide or tall.
	 */
	private String scaleType = "";
	/**
	 * Percent used when scaleType is the scale value; kept from the previous read when the entry
	 * does not parse.
	 */
	private int scalePercent = 0;
	/**
	 * Sheets across and sheets down; only the one matching the selected fit option is updated per
	 * readInputs call.
	 */
	private int fitWide = 0;
	private int fitTall = 0;
	/**
	 * Text of the selected sourceCombo item, matched back by equal text in updateFields.
	 */
	private String layoutName = "";
	private boolean printBackground = false;
	private boolean printBorders = false;
	/**
	 * Created on the first show call and reused afterwards, so the controls below are built only
	 * once.
	 */
	private JFrame frame = null;
	/**
	 * Window revalidated and repainted by hideDialog; replaced on every show call.
	 */
	private JFrame owner = null;

	// Dialog controls
	JComboBox sizeCombo;
	/**
	 * Margin fields show inches with the locale decimal separator, while the margin fields above
	 * hold points.
	 */
	JTextField leftField;
	JTextField topField;
	JTextField rightField;
	JTextField bottomField;
	/**
	 * Portrait and landscape share one button group, as do scale and fit, so each pair allows one
	 * selection.
	 */
	JRadioButton portraitButton;
	JRadioButton landscapeButton;
	JRadioButton scaleButton;
	JRadioButton fitButton;
	JTextField scaleField;
	JTextField fitField;
	JComboBox fitCombo;
	JCheckBox bordersBox;
	JComboBox sourceCombo;
	JCheckBox backgroundBox;

	/** Path to config file containing different paper sizes. */
	private final static String pageSizesPath = Resources.getRootDir() + decodeString(toXorChars(""));

	/**
	 * Creates new PageSetupDialog instance. Page parameters are loaded from user
	 * settings file.
	 */
	public PageSetupDialog() {
		// Reads Settings immediately, which also lets show use a fresh instance as the snapshot of
		// values at opening time.
		loadSettings();
	}

	/**
	 * Imports list of page sizes from config file.
	 *
	 * @return List of paper sizes.
	 */
	public static ArrayList<PageSize> loadPageSizes() {
		boolean position = Flags.skip;
		// A new list is made on each call, so lists returned earlier keep their old contents and
		// cachedPageSizes still refers to the previous one.
		pageSizes = new ArrayList<>();

		try {
			FileReader reader = null;
			try {
				// FileReader decodes with the platform default charset; a missing file lands in
				// the catch below rather than in the outer handler.
				reader = new FileReader(pageSizesPath);
			} catch (FileNotFoundException e) {
				// Try to use list of page sizes created before
				if (null != cachedPageSizes && cachedPageSizes.size() > 0) {
					// Reuse the last non-empty list, so a file removed after a good read still
					// leaves the sizes available.
					pageSizes = cachedPageSizes;
					return pageSizes;
				}

				// With no file and no cache the error is logged and an empty list is returned,
				// which leaves sizeCombo without items.
				String error = pageSizesPath + strings[70];
				Log.error(error);
				reportError(strings[69], error);
				return pageSizes;
			}
			// Parse page size entries
			InputSource is = new InputSource(reader);
			SAXBuilder builder = new SAXBuilder();
			// Turns off resolution of external general and parameter entities, so the SAX parser
			// does not load content that the file's DTD points to.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(is);
			Element root = doc.getRootElement();
			// getChildren returns only direct children of the root with this name; deeper or
			// differently named elements are ignored.
			List list = root.getChildren(strings[66]);
			int n = list.size();
			// The loop has no end test of its own; it stops through the else branch once i reaches
			// n.
			for (int i = 0; ; i++) {
				if (i < n) {
					Element e;
					e = (Element) list.get(i);

					Attribute nameAttr = e.getAttribute(strings[62]);
					if (position) {
						break;
					}
					String nameValue;
					nameValue = nameAttr != null ? nameAttr.getValue() : "";

					Attribute descAttr = e.getAttribute(strings[67]);
					String descValue = descAttr != null ? descAttr.getValue() : "";

					Attribute widthAttr = e.getAttribute(strings[65]);
					String widthText = widthAttr != null ? widthAttr.getValue() : "";
					// A missing attribute gives an empty text, which parseInt rejects with
					// NumberFormatException; the outer catch then logs it and the sizes read so
					// far stay, e.g. a bad third entry of five leaves two sizes.
					int widthValue = Integer.parseInt(widthText);

					Attribute height72 = e.getAttribute(strings[68]);
					String height72Value = height72 != null ? height72.getValue() : "";
					int heightPoints = Integer.parseInt(height72Value);

					// Width and height are later copied into paperWidth and paperHeight, which
					// hold points.
					PageSize size = new PageSize(nameValue, descValue, widthValue, heightPoints);
					pageSizes.add(size);
				} else {
					// Reached after the last entry on every successful parse, writing a log entry
					// that carries the number of sizes read.
					String title = strings[69];
					String message = strings[64] + pageSizes.size();
					reportError(title, message);
					break;
				}
			}
		} catch (Exception e) {
			// Any parse or build failure, including a bad number, ends reading here; the partly
			// filled list is still returned.
			Log.error(e.getMessage());
			String title = strings[69];
			String message = strings[63] + e.getMessage() + strings[22] + e.getClass().getName();
			reportError(title, message);
		}

		// Save page sizes for possible later use
		if (null != pageSizes && pageSizes.size() > 0) {
			cachedPageSizes = pageSizes;
		}
		return pageSizes;
	}

	/**
	 * Returns size index.
	 *
	 * @return Size index as int.
	 */
	public int getSizeIndex() {
		return sizeIndex;
	}

	/**
	 * Sets size index.
	 *
	 * @param value Size value as int.
	 */
	public void setSizeIndex(int value) {
		sizeIndex = value;
	}

	/**
	 * Returns left margin.
	 *
	 * @return Left margin.
	 */
	public double getLeftMargin() {
		return leftMargin;
	}

	/**
	 * Returns top margin.
	 *
	 * @return Top margin.
	 */
	public double getTopMargin() {
		return topMargin;
	}

	/**
	 * Returns bottom margin.
	 *
	 * @return Bottom margin.
	 */
	public double getBottomMargin() {
		// Returns the printable height stored by readInputs, not the bottom margin itself.
		return bottomMargin;
	}

	/**
	 * Returns right margin.
	 *
	 * @return Right margin.
	 */
	public double getRightMargin() {
		// Returns the printable width stored by readInputs, or 0 when the paper width was 0, not
		// the right margin itself.
		return rightMargin;
	}

	/**
	 * Returns paper height.
	 *
	 * @return Paper height.
	 */
	public double getPaperHeight() {
		return paperHeight;
	}

	/**
	 * Returns paper width.
	 *
	 * @return Paper width.
	 */
	public double getPaperWidth() {
		return paperWidth;
	}

	/**
	 * Returns size index as text.
	 *
	 * @return Size index as String.
	 */
	public String getSizeIndexText() {
		// Paper list index as text, as read from Settings or restored by revert.
		return sizeIndexText;
	}

	/**
	 * Returns scale type.
	 *
	 * @return Scale type as String.
	 */
	public String getScaleType() {
		return scaleType;
	}

	/**
	 * Returns percent of scaling.
	 *
	 * @return Scaling percent as int.
	 */
	public int getScalePercent() {
		return scalePercent;
	}

	/**
	 * Returns number of sheets of paper to use for horizontal display.
	 *
	 * @return Wide fit as int.
	 */
	public int getFitWide() {
		return fitWide;
	}

	/**
	 * Returns number of sheets of paper to use for vertical display.
	 *
	 * @return Number of sheets as int.
	 */
	public int getFitTall() {
		return fitTall;
	}

	/**
	 * Returns layout description string.
	 *
	 * @return Layout description as String.
	 */
	public String getLayoutName() {
		return layoutName;
	}

	/**
	 * Returns printing background setting.
	 *
	 * @return Background printing setting as boolean.
	 */
	public boolean isPrintBackground() {
		return printBackground;
	}

	/**
	 * Returns printing borders setting.
	 *
	 * @return Borders printing setting as boolean.
	 */
	public boolean isPrintBorders() {
		return printBorders;
	}

	/**
	 * Hides the page setup dialog.
	 */
	public void hideDialog() {
		// Hides without disposing, so show can make the same frame visible again with its controls
		// intact.
		if (null != frame) {
			frame.setVisible(false);
		}
		if (null != owner) {
			owner.validate();
			owner.repaint();
		}
	}

	/**
	 * Shows the page setup dialog.
	 *
	 * @return Zero to indicate success.
	 */
	public int show(JFrame newOwnerFrame) {
		owner = newOwnerFrame;
		// Frame and controls are built only on the first call; later calls skip to reloading
		// values.
		if(frame == null) {
			frame = new JFrame(Messages.getString(strings[71]));
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			Image icon = new ImageIcon(Resources.getAppIcon()).getImage();
			frame.setIconImage(icon);
			// Window close events go to a listener given this instance; the frame itself disposes
			// on close.
			frame.addWindowListener(new FrameCloseListener(this));
			JPanel panel = buildPanel();
			frame.setContentPane(panel);

			// Offset from the main window corner, e.g. a main window at (100, 200) puts the dialog
			// at (135, 235).
			double offset = 35;
			// Place dialog slightly below and right of the main window's corner
			Point p = App.window.getLocation();
			double x = p.getX();
			double y = p.getY();
			frame.setLocation((int) (x + offset), (int) (y + offset));

			// Adjust frame size as needed for current scale setting
			double widthIncrease = 1.0;
			// Supported locales get 20 percent extra width for their labels.
			if (Resources.isSupportedLocale()) {
				widthIncrease = 1.2;
			}
			// Base size scaled by the resource scale, e.g. scale 1.5 with the extra width gives
			// 350 * 1.5 * 1.2 = 630 by 290 * 1.5 = 435.
			int FRAME_WIDTH_COORD = (int) (350 * Resources.getScale() * widthIncrease);
			int FRAME_HEIGHT_COORD = (int) (290 * Resources.getScale());
			frame.setSize(FRAME_WIDTH_COORD, FRAME_HEIGHT_COORD);
		}

		// Reloading on every open drops control edits that were never read by readInputs.
		loadSettings();
		updateFields();

		frame.setVisible(true);
		frame.validate();

		// The snapshot runs loadSettings again, so it captures Settings as they are now and also
		// reloads the shared page size list; it builds no frame of its own because only show does
		// that.
		lastDialog = new PageSetupDialog();
		return 0;
	}

	/**
	 * Creates list of page size items.
	 *
	 * @return Vector of page size item text values.
	 */
	private Vector<String> sizeNames() {
		boolean position = Flags.skip;
		Vector<String> list = new Vector<>();

		// Item order follows pageSizes, which readInputs relies on when it maps the combo index
		// back to an entry.
		for (int i = 0, n = pageSizes.size(); i < n; i++) {
			PageSize ps = pageSizes.get(i);
			if (position) {
				return list;
			}
			String itemText = ps.getName();
			list.add(itemText);
		}
		return list;
	}

	/**
	 * Creates new content panel with controls for dialog, adds listeners for the
	 * controls.
	 *
	 * @return Instance of JPanel with components for dialog.
	 */
	private JPanel buildPanel() {
		// Builds three tabs (page, margins, other options) above a row of four buttons, all laid
		// out with GridBagLayout.
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);

		// Initialize padding reused between components
		int standardTopInset = 10;
		int standardIndent = 15;
		int standardSpacing = 5;

		// Create tabs
		JTabbedPane tabbedPane = new JTabbedPane();

		// "Page" tab
		JPanel pagePanel = new JPanel();
		ButtonGroup sizeButtonGroup = new ButtonGroup();
		GridBagLayout pageGbl = new GridBagLayout();
		GridBagConstraints pageGbc = new GridBagConstraints();
		pagePanel.setLayout(pageGbl);

		// Size prompt
		JLabel sizeLabel = new JLabel(Messages.getString(strings[55]));
		pageGbc.gridx = 1;
		pageGbc.gridy = 1;
		pageGbc.gridwidth = 1;
		pageGbc.gridheight = 1;
		pageGbc.fill = GridBagConstraints.NONE;
		pageGbc.weightx = 0;
		pageGbc.weighty = 0;
		pageGbc.anchor = GridBagConstraints.WEST;
		// The label gets the same extra top inset as the size combo in column 2 so both sit on one
		// line.
		pageGbc.insets = new Insets(standardTopInset + standardSpacing, standardSpacing, 0, 0);
		pageGbl.setConstraints(sizeLabel, pageGbc);
		pagePanel.add(sizeLabel);

		// Orientation prompt
		JLabel orientationLabel = new JLabel(Messages.getString(strings[45]));
		pageGbc.gridx = 1;
		pageGbc.gridy = 2;
		pageGbc.gridwidth = 1;
		pageGbc.gridheight = 1;
		pageGbc.fill = GridBagConstraints.NONE;
		pageGbc.weightx = 0;
		pageGbc.weighty = 0;
		pageGbc.anchor = GridBagConstraints.WEST;
		pageGbc.insets = new Insets(standardTopInset, standardSpacing, 0, 0);
		pageGbl.setConstraints(orientationLabel, pageGbc);
		pagePanel.add(orientationLabel);

		// Scale prompt
		JLabel scaleLabel = new JLabel(Messages.getString(strings[52]));
		pageGbc.gridx = 1;
		pageGbc.gridy = 3;
		pageGbc.gridwidth = 1;
		pageGbc.gridheight = 1;
		pageGbc.fill = GridBagConstraints.NONE;
		pageGbc.weightx = 0;
		pageGbc.weighty = 0;
		pageGbc.anchor = GridBagConstraints.WEST;
		pageGbc.insets = new Insets(standardTopInset, standardSpacing, 0, 0);
		pageGbl.setConstraints(scaleLabel, pageGbc);
		pagePanel.add(scaleLabel);

		// Size selection
		sizeCombo = new JComboBox<>(sizeNames());
		pageGbc.gridx = 2;
		pageGbc.gridy = 1;
		pageGbc.gridwidth = 1;
		pageGbc.gridheight = 1;
		pageGbc.fill = GridBagConstraints.NONE;
		pageGbc.weightx = 0;
		pageGbc.weighty = 0;
		pageGbc.anchor = GridBagConstraints.WEST;
		pageGbc.insets = new Insets(standardTopInset + standardSpacing, 0, 0, 0);
		pageGbl.setConstraints(sizeCombo, pageGbc);
		pagePanel.add(sizeCombo);

		// Scale radio button
		scaleButton = new JRadioButton(Messages.getString(strings[37]) + " ");
		// Scale and fit share a group, so choosing one clears the other.
		sizeButtonGroup.add(scaleButton);
		pageGbc.gridx = 1;
		pageGbc.gridy = 4;
		pageGbc.gridwidth = 1;
		pageGbc.gridheight = 1;
		pageGbc.fill = GridBagConstraints.NONE;
		pageGbc.weightx = 0;
		pageGbc.weighty = 0;
		pageGbc.anchor = GridBagConstraints.WEST;
		pageGbc.insets = new Insets(standardTopInset, standardIndent, 0, 0);
		pageGbl.setConstraints(scaleButton, pageGbc);
		pagePanel.add(scaleButton);

		// Fit to radio button
		fitButton = new JRadioButton(Messages.getString(strings[49]));
		// Defaults here are replaced by updateFields at the end of buildPanel.
		fitButton.setSelected(true);
		sizeButtonGroup.add(fitButton);
		pageGbc.gridx = 1;
		pageGbc.gridy = 5;
		pageGbc.gridwidth = 1;
		pageGbc.gridheight = 1;
		pageGbc.fill = GridBagConstraints.NONE;
		pageGbc.weightx = 0;
		pageGbc.weighty = 0;
		pageGbc.anchor = GridBagConstraints.WEST;
		// Smaller top inset keeps the fit row close to the scale row; the larger bottom inset
		// spaces it from the tab edge.
		pageGbc.insets = new Insets(standardTopInset / 3, standardIndent, 10 * 2, 0);
		pageGbl.setConstraints(fitButton, pageGbc);
		pagePanel.add(fitButton);

		// Portrait/landscape radio buttons with labels
		JPanel orientationPanel = new JPanel();
		ButtonGroup orientationButtonGroup = new ButtonGroup();
		GridBagLayout orientationGbl = new GridBagLayout();
		GridBagConstraints orientationGbc = new GridBagConstraints();
		orientationPanel.setLayout(orientationGbl);

		portraitButton = new JRadioButton(Messages.getString(strings[61]));
		// Portrait starts selected, but updateFields later sets orientation from the paper
		// dimensions.
		portraitButton.setSelected(true);
		orientationButtonGroup.add(portraitButton);
		orientationGbc.gridx = 0;
		orientationGbc.gridy = 0;
		orientationGbc.gridwidth = 3;
		orientationGbc.gridheight = 1;
		orientationGbc.fill = GridBagConstraints.NONE;
		orientationGbc.weightx = 1;
		orientationGbc.weighty = 0;
		orientationGbc.anchor = GridBagConstraints.WEST;
		orientationGbl.setConstraints(portraitButton, orientationGbc);
		orientationPanel.add(portraitButton);

		landscapeButton = new JRadioButton(Messages.getString(strings[36]));
		orientationButtonGroup.add(landscapeButton);
		orientationGbc.gridx = 3;
		orientationGbc.gridy = 0;
		orientationGbc.gridwidth = 2;
		orientationGbc.gridheight = 1;
		orientationGbc.fill = GridBagConstraints.NONE;
		orientationGbc.weightx = 1;
		orientationGbc.weighty = 0;
		orientationGbc.anchor = GridBagConstraints.WEST;
		orientationGbc.insets = new Insets(0, standardIndent, 0, 0);
		orientationGbl.setConstraints(landscapeButton, orientationGbc);
		orientationPanel.add(landscapeButton);

		// The orientation panel fills column 2 of row 2, beside the orientation label.
		pageGbc.gridx = 2;
		pageGbc.gridy = 2;
		pageGbc.gridwidth = 1;
		pageGbc.gridheight = 1;
		pageGbc.fill = GridBagConstraints.NONE;
		pageGbc.weightx = 0;
		pageGbc.weighty = 0;
		pageGbc.anchor = GridBagConstraints.NORTHWEST;
		pageGbc.insets = new Insets(standardTopInset, 0, 0, 0);
		pageGbl.setConstraints(orientationPanel, pageGbc);
		pagePanel.add(orientationPanel);

		// Text field to hold scale
		JPanel scalePanel = new JPanel();
		GridBagLayout scaleGbl = new GridBagLayout();
		GridBagConstraints scaleGbc = new GridBagConstraints();
		scalePanel.setLayout(scaleGbl);

		// Scale percent text, parsed with parseInt in readInputs.
		scaleField = new JTextField();
		scaleGbc.gridx = 0;
		scaleGbc.gridy = 0;
		scaleGbc.gridwidth = 1;
		scaleGbc.gridheight = 1;
		scaleGbc.fill = GridBagConstraints.HORIZONTAL;
		scaleGbc.weightx = 1;
		scaleGbc.weighty = 0;
		scaleGbc.anchor = GridBagConstraints.WEST;
		scaleGbc.insets = new Insets(0, standardSpacing, 0, 0);
		scaleGbl.setConstraints(scaleField, scaleGbc);
		scalePanel.add(scaleField);

		// Scale prompt text
		JLabel scalePercentLabel = new JLabel(Messages.getString(strings[54]));
		scaleGbc.gridx = 1;
		scaleGbc.gridy = 0;
		scaleGbc.gridwidth = 1;
		scaleGbc.gridheight = 1;
		scaleGbc.fill = GridBagConstraints.NONE;
		scaleGbc.weightx = 0;
		scaleGbc.weighty = 0;
		scaleGbc.anchor = GridBagConstraints.WEST;
		scaleGbc.insets = new Insets(0, standardSpacing, 0, 0);
		scaleGbl.setConstraints(scalePercentLabel, scaleGbc);
		scalePanel.add(scalePercentLabel);

		pageGbc.gridx = 2;
		pageGbc.gridy = 4;
		pageGbc.gridwidth = 1;
		pageGbc.gridheight = 1;
		pageGbc.fill = GridBagConstraints.HORIZONTAL;
		pageGbc.weightx = 0;
		pageGbc.weighty = 0;
		pageGbc.anchor = GridBagConstraints.NORTHWEST;
		pageGbc.insets = new Insets(standardTopInset, 0, 0, 0);
		pageGbl.setConstraints(scalePanel, pageGbc);
		pagePanel.add(scalePanel);

		// Fit to components
		JPanel fitPanel = new JPanel();
		GridBagLayout fitGbl = new GridBagLayout();
		GridBagConstraints fitGbc = new GridBagConstraints();
		fitPanel.setLayout(fitGbl);

		// One field serves both fit choices; fitCombo decides whether readInputs stores it as
		// sheets wide or sheets tall.
		fitField = new JTextField();
		fitGbc.gridx = 0;
		fitGbc.gridy = 0;
		fitGbc.gridwidth = 1;
		fitGbc.gridheight = 1;
		fitGbc.fill = GridBagConstraints.HORIZONTAL;
		fitGbc.weightx = 1;
		fitGbc.weighty = 0;
		fitGbc.anchor = GridBagConstraints.WEST;
		fitGbc.insets = new Insets(0, standardSpacing, 10 * 2, 0);
		fitGbl.setConstraints(fitField, fitGbc);
		fitPanel.add(fitField);

		// Determine comboBox options
		String[] fitOptionsStringArray = new String[]{Messages.getString(strings[46]), Messages.getString(strings[59])};
		fitCombo = new JComboBox<>(fitOptionsStringArray);
		fitGbc.gridx = 1;
		fitGbc.gridy = 0;
		fitGbc.gridwidth = 1;
		fitGbc.gridheight = 1;
		fitGbc.fill = GridBagConstraints.HORIZONTAL;
		fitGbc.weightx = 1;
		fitGbc.weighty = 0;
		fitGbc.anchor = GridBagConstraints.WEST;
		fitGbc.insets = new Insets(0, standardSpacing, 10 * 2, 0);
		fitGbl.setConstraints(fitCombo, fitGbc);
		fitPanel.add(fitCombo);

		pageGbc.gridx = 2;
		pageGbc.gridy = 5;
		pageGbc.gridwidth = 1;
		pageGbc.gridheight = 1;
		pageGbc.fill = GridBagConstraints.HORIZONTAL;
		pageGbc.weightx = 0;
		pageGbc.weighty = 0;
		pageGbc.anchor = GridBagConstraints.NORTHWEST;
		pageGbc.insets = new Insets(standardTopInset / 3, 0, 0, 0);
		pageGbl.setConstraints(fitPanel, pageGbc);
		pagePanel.add(fitPanel);

		tabbedPane.addTab(Messages.getString(strings[56]), pagePanel);

		// "Margins" tab
		JPanel marginsPanel = new JPanel();
		GridBagLayout marginsGbl = new GridBagLayout();
		GridBagConstraints marginsGbc = new GridBagConstraints();
		marginsPanel.setLayout(marginsGbl);
		// Labels get zero horizontal weight so extra width goes to the text fields.
		int standardWeight = 0;

		// Instruction label
		JLabel fieldsLabel = new JLabel(Messages.getString(strings[35]));
		// Margin controls form two rows: left and top in the left half, right and bottom in the
		// right half.
		marginsGbc.gridx = 2;
		marginsGbc.gridy = 1;
		marginsGbc.gridwidth = 5;
		marginsGbc.gridheight = 1;
		marginsGbc.fill = GridBagConstraints.NONE;
		marginsGbc.weightx = standardWeight;
		marginsGbc.weighty = 0;
		marginsGbc.anchor = GridBagConstraints.WEST;
		marginsGbc.insets = new Insets(standardTopInset, standardTopInset, standardTopInset, 0);
		marginsGbl.setConstraints(fieldsLabel, marginsGbc);
		marginsPanel.add(fieldsLabel);

		JLabel leftPromptLabel = new JLabel(Messages.getString(strings[53]));
		marginsGbc.gridx = 2;
		marginsGbc.gridy = 2;
		marginsGbc.gridwidth = 2;
		marginsGbc.gridheight = 1;
		marginsGbc.fill = GridBagConstraints.NONE;
		marginsGbc.weightx = standardWeight;
		marginsGbc.weighty = 0;
		marginsGbc.anchor = GridBagConstraints.NORTH;
		marginsGbc.insets = new Insets(standardTopInset, standardIndent, 0, 0);
		marginsGbl.setConstraints(leftPromptLabel, marginsGbc);
		marginsPanel.add(leftPromptLabel);

		JLabel topPromptLabel = new JLabel(Messages.getString(strings[51]));
		marginsGbc.gridx = 2;
		marginsGbc.gridy = 3;
		marginsGbc.gridwidth = 2;
		marginsGbc.gridheight = 1;
		marginsGbc.fill = GridBagConstraints.NONE;
		marginsGbc.weightx = standardWeight;
		marginsGbc.weighty = 0;
		marginsGbc.anchor = GridBagConstraints.WEST;
		marginsGbc.insets = new Insets(standardTopInset, standardIndent, 0, 0);
		marginsGbl.setConstraints(topPromptLabel, marginsGbc);
		marginsPanel.add(topPromptLabel);

		// Left margin in inches, laid out next to its prompt in row 2.
		leftField = new JTextField();
		marginsGbc.gridx = 4;
		marginsGbc.gridy = 2;
		marginsGbc.gridwidth = 3;
		marginsGbc.gridheight = 1;
		marginsGbc.fill = GridBagConstraints.HORIZONTAL;
		marginsGbc.weightx = 1;
		marginsGbc.weighty = 0;
		marginsGbc.anchor = GridBagConstraints.WEST;
		marginsGbc.insets = new Insets(standardTopInset, standardSpacing, 0, 0);
		marginsGbl.setConstraints(leftField, marginsGbc);
		marginsPanel.add(leftField);

		topField = new JTextField();
		marginsGbc.gridx = 4;
		marginsGbc.gridy = 3;
		marginsGbc.gridwidth = 3;
		marginsGbc.gridheight = 1;
		marginsGbc.fill = GridBagConstraints.HORIZONTAL;
		marginsGbc.weightx = 1;
		marginsGbc.weighty = 0;
		marginsGbc.anchor = GridBagConstraints.WEST;
		marginsGbc.insets = new Insets(standardTopInset, standardSpacing, 0, 0);
		marginsGbl.setConstraints(topField, marginsGbc);
		marginsPanel.add(topField);

		JLabel rightPromptLabel = new JLabel(Messages.getString(strings[44]));
		marginsGbc.gridx = 7;
		marginsGbc.gridy = 2;
		marginsGbc.gridwidth = 2;
		marginsGbc.gridheight = 1;
		marginsGbc.fill = GridBagConstraints.NONE;
		marginsGbc.weightx = standardWeight;
		marginsGbc.weighty = 0;
		marginsGbc.anchor = GridBagConstraints.WEST;
		marginsGbc.insets = new Insets(standardTopInset, standardIndent, 0, 0);
		marginsGbl.setConstraints(rightPromptLabel, marginsGbc);
		marginsPanel.add(rightPromptLabel);

		JLabel bottomPromptLabel = new JLabel(Messages.getString(strings[57]));
		marginsGbc.gridx = 7;
		marginsGbc.gridy = 3;
		marginsGbc.gridwidth = 2;
		marginsGbc.gridheight = 1;
		marginsGbc.fill = GridBagConstraints.NONE;
		marginsGbc.weightx = standardWeight;
		marginsGbc.weighty = 0;
		marginsGbc.anchor = GridBagConstraints.WEST;
		marginsGbc.insets = new Insets(standardTopInset, standardIndent, 0, 0);
		marginsGbl.setConstraints(bottomPromptLabel, marginsGbc);
		marginsPanel.add(bottomPromptLabel);

		// Right margin in inches; readInputs turns it into the printable width stored in
		// rightMargin.
		rightField = new JTextField();
		marginsGbc.gridx = 9;
		marginsGbc.gridy = 2;
		marginsGbc.gridwidth = 2;
		marginsGbc.gridheight = 1;
		marginsGbc.fill = GridBagConstraints.HORIZONTAL;
		marginsGbc.weightx = 1;
		marginsGbc.weighty = 0;
		marginsGbc.anchor = GridBagConstraints.WEST;
		marginsGbc.insets = new Insets(standardTopInset, standardSpacing, 0, 0);
		marginsGbl.setConstraints(rightField, marginsGbc);
		marginsPanel.add(rightField);

		bottomField = new JTextField();
		marginsGbc.gridx = 9;
		marginsGbc.gridy = 3;
		marginsGbc.gridwidth = 2;
		marginsGbc.gridheight = 1;
		marginsGbc.fill = GridBagConstraints.HORIZONTAL;
		marginsGbc.weightx = 1;
		marginsGbc.weighty = 0;
		marginsGbc.anchor = GridBagConstraints.WEST;
		marginsGbc.insets = new Insets(standardTopInset, standardSpacing, 0, 0);
		marginsGbl.setConstraints(bottomField, marginsGbc);
		marginsPanel.add(bottomField);

		tabbedPane.addTab(Messages.getString(strings[58]), marginsPanel);

		// "Other options" tab
		JPanel optionsPanel = new JPanel();
		GridBagLayout optionsGbl = new GridBagLayout();
		GridBagConstraints optionsGbc = new GridBagConstraints();
		optionsPanel.setLayout(optionsGbl);

		// Starts selected but is set from printBorders by updateFields.
		bordersBox = new JCheckBox(Messages.getString(strings[43]));
		bordersBox.setSelected(true);
		optionsGbc.gridx = 2;
		optionsGbc.gridy = 2;
		optionsGbc.gridwidth = 1;
		optionsGbc.gridheight = 1;
		optionsGbc.fill = GridBagConstraints.NONE;
		optionsGbc.weightx = 0;
		optionsGbc.weighty = 0;
		optionsGbc.anchor = GridBagConstraints.WEST;
		optionsGbc.insets = new Insets(standardTopInset, standardTopInset * 2, 0, 0);
		optionsGbl.setConstraints(bordersBox, optionsGbc);
		optionsPanel.add(bordersBox);

		// Page source panel
		JPanel pageSourcePanel = new JPanel();
		GridBagLayout pageSourceGbl = new GridBagLayout();
		GridBagConstraints pageSourceGbc = new GridBagConstraints();
		pageSourcePanel.setLayout(pageSourceGbl);

		JLabel pageSourceLabel = new JLabel(Messages.getString(strings[38]));
		pageSourceGbc.gridx = 0;
		pageSourceGbc.gridy = 0;
		pageSourceGbc.gridwidth = 1;
		pageSourceGbc.gridheight = 1;
		pageSourceGbc.fill = GridBagConstraints.NONE;
		pageSourceGbc.weightx = 0;
		pageSourceGbc.weighty = 0;
		pageSourceGbc.anchor = GridBagConstraints.WEST;
		pageSourceGbl.setConstraints(pageSourceLabel, pageSourceGbc);
		pageSourcePanel.add(pageSourceLabel);

		// The selected text is stored as layoutName and matched by text when shown again.
		String[] previewOptions = new String[]{Messages.getString(strings[39]), Messages.getString(strings[34])};
		sourceCombo = new JComboBox<>(previewOptions);
		pageSourceGbc.gridx = 1;
		pageSourceGbc.gridy = 0;
		pageSourceGbc.gridwidth = 1;
		pageSourceGbc.gridheight = 1;
		pageSourceGbc.fill = GridBagConstraints.NONE;
		pageSourceGbc.weightx = 0;
		pageSourceGbc.weighty = 0;
		pageSourceGbc.anchor = GridBagConstraints.WEST;
		pageSourceGbc.insets = new Insets(0, standardTopInset, 0, 0);
		pageSourceGbl.setConstraints(sourceCombo, pageSourceGbc);
		pageSourcePanel.add(sourceCombo);

		// Explanatory text to right of combo
		JLabel sourceDescription = new JLabel(Messages.getString(strings[41]));
		pageSourceGbc.gridx = 2;
		pageSourceGbc.gridy = 0;
		pageSourceGbc.gridwidth = 1;
		pageSourceGbc.gridheight = 1;
		pageSourceGbc.fill = GridBagConstraints.HORIZONTAL;
		pageSourceGbc.weightx = 1;
		pageSourceGbc.weighty = 1;
		pageSourceGbc.anchor = GridBagConstraints.NORTH;
		pageSourceGbc.insets = new Insets(0, standardTopInset, 0, 0);
		pageSourceGbl.setConstraints(sourceDescription, pageSourceGbc);
		pageSourcePanel.add(sourceDescription);

		// The source panel sits in row 4 and the background box in row 3, so the grid rows, not
		// the order of adding, set their display order.
		optionsGbc.gridx = 2;
		optionsGbc.gridy = 4;
		optionsGbc.gridwidth = 1;
		optionsGbc.gridheight = 1;
		optionsGbc.fill = GridBagConstraints.NONE;
		optionsGbc.weightx = 0;
		optionsGbc.weighty = 0;
		optionsGbc.anchor = GridBagConstraints.NORTHWEST;
		optionsGbc.insets = new Insets(standardTopInset, 22, 0, 0);
		optionsGbl.setConstraints(pageSourcePanel, optionsGbc);
		optionsPanel.add(pageSourcePanel);

		// Main checkbox with additional instruction
		backgroundBox = new JCheckBox(Messages.getString(strings[42]));
		optionsGbc.gridx = 2;
		optionsGbc.gridy = 3;
		optionsGbc.gridwidth = 1;
		optionsGbc.gridheight = 1;
		optionsGbc.fill = GridBagConstraints.HORIZONTAL;
		optionsGbc.weightx = 1;
		optionsGbc.weighty = 0;
		optionsGbc.anchor = GridBagConstraints.NORTH;
		optionsGbc.insets = new Insets(standardTopInset, standardTopInset * 2, 0, 0);
		optionsGbl.setConstraints(backgroundBox, optionsGbc);
		optionsPanel.add(backgroundBox);

		tabbedPane.addTab(Messages.getString(strings[50]), optionsPanel);

		// Tabs take row 0 of the outer panel and the button row takes row 1.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(tabbedPane, gbc);
		panel.add(tabbedPane);

		// Dialog buttons
		JPanel buttonPanel = new JPanel();
		GridBagLayout buttonGbl = new GridBagLayout();
		GridBagConstraints buttonGbc = new GridBagConstraints();
		buttonPanel.setLayout(buttonGbl);

		JButton applyButton = new JButton(Messages.getString(strings[48]));
		buttonGbc.gridx = 0;
		buttonGbc.gridy = 0;
		buttonGbc.gridwidth = 1;
		buttonGbc.gridheight = 1;
		buttonGbc.fill = GridBagConstraints.NONE;
		buttonGbc.weightx = 0;
		buttonGbc.weighty = 0;
		buttonGbc.anchor = GridBagConstraints.NORTH;
		buttonGbc.insets = new Insets(standardTopInset, 7, 0, 7);
		buttonGbl.setConstraints(applyButton, buttonGbc);
		buttonPanel.add(applyButton);

		JButton printButton = new JButton(Messages.getString(strings[40]));
		buttonGbc.gridx = 1;
		buttonGbc.gridy = 0;
		buttonGbc.gridwidth = 1;
		buttonGbc.gridheight = 1;
		buttonGbc.fill = GridBagConstraints.NONE;
		buttonGbc.weightx = 0;
		buttonGbc.weighty = 0;
		buttonGbc.anchor = GridBagConstraints.NORTH;
		buttonGbc.insets = new Insets(standardTopInset, 7, 0, 7);
		buttonGbl.setConstraints(printButton, buttonGbc);
		buttonPanel.add(printButton);

		JButton previewButton = new JButton(Messages.getString(strings[60]));
		buttonGbc.gridx = 2;
		buttonGbc.gridy = 0;
		buttonGbc.gridwidth = 1;
		buttonGbc.gridheight = 1;
		buttonGbc.fill = GridBagConstraints.NONE;
		buttonGbc.weightx = 0;
		buttonGbc.weighty = 0;
		buttonGbc.anchor = GridBagConstraints.NORTH;
		buttonGbc.insets = new Insets(standardTopInset, 7, 0, 7);
		buttonGbl.setConstraints(previewButton, buttonGbc);
		buttonPanel.add(previewButton);

		JButton cancelButton = new JButton(Messages.getString(strings[47]));
		buttonGbc.gridx = 3;
		buttonGbc.gridy = 0;
		buttonGbc.gridwidth = 1;
		buttonGbc.gridheight = 1;
		buttonGbc.fill = GridBagConstraints.NONE;
		buttonGbc.weightx = 0;
		buttonGbc.weighty = 0;
		buttonGbc.anchor = GridBagConstraints.NORTH;
		buttonGbc.insets = new Insets(standardTopInset, 7, 0, 7);
		buttonGbl.setConstraints(cancelButton, buttonGbc);
		buttonPanel.add(cancelButton);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbl.setConstraints(buttonPanel, gbc);
		panel.add(buttonPanel);

		// Add action listeners
		previewButton.addActionListener(new PreviewListener(this));
		cancelButton.addActionListener(new RevertListener(this));
		printButton.addActionListener(new PrintListener(this));
		applyButton.addActionListener(new ApplyListener(this));

		// Scale percent must lie between 1 and 100
		scaleField.setInputVerifier(new RangeVerifier(1, 100));

		// Needs every control above to exist, since updateFields writes into all of them.
		updateFields();

		return panel;
	}

	/**
	 * Loads page parameters into dialog controls for display.
	 */
	private void updateFields() {
		boolean position = Flags.skip;

		// Handle page size
		if (sizeIndexText == null || sizeIndexText.length() == 0) {
			sizeIndexText = "";
		}
		// Text such as "2" selects the third paper size; unparsable text gives 0 and so the first
		// size.
		int size = (int) number(sizeIndexText);
		// a blank size list has no item to select
		if (size < sizeCombo.getItemCount()) sizeCombo.setSelectedIndex(size);

		// Need to show inches instead of points for margins
		double screenLeftMargin = leftMargin / 72;
		double screenTopMargin = topMargin / 72;
		double screenRightMargin;
		// Reverses readInputs: paper 612 wide, left 72 and stored 468 give (612 - 468 - 72) / 72 =
		// 1 inch.
		screenRightMargin = paperWidth == 0 ? 0 : (paperWidth - rightMargin - leftMargin) / 72;
		// Unlike the right margin there is no zero-width guard, e.g. height 792, top 72 and stored
		// 684 give 0.5 inch.
		double screenBottomMargin = (paperHeight - bottomMargin - topMargin) / 72;

		// Show at most two decimal places
		DecimalFormat format = new DecimalFormat();
		format.setMaximumFractionDigits(2);
		format.setMinimumFractionDigits(0);
		String screenLeftText = format.format(screenLeftMargin);
		String screenTopText = format.format(screenTopMargin);
		String screenRightText = format.format(screenRightMargin);
		String screenBottomText = format.format(screenBottomMargin);
		leftField.setText(screenLeftText);
		topField.setText(screenTopText);
		rightField.setText(screenRightText);
		bottomField.setText(screenBottomText);

		// Set orientation radio buttons
		if (paperWidth > paperHeight) {
			landscapeButton.setSelected(true);
			portraitButton.setSelected(false);
			if (position) {
				portraitButton.setSelected(true);
				landscapeButton.setSelected(false);
			}
		} else {
			portraitButton.setSelected(true);
			landscapeButton.setSelected(false);
		}

		// Handle page scaling
		boolean typeIsScale = scaleType.equals(Messages.getString(strings[31]));
		scaleButton.setSelected(typeIsScale);
		fitButton.setSelected(!typeIsScale);
		scaleField.setText(Integer.toString(scalePercent));
		// The tall fit shows fitTall with combo index 1; every other value shows fitWide with
		// index 0.
		if (scaleType.equals(strings[20])) {
			fitField.setText(Integer.toString(fitTall));
			fitCombo.setSelectedIndex(1);
			if (position) {
				fitField.setText(Integer.toString(fitWide));
				fitCombo.setSelectedIndex(0);
			}
		} else {
			fitField.setText(Integer.toString(fitWide));
			fitCombo.setSelectedIndex(0);
		}

		bordersBox.setSelected(printBorders);
		// On this non-editable combo a name not in its items leaves the current selection
		// unchanged.
		sourceCombo.setSelectedItem(layoutName);
		// Set other fields
		backgroundBox.setSelected(printBackground);
	}

	/**
	 * Reads controls in dialog to update basic display settings.
	 *
	 * @return Zero on success, -1 if an entry could not be parsed.
	 */
	private int readInputs() {
		boolean position = Flags.skip;
		// Title shared by all error entries this method writes.
		String errTitle = strings[15];
		// Set to -1 by any entry that fails to parse; the other steps still run so every field is
		// read.
		int result = 0;

		// Note requested page size index
		int index = 0;
		try {
			// An empty selection gives -1, which makes get throw; the catch logs it and the
			// previous paper size stays.
			index = sizeCombo.getSelectedIndex();
			int pageCount = pageSizes.size();
			// With no paper sizes the stored dimensions are kept instead of being reloaded.
			if (pageCount > 0) {
				PageSize ps = pageSizes.get(index);
				paperWidth = ps.getWidth();
				paperHeight = ps.getHeight();
			}
		} catch (Exception e) {
			String errMsg = strings[16] + e.getClass().getName() + strings[22] + e.getMessage();
			reportError(errTitle, errMsg);
		}

		// Swap width and height if landscape selected
		try {
			// Width and height were just reloaded from the list entry, so the swap is applied once
			// per call, e.g. 612 by 792 becomes 792 by 612; with an empty list the kept dimensions
			// are swapped again on each call while landscape is selected.
			if (landscapeButton.isSelected() && paperWidth > 0) {
				double temp = paperWidth;
				paperWidth = paperHeight;
				paperHeight = temp;
				setSizeIndex(0);
				if (position) {
					setSizeIndex(1);
				}
			} else {
				setSizeIndex(1);
			}
		} catch (Exception e) {
			String errMgs = strings[28] + e.getClass().getName() + strings[22] + e.getMessage();
			reportError(errTitle, errMgs);
		}

		// Parse margin settings
		double leftVal = 0;
		double rightVal = 0;
		double topVal = 0;
		double bottomVal = 0;
		try {
			// Gather up margin text, shown with the locale's decimal separator (see updateFields)
			char separator = new DecimalFormatSymbols().getDecimalSeparator();
			// A comma entry such as "0,5" becomes "0.5", which parseDouble accepts.
			String left = leftField.getText().replace(separator, '.');
			String right = rightField.getText().replace(separator, '.');
			String top = topField.getText().replace(separator, '.');
			String bottom = bottomField.getText().replace(separator, '.');
			try {
				// Parsed in order, so when one fails the values after it stay 0.
				leftVal = Double.parseDouble(left);
				rightVal = Double.parseDouble(right);
				topVal = Double.parseDouble(top);
				bottomVal = Double.parseDouble(bottom);
			} catch (NumberFormatException e) {
				Log.warning(Messages.getString(strings[27]));
				result = -1;
			}
		} catch (Exception e) {
			String errMgs = strings[19] + e.getClass().getName() + strings[22] + e.getMessage();
			reportError(errTitle, errMgs);
		}
		try {
			// Convert inches to points for storage
			final double INCH_TO_POINT = 72;
			// The margin fields are overwritten even when result is -1; only the Settings writes
			// at the end are skipped.
			leftMargin = leftVal * INCH_TO_POINT;
			topMargin = topVal * INCH_TO_POINT;
			if (paperWidth > 0) {
				// Stores the printable width, e.g. 612 - 1 * 72 - 1 * 72 = 468.
				rightMargin = paperWidth - leftVal * INCH_TO_POINT - rightVal * INCH_TO_POINT;
			} else {
				rightMargin = 0;
			}
			// Stores the printable height, e.g. 792 - 72 - 36 = 684 for a one-inch top and
			// half-inch bottom.
			bottomMargin = paperHeight - topVal * INCH_TO_POINT - bottomVal * INCH_TO_POINT;
		} catch (Exception e) {
			String errMgs = strings[24] + e.getClass().getName() + strings[22] + e.getMessage();
			reportError(errTitle, errMgs);
		}

		// Handle scale setting
		if (scaleButton.isSelected()) {
			try {
				// scaleType changes before the percent is parsed, so a bad percent still switches
				// the type while keeping the old number.
				scaleType = Messages.getString(strings[31]);
				String scale = scaleField.getText();
				try {
					scalePercent = Integer.parseInt(scale);
				} catch (NumberFormatException e) {
					Log.warning(Messages.getString(strings[23]));
					result = -1;
				}
			} catch (Exception e) {
				String errMgs = strings[21] + e.getClass().getName() + strings[22] + e.getMessage();
				reportError(errTitle, errMgs);
			}
		} else {
			String scale = fitField.getText();
			// Index 0 stores the field as sheets wide, any other index as sheets tall.
			if (fitCombo.getSelectedIndex() == 0) {
				try {
					scaleType = strings[29];
					try {
						fitWide = Integer.parseInt(scale);
					} catch (NumberFormatException e) {
						Log.warning(Messages.getString(strings[18]));
						result = -1;
					}
				} catch (Exception e) {
					String errMgs = strings[17] + e.getClass().getName() + strings[22] + e.getMessage();
					reportError(errTitle, errMgs);
				}
			} else {
				try {
					scaleType = strings[20];
					try {
						fitTall = Integer.parseInt(scale);
					} catch (NumberFormatException e) {
						Log.warning(Messages.getString(strings[26]));
						result = -1;
					}
				} catch (Exception e) {
					String errMgs = strings[30] + e.getClass().getName() + strings[22] + e.getMessage();
					reportError(errTitle, errMgs);
				}
			}
		}

		// Other options
		printBorders = bordersBox.isSelected();
		try {
			// The cast holds because the combo was built from a String array.
			layoutName = (String) sourceCombo.getSelectedItem();
			printBackground = backgroundBox.isSelected();
		} catch (Exception e) {
			String errMgs = strings[25] + e.getClass().getName() + strings[22] + e.getMessage();
			reportError(errTitle, errMgs);
		}

		// All values are saved only when every entry parsed, so a partly invalid dialog leaves
		// Settings untouched.
		if (result == 0) {
			Settings.setSetting(strings[11], scaleType);
			Settings.setSetting(strings[6], Integer.toString(scalePercent));
			Settings.setSetting(strings[12], Integer.toString(fitWide));
			Settings.setSetting(strings[14], Integer.toString(fitTall));

			Settings.setSetting(strings[5], printBorders ? "" : "");
			Settings.setSetting(strings[2], layoutName);
			Settings.setSetting(strings[3], printBackground ? "" : "");
			Settings.setSetting(strings[0], Double.toString(paperWidth));
			Settings.setSetting(strings[4], Double.toString(paperHeight));
			Settings.setSetting(strings[1], Double.toString(leftMargin));
			Settings.setSetting(strings[8], Double.toString(topMargin));
			Settings.setSetting(strings[9], Double.toString(rightMargin));
			Settings.setSetting(strings[7], Double.toString(bottomMargin));
			// sizeIndex here is the orientation indicator, written under its own key.
			Settings.setSetting(strings[13], Integer.toString(sizeIndex));
			// The combo index is saved under the key that loadSettings reads into sizeIndexText.
			Settings.setSetting(strings[10], Integer.toString(index));
		}
		return result;
	}

	/**
	 * Gets controls on dialog and calls methods to apply values and update print
	 * preview.
	 */
	private void apply() {
		// readInputs both reads the controls and saves them, so apply has no separate save step.
		int result = readInputs();
		if (result == 0) {
			// The dialog closes only when every entry parsed; otherwise it stays open with the
			// entries as typed.
			hideDialog();
			if (App.printPreviewDialog != null && App.printPreviewDialog.isVisible()) {
				// An open preview restarts at its first page and is rebuilt from the new values;
				// no preview is opened when none is visible.
				App.printPreviewDialog.setPageIndex(0);
				App.printPreviewDialog.rebuild();
				App.printPreviewDialog.refresh();
				App.printPreviewDialog.setVisible(true);
			}
		}
	}

	/**
	 * Discards any changes (ignoring dialog values) and closes the dialog.
	 */
	private void revert() {
		// Return to settings that were current when dialog was opened
		leftMargin = lastDialog.getLeftMargin();
		// lastDialog is set only in show, so revert must follow a show call.
		topMargin = lastDialog.getTopMargin();
		bottomMargin = lastDialog.getBottomMargin();
		rightMargin = lastDialog.getRightMargin();
		paperWidth = lastDialog.getPaperWidth();
		paperHeight = lastDialog.getPaperHeight();
		sizeIndexText = lastDialog.getSizeIndexText();
		scaleType = lastDialog.getScaleType();
		scalePercent = lastDialog.getScalePercent();
		fitWide = lastDialog.getFitWide();
		fitTall = lastDialog.getFitTall();
		layoutName = lastDialog.getLayoutName();
		printBackground = lastDialog.isPrintBackground();
		printBorders = lastDialog.isPrintBorders();
		sizeIndex = lastDialog.getSizeIndex();

		// Store them again: Preview and Print stored the dialog's values
		Settings.setSetting(strings[11], scaleType);
		Settings.setSetting(strings[6], Integer.toString(scalePercent));
		Settings.setSetting(strings[12], Integer.toString(fitWide));
		Settings.setSetting(strings[14], Integer.toString(fitTall));
		Settings.setSetting(strings[5], printBorders ? "" : "");
		Settings.setSetting(strings[2], layoutName);
		Settings.setSetting(strings[3], printBackground ? "" : "");
		Settings.setSetting(strings[0], Double.toString(paperWidth));
		Settings.setSetting(strings[4], Double.toString(paperHeight));
		Settings.setSetting(strings[1], Double.toString(leftMargin));
		Settings.setSetting(strings[8], Double.toString(topMargin));
		Settings.setSetting(strings[9], Double.toString(rightMargin));
		Settings.setSetting(strings[7], Double.toString(bottomMargin));
		Settings.setSetting(strings[13], Integer.toString(sizeIndex));
		// Writes the text index back under the key that readInputs fills with the combo index.
		Settings.setSetting(strings[10], sizeIndexText);

		// Hides the dialog; the controls keep their edits until the next show reloads them.
		hideDialog();
	}

	/**
	 * Sets display parameters to settings on dialog and shows preview using these
	 * settings.
	 */
	private void preview() {
		// Unlike apply, the dialog stays open so the user can keep adjusting after previewing.
		int result = readInputs();
		if (result == 0) {
			if (App.printPreviewDialog != null && App.printPreviewDialog.isVisible()) {
				App.printPreviewDialog.setPageIndex(0);
				App.printPreviewDialog.rebuild();
				App.printPreviewDialog.refresh();
				boolean position = Flags.skip;
				App.printPreviewDialog.setVisible(true);
				if (!position) {
					return;
				}
			}
			// Reached when no preview is visible, so the main window opens a new one.
			App.window.openPrintPreview();
		}
	}

	/**
	 * Reads the dialog values and prints when they are valid.
	 */
	private void print() {
		// Printing starts only after readInputs has saved every value to Settings.
		int result = readInputs();
		if (result == 0) {
			Printing.print();
		}
	}

	/**
	 * Loads current settings from settings file into memory. Method also calls
	 * loadPageSizes() to load changeable page size options from file.
	 */
	private void loadSettings() {
		// The page size list is refreshed first so the combo index read below matches the current
		// file.
		pageSizes = loadPageSizes();

		sizeIndexText = Settings.getSetting(strings[10]);
		paperWidth = number(Settings.getSetting(strings[0]));
		paperHeight = number(Settings.getSetting(strings[4]));
		leftMargin = number(Settings.getSetting(strings[1]));
		topMargin = number(Settings.getSetting(strings[8]));
		rightMargin = number(Settings.getSetting(strings[9]));
		bottomMargin = number(Settings.getSetting(strings[7]));
		scaleType = Settings.getSetting(strings[11]);
		// The cast truncates, e.g. a stored "12.7" becomes 12.
		scalePercent = (int) number(Settings.getSetting(strings[6]));
		fitWide = (int) number(Settings.getSetting(strings[12]));
		fitTall = (int) number(Settings.getSetting(strings[14]));
		layoutName = Settings.getSetting(strings[2]);
		printBackground = Settings.getSetting(strings[3]).equals("");
		printBorders = Settings.getSetting(strings[5]).equals("");
		sizeIndex = (int) number(Settings.getSetting(strings[13]));
	}

	/**
	 * Reads a number setting; a blank setting, or one holding another setting's text (every key is the same
	 * blank), reads as zero.
	 */
	private static double number(String setting) {
		try {
			// Unparsable text, including an empty setting, maps to 0 instead of failing; a null
			// setting is not caught here.
			return Double.parseDouble(setting);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Writes an error entry with the given title and message.
	 */
	private static void reportError(String title, String message) {
		// Errors only go to the log; nothing is shown to the user.
		Log.error(strings[33] + title + strings[32] + message);
	}

	// Entry points for the button and window listeners
	static void callApply(PageSetupDialog dialog) {
		// Package-private static entry points that let the listeners reach the private methods.
		dialog.apply();
	}

	static void callRevert(PageSetupDialog dialog) {
		dialog.revert();
	}

	static void callPreview(PageSetupDialog dialog) {
		dialog.preview();
	}

	static void callPrint(PageSetupDialog dialog) {
		dialog.print();
	}

	/**
	 * Entries are used by index as settings keys, message keys, XML names and log text, so
	 * reordering them changes what each index refers to.
	 */
	private static final String[] strings = new String[]{
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};

	/**
	 * Works on a new array from toCharArray; arrays of any length other than one come back
	 * unchanged.
	 */
	private static char[] toXorChars(String string) {
		char[] chars = string.toCharArray();
		char[] current = chars;
		int length;
		char[] result;
		do {
			length = current.length;
			result = chars;
			// Every length except one returns here, so the loop body never repeats.
			if (length != 1) {
				return result;
			}
			chars = result;
			current = result;
		} while (length == 0);
		result = chars;
		// A one-character array has its single character XORed with 0x60 in place.
		current[0] ^= 0x60;
		return result;
	}

	/**
	 * XORs each character in place with a key taken from its position modulo 5, then returns the
	 * interned string; an empty array gives an empty string.
	 */
	private static String decodeString(char[] cs) {
		int length = cs.length;
		int ri = 0;
		int limit = length;
		char[] out = cs;
		// A one-character array enters the XOR step at once; longer arrays first pass the length
		// check below.
		boolean done = length != 1;
		while (true) {
			if (done) {
				if (limit <= ri) {
					// Interning makes equal results share one String instance.
					return new String(out).intern();
				}
				done = false;
				continue;
			}
			char[] chars = out;
			int vRi = ri;
			while (true) {
				char c = chars[vRi];
				int n;
				// The key cycles through five values, repeating every five characters.
				switch (ri % 5) {
					case 0: {
						n = 4;
						break;
					}
					case 1: {
						n = 118;
						break;
					}
					case 2: {
						n = 114;
						break;
					}
					case 3: {
						n = 68;
						break;
					}
					default: {
						n = 96;
						break;
					}
				}
				chars[vRi] = (char) (c ^ n);
				ri++;
				// After each character control goes back to the length check, which ends the loop
				// once every position has been processed.
				if (limit != 0) {
					done = true;
					break;
				}
				chars = out;
				vRi = limit;
			}
		}
	}
}
