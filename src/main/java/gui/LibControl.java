/*
 * Gives a MoveControl a layout-free, titled "Settings" panel of 250 by 200 at offset 5,5 in
 * contentPanel.
 */
package gui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class LibControl extends MoveControl{
	
	public LibControl(String text){
		super(text);
		JPanel p = new JPanel(null);
		p.setBorder(BorderFactory.createTitledBorder("Settings"));
		p.setSize(250, 200);
		p.setLocation(5, 5);
		
		
		contentPanel.add(p);
		
	}
}
