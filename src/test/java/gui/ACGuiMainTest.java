package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jm.music.data.Note;
import jm.music.data.Phrase;
import main.TestFiles;

/** The window's jobs, through its buttons; the folders and file that its choosers set are set directly. */
class ACGuiMainTest {

	@TempDir
	File dir;
	File lib;
	ACGuiMain gui;

	@BeforeEach
	void open() throws Exception {
		lib = TestFiles.library(dir, 48, "a.mid", "b.mid", "c.mid");
		SwingUtilities.invokeAndWait(() -> gui = new ACGuiMain());
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String name) throws Exception {
		Field f = ACGuiMain.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(gui);
	}

	private void set(String name, Object value) throws Exception {
		Field f = ACGuiMain.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(gui, value);
	}

	static void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
	}

	private void click(String name) throws Exception {
		click((JButton) get(name));
	}

	private String text() throws Exception {
		return this.<JTextArea>get("taOutput").getText();
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c)) found.add((T) c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) found.addAll(find(child, type));
		return found;
	}

	private List<JCheckBox> load() throws Exception {
		set("libFolder", lib);
		click("btnLoadLibFolder");
		return find(get("midiPanel"), JCheckBox.class);
	}

	private JButton playButton(String relPath) throws Exception {
		// each row is a "p" button followed by its checkbox
		List<JCheckBox> boxes = find(get("midiPanel"), JCheckBox.class);
		for (int i = 0; i < boxes.size(); i++)
			if (boxes.get(i).getText().equals(relPath.replace(".mid", "")))
				return find(get("midiPanel"), JButton.class).get(i);
		throw new AssertionError(relPath);
	}

	@Test
	void analyseStoresTheMidiFolderIntoTheLibFolder() throws Exception {
		click("btnAnalyseMidiFolder");
		assertEquals("please choose lib and midi folder\n", text());
		File newLib = new File(dir, "newlib");
		newLib.mkdir();
		set("libFolder", newLib);
		set("midiFolder", new File(dir, "midi"));
		click("btnAnalyseMidiFolder");
		assertEquals(Set.of("a.mid.meta", "b.mid.meta", "c.mid.meta"), Set.of(newLib.list()));
		assertTrue(text().endsWith("Meta files stored in " + newLib.getAbsolutePath() + "\n"), text());
	}

	@Test
	void loadListsEachLibraryFileAndTickingChoosesIt() throws Exception {
		click("btnLoadLibFolder");
		assertEquals("please choose lib folder\n", text());
		List<JCheckBox> boxes = load();
		assertEquals(3, boxes.size());
		assertEquals(3, find(get("midiPanel"), JButton.class).size());
		click(boxes.stream().filter(b -> b.getText().equals("b.meta")).findFirst().get());
		assertEquals(Set.of("b.mid.meta"), get("compFiles"));
		click(boxes.stream().filter(b -> b.getText().equals("b.meta")).findFirst().get());
		assertEquals(Set.of(), get("compFiles"));
		// loading again shows every box unticked, and so none is chosen
		click(load().get(0));
		load();
		assertEquals(Set.of(), get("compFiles"));
	}

	@Test
	void featureRowsAreAddedAndRemovedAndOfferTheirFeaturesAlgorithms() throws Exception {
		JPanel rows = get("featuresContainerPanel");
		click("btnAddFeature");
		assertEquals(2, rows.getComponentCount());
		Container row = (Container) rows.getComponent(1);
		JComboBox<?> feature = (JComboBox<?>) row.getComponent(0), comparison = (JComboBox<?>) row.getComponent(1);
		SwingUtilities.invokeAndWait(() -> feature.setSelectedItem("Parsons Code"));
		assertEquals(3, comparison.getItemCount());
		SwingUtilities.invokeAndWait(() -> feature.setSelectedItem("Statistics"));
		assertEquals(1, comparison.getItemCount());
		assertEquals("Euclidean Distance", comparison.getItemAt(0));
		click(find(row, JButton.class).stream().filter(b -> "x".equals(b.getText())).findFirst().get());
		assertEquals(1, rows.getComponentCount());
	}

	@Test
	void goWithAFileShowsTheTickedLibraryFilesUnderTheirNames() throws Exception {
		click("btnGo");
		assertTrue(text().endsWith("please choose lib folder\n"), text());
		click(load().get(0));
		String ticked = this.<Set<String>>get("compFiles").iterator().next();
		click("btnAddFeature");
		set("midiFile", TestFiles.midi(dir, "new.mid", 9));
		click("btnGo");
		JTable table = get("outputTable");
		assertEquals(4, table.getColumnCount());
		assertEquals("File", table.getColumnName(0));
		assertEquals("Total", table.getColumnName(1));
		assertEquals("Note Duration", table.getColumnName(2));
		assertEquals(1, table.getRowCount());
		assertEquals(ticked, table.getValueAt(0, 0));
		assertTrue(!((Double) table.getValueAt(0, 1)).isNaN());
		assertTrue(text().contains("[total]\t" + table.getValueAt(0, 1)), text());
		assertTrue(text().contains("1:Note Duration/Euclidean Distance\t" + table.getValueAt(0, 3)), text());
	}

	@Test
	void goWithAPhraseOnTheStaveAndNoFileComparesThePhrase() throws Exception {
		load();
		click("btnGo");
		assertTrue(text().endsWith("please choose midi file or enter example\n"), text());
		Phrase phrase = get("examplePhrase");
		for (int pitch : new int[] {60, 62, 64, 65, 67, 65, 64, 62, 60})
			phrase.addNote(new Note(pitch, 1));
		click("btnGo");
		JTable table = get("outputTable");
		assertEquals(3, table.getRowCount());
		assertTrue(text().contains("[total]"), text());
	}

	@Test
	void clearEmptiesTheStavePhrase() throws Exception {
		this.<Phrase>get("examplePhrase").addNote(new Note(60, 1));
		click("btnClearStave");
		assertEquals(0, this.<Phrase>get("examplePhrase").getSize());
		assertEquals(1, this.<JPanel>get("stavePanel").getComponentCount());
	}

	@Test
	void talnoniaWritesTheTemplateAndOneVectorPerLibraryFile() throws Exception {
		click("btnTalnonia");
		assertEquals("please load lib\n", text());
		load();
		File dest = new File(dir, "som");
		Thread approver = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						JFileChooser chooser = find(w, JFileChooser.class).get(0);
						SwingUtilities.invokeLater(() -> {
							chooser.setSelectedFile(dest);
							chooser.approveSelection();
						});
						return;
					}
				try { Thread.sleep(50); } catch (InterruptedException e) { return; }
			}
		});
		approver.start();
		click("btnTalnonia");
		assertEquals("writing TalnoNia to som\n", text());
		List<String> template = Files.readAllLines(new File(dir, "som.tv").toPath());
		assertEquals(22, template.stream().filter(l -> l.matches("\\d+ .+")).count());
		List<String> rows = Files.readAllLines(new File(dir, "som.vec").toPath()).stream().filter(l -> !l.startsWith("$")).toList();
		assertEquals(3, rows.size());
		for (String row : rows) {
			String[] values = row.split(" ");
			assertEquals(23, values.length, row);
			Double.parseDouble(values[21]);
			assertTrue(Set.of(lib.list()).contains(values[22]), row);
		}
	}

	@Test
	void playButtonsPlayOrReportAGoneSourceFile() throws Exception {
		// Play returns at the end of the piece, so short pieces keep this quick.
		TestFiles.library(dir, 3, "a.mid", "b.mid", "c.mid");
		new File(dir, "midi/c.mid").delete();
		load();
		click(playButton("c.mid.meta"));
		assertTrue(text().endsWith("could not find source file " + new File(dir, "midi/c.mid").getPath() + "\n"), text());
		click(playButton("a.mid.meta"));
		assertTrue(text().endsWith("playing " + new File(dir, "midi/a.mid").getPath() + "\n"), text());
		click("btnStopLP");

		File file = new File(dir, "midi/b.mid");
		this.<JTextField>get("tfMidiFile").setText(file.getPath());
		click("btnPlayCompareFile");
		assertTrue(text().endsWith("playing " + file.getPath() + "\n"), text());
		click("btnStopLP");

		this.<Phrase>get("examplePhrase").addNote(new Note(60, 1));
		click("btnPlayStave");
		click("btnStopLP");

		click("btnGo");
		JTable table = get("outputTable");
		int row = 0;
		while (!table.getValueAt(row, 0).equals("b.mid.meta")) row++;
		table.setRowSelectionInterval(row, row);
		click("btnPlayTableSelection");
		assertTrue(text().endsWith("playing " + file.getPath() + "\n"), text());
		click("btnStopLP");
	}
}
