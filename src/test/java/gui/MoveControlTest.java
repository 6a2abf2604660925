package gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class MoveControlTest {

	/** Grabs the panel by its title text and drags it 30 right and 20 down; returns where it ends up. */
	private static Point drag(MoveControl panel) {
		JPanel container = new JPanel(null);
		container.add(panel);
		panel.setLocation(10, 10);
		panel.doLayout();
		panel.titlePanel.doLayout();
		int x = 20, y = panel.titlePanel.getY() + panel.titlePanel.getHeight() / 2;
		panel.mouseMoved(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		panel.mousePressed(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
		panel.mouseDragged(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, 0, x + 30, y + 20, 0, false));
		return panel.getLocation();
	}

	@Test
	void aMovablePanelFollowsTheDragOfItsTitle() {
		MoveControl move = new MoveControl("move");
		move.movable = true;
		assertEquals(new Point(40, 30), drag(move));
		LibControl lib = new LibControl("library");
		lib.movable = true;
		assertEquals(new Point(40, 30), drag(lib));
	}

	@Test
	void aPanelThatIsNotMovableStays() {
		assertEquals(new Point(10, 10), drag(new MoveControl("fixed")));
	}

	@Test
	void closeRemovesThePanelFromItsContainer() {
		JPanel container = new JPanel(null);
		LibControl panel = new LibControl("library");
		container.add(panel);
		panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "close"));
		assertEquals(0, container.getComponentCount());
	}
}
