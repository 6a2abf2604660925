package gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import comparison.ACComparison;
import features.ACFeature;

class ACFeatureSelectTest {

	@Test
	void theSingleRowWindowListsFeaturesAndAlgorithmsAndItsRowCanBeRemoved() throws Exception {
		SwingUtilities.invokeAndWait(() -> ACFeatureSelect.main(new String[0]));
		JFrame window = null;
		for (Frame f : Frame.getFrames())
			if (f.isVisible() && f.getTitle().equals("ACFeatureSelect")) window = (JFrame) f;
		try {
			List<JComboBox> boxes = ACGuiMainTest.find(window.getContentPane(), JComboBox.class);
			JComboBox features = boxes.get(0), comparisons = boxes.get(1);
			assertEquals(ACFeature.getFeatureIds().length, features.getItemCount());
			SwingUtilities.invokeAndWait(() -> features.setSelectedItem("Note Sequence"));
			String[] listed = new String[comparisons.getItemCount()];
			for (int i = 0; i < listed.length; i++) listed[i] = (String) comparisons.getItemAt(i);
			assertArrayEquals(ACComparison.getAllowedAlgorihtms(ACComparison.TYPE_STRING), listed);
			for (JButton b : ACGuiMainTest.find(window.getContentPane(), JButton.class))
				if ("x".equals(b.getText())) ACGuiMainTest.click(b);
			assertEquals(0, window.getContentPane().getComponentCount());
		} finally {
			window.dispose();
		}
	}
}
