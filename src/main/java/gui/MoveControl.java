/*
 * Builds a bordered panel with a coloured title bar, optional save, zoom and close labels, and a
 * centred content label, and lets the user drag it by its title text. Mouse motion stores the
 * cursor position in mposx and mposy. The drag, press and release handlers test that stored
 * position, not the event's own point, to decide what was hit. The constructor stores the title,
 * registers the panel as its own mouse listener and then calls initializeComponents, so the button
 * flags and colours are read with the values they hold at that moment.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class MoveControl extends JPanel
implements MouseListener, MouseMotionListener, ActionListener
{
	/**
	 * Checked on every drag, so it can be changed at any time after construction.
	 */
	public boolean movable = false;
	public boolean showSaveButton = false;
	public boolean showZoomButton = false;
	public boolean showCloseButton = false;


	/**
	 * Static, so shared by all instances; initializeComponents reads them, so a change affects
	 * only panels built afterwards.
	 */
	public static int SIZE_X = 200;	// standard width
	public static int SIZE_Y = 200;	// standard height
	public Color titleBackColor = new Color(80,80,190);		// Color of title line
	public Color backColor=Color.lightGray; // Standard background color
	public Color titleTextColor=Color.white; // Standard title text color
	public Color titleHoverColor=Color.blue; // Title line color while the mouse is over the panel

	/**
	 * Last position from mouseMoved, in this panel's coordinates; it is not updated while
	 * dragging, so it stays the fixed grab point.
	 */
	private int mposx, mposy; 					// Temporary mouse Position
	private Image offScreenBuffer;				// Image for background buffering
	public JLabel contentPanel; 					// Content of the panel
	public JPanel controlPanel; 				// All control features of the panel

	public JPanel titlePanel;				// Holds title and buttons
	private JLabel titleLabel; 				// Holds the title text
	public String title; 						// title of the panel
	private JLabel closeButton; 				// Close button
	private JLabel saveButton; 				// Save button
	private JLabel zoomButton; 				// Zoom button
	private JPanel buttonPanel; 				// Panel for closeButton, saveButton, etc

	public void initializeComponents()
	{
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));
		setSize(SIZE_X,SIZE_Y);
		setPreferredSize(new Dimension(SIZE_X,SIZE_Y));

		// Title
		titlePanel = new JPanel();
		titlePanel.setLayout(new BorderLayout());
		titlePanel.setBackground(titleBackColor);
		titlePanel.setBorder(BorderFactory.createEtchedBorder(Color.white,Color.black));
		titleLabel = new JLabel(" " + title);
		titleLabel.setForeground(titleTextColor);

		titleLabel.setHorizontalTextPosition(SwingConstants.RIGHT);	// Text to the right of the icon
		buttonPanel = new JPanel(new BorderLayout());

		// Each button is an empty bordered label, created only when its flag is true; a raised
		// bevel shows it up, and mousePressed swaps in a lowered one.
		if(showCloseButton == true)	{
			closeButton = new JLabel("");
			closeButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			buttonPanel.add(closeButton, BorderLayout.EAST);
		}

		if(showZoomButton == true)	{
			zoomButton = new JLabel("");
			zoomButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			buttonPanel.add(zoomButton, BorderLayout.CENTER);
		}

		if(showSaveButton == true)	{
			saveButton = new JLabel("");
			saveButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			buttonPanel.add(saveButton, BorderLayout.WEST);
		}

		titlePanel.add(buttonPanel,BorderLayout.EAST);
		titlePanel.add(titleLabel, BorderLayout.CENTER);

		// Content:
		controlPanel = new JPanel();
		controlPanel.setLayout(new BorderLayout());
		contentPanel=new JLabel();
		contentPanel.setPreferredSize(new Dimension(SIZE_X,SIZE_Y));
		contentPanel.setBorder(BorderFactory.createEtchedBorder(Color.white,Color.black));
		contentPanel.setHorizontalAlignment(JLabel.CENTER);


		// Put it together:
		add(titlePanel, BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		add(controlPanel, BorderLayout.SOUTH);
	}

	/**
	 * Changes only the label text; the title field keeps the constructor value, and the leading
	 * space added in initializeComponents is not added here.
	 */
	public void setTitle(String dtitle) {
		titleLabel.setText(dtitle);
	}

	public MoveControl(String dtitle)
	{
		title = dtitle;
		addMouseListener(this);
		addMouseMotionListener(this);
		initializeComponents();
	}
 	
	/**
	 * On the "close" command the panel removes itself from its container, which is then laid out
	 * and painted again.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("close"))
		{
			Container parent = getParent();
			parent.remove(this);
			parent.revalidate();
			parent.repaint();
		}
	}
 
 	public void Compute()
		{
		}


	// Double-buffered painting
	public void update(Graphics g)
	{
		// The buffer is rebuilt whenever it is missing or its size differs from the panel's; after
		// a resize from 200x200 to 300x200 the width check fails and a new 300x200 image is made.
		if ((offScreenBuffer == null)
		||
		(offScreenBuffer.getWidth(this) != this.getSize().width)
		||
		(offScreenBuffer.getHeight(this) != this.getSize().height))
			{
				offScreenBuffer = createImage(this.getSize().width, this.getSize().height);
			}
		paint(offScreenBuffer.getGraphics());
		g.drawImage(offScreenBuffer,0,0,this);
	}

 
	public void mouseMoved(MouseEvent e)
	{
		mposx = e.getX();
		mposy = e.getY();
		repaint();
	}
 
 
	public void mouseDragged(MouseEvent e)
	{
		// The panel moves with the cursor, so event coordinates stay relative to the moved panel
		// and offsetting from the fixed grab point works: grabbed at (50,10), a drag event at
		// (53,12) shifts the panel by (3,2), after which the cursor is at (50,10) in panel
		// coordinates again.
		int xx = e.getX();
		int yy = e.getY();
		if (getComponentAt(mposx,mposy) == titlePanel)
		{
			if (titlePanel.getComponentAt(mposx,mposy) == titleLabel)
			{
				if (movable) {
					setLocation( getLocation().x + xx - mposx, getLocation().y + yy - mposy);
				}	}
		}
	}
 
	public void mousePressed(MouseEvent e)
	{
		if (getComponentAt(mposx,mposy) == titlePanel)
			{
			// buttonPanel's location is subtracted to turn the stored point into buttonPanel
			// coordinates before picking the label under it; the border is lowered here and raised
			// again in mouseReleased.
			if (titlePanel.getComponentAt(mposx,mposy) == buttonPanel)
				{
				((JLabel)buttonPanel.getComponentAt(
								mposx-buttonPanel.getLocation().x,
								mposy-buttonPanel.getLocation().y))
								.setBorder(
					BorderFactory.createBevelBorder(BevelBorder.LOWERED));
				}
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (getComponentAt(mposx,mposy) == titlePanel)
			{
			if (titlePanel.getComponentAt(mposx,mposy) == buttonPanel)
				{
				((JLabel)buttonPanel.getComponentAt(
								mposx-buttonPanel.getLocation().x,
								mposy-buttonPanel.getLocation().y))
								.setBorder(
					BorderFactory.createBevelBorder(BevelBorder.RAISED));
				}
			}
	}

	public void mouseExited(MouseEvent e)
	{
		// Restores the normal title colour set on entry by mouseEntered.
		titlePanel.setBackground(titleBackColor);
	}
 
	public void mouseEntered(MouseEvent e)
	{
		titlePanel.setBackground(titleHoverColor);
	}
 
	public void mouseClicked(MouseEvent e)
	{
		if (getComponentAt(mposx,mposy) == contentPanel)
		{
		}
	}
}
