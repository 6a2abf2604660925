/*
 * Builds a Swing window that compares one MIDI piece against a library of analysed MIDI files
 * using user-chosen features and weights. Double-clicking a text field opens one shared file
 * chooser, which sets the lib folder, the midi folder or the midi file. "analyse" stores meta data
 * for the midi folder into the lib folder. "load" reads that meta back and lists each file with a
 * checkbox that adds it to compFiles. GO reads the feature rows into the features, comps and
 * weights arrays, picks the library entries to compare, and analyses either the chosen file or the
 * notes on the stave. The results then go into a sortable table and the text area.
 */
package gui;

import TalnoNia.TalnoNiaWriter;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import features.ACFeature;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

import jm.gui.cpn.PianoStave;
import jm.music.data.Part;
import jm.music.data.Phrase;
import jm.music.data.Score;
import jm.util.Play;
import jm.util.Read;

import main.ACMeta;
import main.ACompare;

/**
 * Holds every widget and all state of the window; extending Component lets it be passed as the
 * parent of the chooser dialogs, while panel1 is what the frame shows.
 */
public class ACGuiMain extends Component{

	private JPanel panel1;
	private JTextField tfLibFolder;
	private JButton btnLoadLibFolder;
	private JButton btnAnalyseMidiFolder;
	private JTextField tfMidiFolder;
	private JTextArea taOutput;
	private JPanel midiPanel;
	private JTextField tfMidiFile;
	private JPanel featuresContainerPanel;
	private JButton btnAddFeature;
	private JButton btnGo;
	private JPanel stavePanel;
	private JButton btnClearStave;
	private JButton btnPlayStave;
	private JPanel tablePanel;
	private JButton btnTalnonia;
	private JButton btnStopLP;
	private JButton btnPlayCompareFile;
	private JButton btnPlayTableSelection;
	
	/**
	 * Gives access to the library through comp.lib, whose mfiles list is read by GO, the TalnoNia
	 * export and every play handler.
	 */
	private ACompare comp;
	private File libFolder;
	private File midiFolder;
	private File midiFile;
	/**
	 * Relative names of the library files whose checkbox is ticked; when empty, GO compares
	 * against the whole library.
	 */
	private HashSet<String> compFiles;
	/**
	 * Stays null until GO has produced results, which is why the play-table-selection handler
	 * checks it first.
	 */
	private JTable outputTable;
	
	/**
	 * Filled by GO with one entry per feature row, at the same index as comps and weights;
	 * createOutputTable builds one column per entry.
	 */
	private String[] features;
	private String[] comps;
	private double[] weights;
	
	/**
	 * Notes entered on the stave; the clear button swaps in a new phrase, so GO and play always
	 * read this field rather than keeping a reference.
	 */
	private Phrase examplePhrase;
	
    public static void main(String[] args) {
        JFrame frame = new JFrame("ACGuiMain");
        ACGuiMain acgm = new ACGuiMain();
        // panel1 exists only after the constructor has run $$$setupUI$$$.
        frame.setContentPane(acgm.panel1);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
    

    public ACGuiMain(){
    	// Must run first, because every widget the listeners below attach to is created there.
    	$$$setupUI$$$();
    	
    	comp = new ACompare();
    	compFiles = new HashSet<String>();
    	// A single chooser is shared by all dialogs, so it reopens in the last folder; each
    	// handler sets the selection mode before showing it.
    	final JFileChooser fc = new JFileChooser(".");

    	examplePhrase = new Phrase("examplePhrase");
    	PianoStave stave = new PianoStave(examplePhrase);
    	stavePanel.add(stave);
    	
    	// Starts the window with one feature row already in place.
    	addFeatureSelect();
    	
    	btnLoadLibFolder.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (libFolder != null){
					printTA("load meta!");
					// loadMeta returns the file names that become the checkbox list.
					String[] midiFileNames = comp.lib.loadMeta(libFolder.getAbsolutePath());
					setMidiChkBoxes(midiFileNames);
				}
				else printTA("please choose lib folder");
			}
		});
    	
    	btnAnalyseMidiFolder.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				clearTA();
				taOutput.setText("analyse meta - please wait...");
				// Forces the wait message onto the screen before the analysis blocks the event
				// thread; without it the text would only appear after the work is done.
				taOutput.paintImmediately(taOutput.getBounds());
				if (libFolder != null && midiFolder != null){
					
					comp.lib.analyseMeta(midiFolder.getAbsolutePath(), libFolder.getAbsolutePath());
					printTA("Meta files stored in " + libFolder.getAbsolutePath());
				}
				else{
					clearTA();
					printTA("please choose lib and midi folder");
				}
				
			}
		});
    	
    	tfLibFolder.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// The selection mode is set on every click, but the dialog opens only on a double
				// click.
				if(e.getClickCount() == 2){
			         int returnVal = fc.showOpenDialog(ACGuiMain.this);
			         if (returnVal == JFileChooser.APPROVE_OPTION) {
			         	libFolder = fc.getSelectedFile();
			         	tfLibFolder.setText(libFolder.getAbsolutePath());
			         }
				}
			}
		});
    	
    	tfMidiFolder.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if(e.getClickCount() == 2){
			         int returnVal = fc.showOpenDialog(ACGuiMain.this);
			         if (returnVal == JFileChooser.APPROVE_OPTION) {
			         	midiFolder = fc.getSelectedFile();
			         	tfMidiFolder.setText(midiFolder.getAbsolutePath());
			         }
				}
			}
		});
    	
    	tfMidiFile.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				if(e.getClickCount() == 2){
			         // The filter is for this dialog only, so it is taken off the shared chooser again.
			         FileFilter midiFilter = new MIDIFileFilter();
			         fc.setFileFilter(midiFilter);
			         int returnVal = fc.showOpenDialog(ACGuiMain.this);
			         fc.removeChoosableFileFilter(midiFilter);
			         if (returnVal == JFileChooser.APPROVE_OPTION) {
			        	 midiFile = fc.getSelectedFile();
			        	 tfMidiFile.setText(midiFile.getAbsolutePath());
			         }
				}
			}
		});
    	
    	btnAddFeature.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addFeatureSelect();
			}
		});
    	
    	btnGo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each child is a feature-row panel whose own children are read by position: 0 is
				// the feature combo, 1 the comparison combo and 3 the weight label.
				Component[] comps = featuresContainerPanel.getComponents();
				int comLength = comps.length;
				features = new String[comLength];
				// Qualified with ACGuiMain.this because the local array named comps hides the
				// field.
				ACGuiMain.this.comps = new String[comLength];
				weights = new double[comLength];
				
				clearTA();
				printTA(compFiles.toString());
				
				int i = 0;
				for (Component c : comps){
					Component[] innerComps = ((JPanel) c).getComponents();
					JComboBox feat = (JComboBox) innerComps[0];
					// This local comp hides the ACompare field only inside the loop; after the
					// loop, comp again refers to the field.
					JComboBox comp = (JComboBox) innerComps[1];
					JLabel wgt = (JLabel) innerComps[3];
					features[i] = (String) feat.getSelectedItem();
					ACGuiMain.this.comps[i] = (String) comp.getSelectedItem();
					// The weight label must hold a parseable number, or parseDouble throws and GO
					// stops here.
					weights[i] = Double.parseDouble(wgt.getText());
					i++;
				}
				if (libFolder != null){
					ArrayList<ACMeta> fileList = new ArrayList<ACMeta>();
					
					// With names ticked, only library entries whose relPath equals a ticked name
					// are compared, so two entries with the same relPath are both added. With none
					// ticked, the library list itself is used.
					if (compFiles.size()>0){
						for (String fil : compFiles){
							for (ACMeta tagMet : comp.lib.mfiles){
								if (fil.equals(tagMet.relPath)) fileList.add(tagMet);
							}
						}
					}
					else fileList = comp.lib.mfiles;
					
					
					ACMeta midi = new ACMeta();
					// A chosen midi file takes priority; the stave phrase is analysed only when no
					// file is set and it holds at least one note.
					if (midiFile != null){
						midi.analyseFile(midiFile.getAbsolutePath());
						// The result maps each compared library entry to its per-feature scores
						// plus a total; it feeds both the table and the text output.
						createOutputTable(ACompare.compareAllAgainstList(midi, fileList, features, ACGuiMain.this.comps, weights));
						printTA(ACompare.printResults(ACompare.compareAllAgainstList(midi, fileList, features, ACGuiMain.this.comps, weights)));
					}else if(examplePhrase.getSize() != 0){
						// The bare phrase is wrapped in a Part and a Score so it can go through
						// the same analysis as a file.
						midi.analyseFile(new Score(new Part(examplePhrase)));
						createOutputTable(ACompare.compareAllAgainstList(midi, fileList, features, ACGuiMain.this.comps, weights));
						printTA(ACompare.printResults(ACompare.compareAllAgainstList(midi, fileList, features, ACGuiMain.this.comps, weights)));
					}
					
					else printTA("please choose midi file or enter example");
				}
				else{
					printTA("please choose lib folder");
				}
			}
		});
    	
    	btnClearStave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The old stave is dropped and a new one is bound to a fresh phrase, so the next
				// GO sees an empty example; revalidate lays out the new stave.
				stavePanel.removeAll();
				examplePhrase = new Phrase("examplePhrase");
				PianoStave stave = new PianoStave(examplePhrase);
				stavePanel.add(stave);
				stavePanel.revalidate();
			}
		});
    	
    	btnPlayStave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Play.midi(examplePhrase, false);
			}
		});
    	
    	btnTalnonia.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				clearTA();
				// Export needs analysed entries, so it is refused until a library has been loaded.
				if (comp.lib.mfiles.size() == 0){
					printTA("please load lib");
				}
				else{
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
					int returnVal = fc.showOpenDialog(ACGuiMain.this);
			        if (returnVal == JFileChooser.APPROVE_OPTION) {
			        	File destFile = fc.getSelectedFile();
			           	// Both vector files are written for the same chosen path, one call after
			           	// the other.
			           	TalnoNiaWriter.writeInputVectorFile(destFile.getAbsolutePath(), comp.lib);
			           	TalnoNiaWriter.writeTemplateVectorFile(destFile.getAbsolutePath(), comp.lib);
			           	printTA("writing TalnoNia to " + destFile.getName());
			        }
				}
			}
		});
    	
    	btnStopLP.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Play.stopMidi();
			}
		});
    	
    	btnPlayCompareFile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Plays whatever path the text field holds, read from its text rather than from
				// midiFile, once it names a file; the placeholder text names none.
				if (new File(tfMidiFile.getText()).isFile()){
					printTA("playing " + tfMidiFile.getText());
					Score midi = new Score();
					Read.midi(midi, tfMidiFile.getText());
					Play.midi(midi,false);
				}
				else printTA("Please choose MidiFile to Play");
			}
		});
    	
    	btnPlayTableSelection.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// no result table yet or no row selected
				if (outputTable == null) return;
				int row = outputTable.getSelectedRow();
				if (row < 0) return;
				// getSelectedRow and getValueAt both work in view indices, so the lookup stays
				// correct after the user sorts the table; column 0 holds each entry's relPath.
				for (ACMeta acm : comp.lib.mfiles){
					if (acm.relPath.equals(outputTable.getValueAt(row, 0))){
						File src = new File(acm.sourceFile);
						// A library entry whose source file has gone is reported in the text area
						// instead of being played.
						if (src.exists()){
							printTA("playing " + acm.sourceFile);
							Score midi = new Score();
							Read.midi(midi, acm.sourceFile);
							Play.midi(midi, false);
						}
						else{
							printTA("could not find source file " + acm.sourceFile);
						}
					}
				}
			}
		});
    	
    }
    
    /**
     * Adds one feature row offering every feature id. The container's preferred height is set to
     * 35 pixels per row, for example 105 for three rows, so that its scroll pane can scroll once
     * the rows outgrow it.
     */
    private void addFeatureSelect(){
		ACFeatureSelect sel = new ACFeatureSelect();
		JPanel fSelect = sel.panelFeatureSelect;
		sel.setFeatures(ACFeature.getFeatureIds());
		featuresContainerPanel.add(fSelect);
		featuresContainerPanel.setPreferredSize(new Dimension(featuresContainerPanel.getWidth(), (featuresContainerPanel.getComponents().length * 35)));
		featuresContainerPanel.revalidate();
    }
    
    private class MIDIFileFilter extends FileFilter {
		@Override
		public boolean accept(File f) {
			// Directories are accepted so the user can move through folders; the name check
			// ignores case, so SONG.MID passes.
			return f.isDirectory() || f.getName().toLowerCase().endsWith(".mid");
		}
		@Override
		public String getDescription() {
			return ".mid files";
		}
	}

    private void printTA(String line){
    	// Each message ends with its own newline, so every call starts a new line.
    	taOutput.append(line + "\n");
    }
    
    private void clearTA(){
    	taOutput.setText("");
    }
    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // The grid has 11 columns and 17 rows in which the even-numbered ones are narrow spacers,
        // so every widget below sits at odd column and row numbers.
        panel1 = new JPanel();
        // Column 3 grows with the window; the other column widths are fixed.
        panel1.setLayout(new FormLayout("fill:60px:noGrow,left:4dlu:noGrow,fill:max(d;200px):grow,left:4dlu:noGrow,fill:100px:noGrow,left:6dlu:noGrow,fill:350px:noGrow,left:4dlu:noGrow,fill:350px:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:10px:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:24px:noGrow,top:15dlu:noGrow,center:32px:noGrow,top:5dlu:noGrow,center:250px:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:150px:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        tfLibFolder = new JTextField();
        tfLibFolder.setText("dbl-click for open");
        CellConstraints cc = new CellConstraints();
        // Row 5 holds the lib folder, row 7 the midi folder and row 3 the midi file, with their
        // labels in column 1 and their buttons in column 5.
        panel1.add(tfLibFolder, cc.xy(3,5,CellConstraints.FILL,CellConstraints.FILL));
        btnLoadLibFolder = new JButton();
        btnLoadLibFolder.setHorizontalAlignment(SwingConstants.CENTER);
        btnLoadLibFolder.setHorizontalTextPosition(SwingConstants.TRAILING);
        btnLoadLibFolder.setText("load");
        btnLoadLibFolder.setToolTipText("load library folder");
        panel1.add(btnLoadLibFolder, cc.xy(5,5,CellConstraints.FILL,CellConstraints.DEFAULT));
        tfMidiFolder = new JTextField();
        tfMidiFolder.setText("dbl-click for open");
        panel1.add(tfMidiFolder, cc.xy(3,7,CellConstraints.FILL,CellConstraints.FILL));
        btnAnalyseMidiFolder = new JButton();
        btnAnalyseMidiFolder.setText("analyse");
        btnAnalyseMidiFolder.setToolTipText("analyse midi folder and store to library");
        panel1.add(btnAnalyseMidiFolder, cc.xy(5,7));
        final JLabel label1 = new JLabel();
        label1.setText(" Lib folder:");
        panel1.add(label1, cc.xy(1,5));
        final JLabel label2 = new JLabel();
        label2.setText(" Midi folder:");
        panel1.add(label2, cc.xy(1,7));
        tfMidiFile = new JTextField();
        tfMidiFile.setText("dbl-click for open");
        panel1.add(tfMidiFile, cc.xy(3,3,CellConstraints.FILL,CellConstraints.FILL));
        final JLabel label3 = new JLabel();
        label3.setText(" Midi file:");
        panel1.add(label3, cc.xy(1,3));
        btnAddFeature = new JButton();
        btnAddFeature.setText("add Feature");
        panel1.add(btnAddFeature, cc.xy(7,3));
        btnGo = new JButton();
        btnGo.setText("GO !!!");
        panel1.add(btnGo, cc.xy(9,3));
        btnPlayStave = new JButton();
        btnPlayStave.setText("play");
        panel1.add(btnPlayStave, cc.xy(7,17));
        btnClearStave = new JButton();
        btnClearStave.setText("clear");
        panel1.add(btnClearStave, cc.xy(9,17));
        stavePanel = new JPanel();
        stavePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        stavePanel.setMinimumSize(new Dimension(200, 200));
        stavePanel.setPreferredSize(new Dimension(660, 180));
        // The stave spans columns 7 to 9 of row 15, next to the text output in columns 1 to 5.
        panel1.add(stavePanel, cc.xyw(7,15,3,CellConstraints.DEFAULT,CellConstraints.FILL));
        final JScrollPane scrollPane1 = new JScrollPane();
        panel1.add(scrollPane1, cc.xyw(1,15,5,CellConstraints.FILL,CellConstraints.FILL));
        taOutput = new JTextArea();
        taOutput.setEditable(false);
        taOutput.setEnabled(true);
        taOutput.setLineWrap(false);
        taOutput.setRows(10);
        taOutput.setText("");
        scrollPane1.setViewportView(taOutput);
        tablePanel = new JPanel();
        tablePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        tablePanel.setPreferredSize(new Dimension(10, 10));
        // The result table is placed here by createOutputTable, spanning columns 7 to 9 of row 11.
        panel1.add(tablePanel, cc.xyw(7,11,3,CellConstraints.DEFAULT,CellConstraints.FILL));
        btnTalnonia = new JButton();
        btnTalnonia.setText("TalnoNia");
        panel1.add(btnTalnonia, cc.xyw(1,17,5));
        btnStopLP = new JButton();
        btnStopLP.setFont(new Font(btnStopLP.getFont().getName(), Font.BOLD, btnStopLP.getFont().getSize()));
        btnStopLP.setForeground(Color.black);
        btnStopLP.setText("stop midi playback");
        btnStopLP.setToolTipText("analyse midi folder and store to library");
        panel1.add(btnStopLP, cc.xyw(1,9,5,CellConstraints.DEFAULT,CellConstraints.CENTER));
        btnPlayCompareFile = new JButton();
        btnPlayCompareFile.setText("play");
        panel1.add(btnPlayCompareFile, cc.xy(5,3));
        midiPanel = new JPanel();
        midiPanel.setLayout(new BorderLayout(0, 0));
        midiPanel.setBackground(Color.white);
        midiPanel.setMinimumSize(new Dimension(100, 100));
        midiPanel.setPreferredSize(new Dimension(10, 200));
        // Holds the library checkbox list built by setMidiChkBoxes, spanning rows 11 to 13.
        panel1.add(midiPanel, cc.xywh(1,11,5,3,CellConstraints.DEFAULT,CellConstraints.FILL));
        midiPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), null));
        final JScrollPane scrollPane2 = new JScrollPane();
        scrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Wraps the feature rows, spanning rows 5 to 9 of columns 7 to 9.
        panel1.add(scrollPane2, cc.xywh(7,5,3,5,CellConstraints.FILL,CellConstraints.FILL));
        featuresContainerPanel = new JPanel();
        featuresContainerPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        featuresContainerPanel.setAlignmentX(0.0f);
        featuresContainerPanel.setBackground(new Color(-986896));
        featuresContainerPanel.setMinimumSize(new Dimension(300, 100));
        // Starting size only; addFeatureSelect resets the preferred height each time a row is
        // added.
        featuresContainerPanel.setPreferredSize(new Dimension(300, 100));
        scrollPane2.setViewportView(featuresContainerPanel);
        btnPlayTableSelection = new JButton();
        btnPlayTableSelection.setText("play table selection");
        panel1.add(btnPlayTableSelection, cc.xy(7,13));
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return panel1;
    }
    
    /**
     * Rebuilds the library list from scratch for the given names, every checkbox unticked and
     * compFiles emptied to match. Each name gets a play button and a checkbox labelled with the
     * name after ".mid" is removed wherever it occurs, while compFiles and the lookups use the full
     * name.
     */
    private void setMidiChkBoxes(String[] files){
    	midiPanel.removeAll();
    	compFiles.clear();
    	final FormLayout layout = new FormLayout(
    		    "25dlu, 4dlu, left:max(40dlu;p)",
    		    "");
    	DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    	int i = 30;
    	for (String file : files){
    		// The name is captured by both listeners below, so each row acts on its own file.
    		final JCheckBox ckb1 = new JCheckBox(file.replace(".mid", ""));
    		JButton btn = new JButton("p");
    		builder.append(btn);
    		builder.append(ckb1);
    		ckb1.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Ticking adds the full name to compFiles and unticking removes it, so a set
					// holds each name at most once.
					if (ckb1.isSelected())
						compFiles.add(file);
					else
						compFiles.remove(file);
				}
			});
    		btn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Plays the source file of each library entry whose relPath equals this row's
					// name.
					for (ACMeta tagMet : comp.lib.mfiles){
						if (tagMet.relPath.equals(file)){
							File src = new File(tagMet.sourceFile);
							if (src.exists()){
								printTA("playing " + tagMet.sourceFile);
								Score midi = new Score();
								Read.midi(midi, tagMet.sourceFile);
								Play.midi(midi, false);
							}
							else{
								printTA("could not find source file " + tagMet.sourceFile);
							}
						}
					}
				}
			});
    	}
    	JPanel p = builder.getPanel();
    	// The built panel goes into an AWT ScrollPane so that a long list can scroll inside
    	// midiPanel.
    	ScrollPane sp = new ScrollPane();
		sp.add(p);
		midiPanel.add(sp);
    	midiPanel.validate();
    }
    
    /**
     * Replaces the result table. Columns are File, Total, then one per feature in the order of the
     * features array; for example, with features {a, b}, a score key beginning "1:" lands in
     * column 3, under b.
     */
    private void createOutputTable(Hashtable<ACMeta, Hashtable<String,Double>> tab){
    	tablePanel.removeAll();
    
    	String[] columnNames = new String[features.length+2];
    	columnNames[0] = "File";
    	columnNames[1] = "Total";
    	
    	for (int i = 2; i<features.length+2; i++){
    		columnNames[i] = features[i-2];
    	}
    	// One row per compared entry, in the hashtable's own iteration order; the row sorter lets
    	// the user reorder them.
    	Object[][] data = new Object[tab.keySet().size()][features.length+2];
    	// for each file
    	int i=0;
    	for (ACMeta m : tab.keySet()){
    		data[i][0] = m.relPath;
    		// Every score map keeps its total under the key "[total]", which is skipped in the
    		// loop below.
    		data[i][1] = tab.get(m).get("[total]"); //total
    		// for each feature; keys start with the feature index followed by ':'
    		for (String s : tab.get(m).keySet()){
    			if (s.equals("[total]")) continue;
    			// The feature index is the text before the first ':', shifted by two past the File
    			// and Total columns; a key with no ':' makes substring throw.
    			int index = Integer.parseInt(s.substring(0, s.indexOf(':')));
    			data[i][index+2] = tab.get(m).get(s);
    		}
    		i++;
    	}
    	DefaultTableModel dtm = new DefaultTableModel(data,columnNames);
    	// Replaced on every run, so play-table-selection always reads the latest results.
    	outputTable = new JTable(dtm);
    	JScrollPane scrollPane = new JScrollPane(outputTable);
    	outputTable.setPreferredScrollableViewportSize(new Dimension(650, 160));
    	// Lets the user sort the rows by clicking a column header.
    	outputTable.setAutoCreateRowSorter(true);
    	tablePanel.add(scrollPane);
    	tablePanel.repaint();
    	tablePanel.validate();
    	
    }
    
}
