/*
 * Builds one row of a feature-selection form: a feature combo box, a comparison combo box, a
 * weight slider with a value label, and a delete button, all placed in the public
 * panelFeatureSelect. The instance initializer creates and lays out every component before the
 * constructor body runs; the constructor then attaches listeners to them. Choosing a feature
 * refills the comparison box from ACFeature.featureFactory, moving the slider updates the label,
 * and the delete button removes this row from the panel that holds it.
 */
package gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import features.ACFeature;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ACFeatureSelect {
    private JComboBox cbFeature;
    public JPanel panelFeatureSelect;
    private JComboBox cbComparison;
    private JSlider slFeatureWeight;
    private JLabel sliderLabel;
    private JButton btnDelete;

    /**
     * Returns null when nothing is selected, because casting a null item to String gives null.
     */
    public String getFeature() {return (String)cbFeature.getSelectedItem();}

    /**
     * Appends without clearing, so calling this twice lists each feature twice.
     */
    public void setFeatures(String[] features) {
        for(String feature : features) {
            cbFeature.addItem(feature);
        }
    }

    public String getComparison() {return (String)cbComparison.getSelectedItem();}

    private void setComparisons(String[] comparisonArray) {
        // Clears first so the algorithms of the previously chosen feature do not remain beside the
        // new ones.
        cbComparison.removeAllItems();
        for(String s: comparisonArray) {
            cbComparison.addItem(s);
        }
    }

    public ACFeatureSelect() {
        this.panelFeatureSelect.setSize(650, 200);
        this.panelFeatureSelect.repaint();


        //shows the current slider value in the label next to the slider
        slFeatureWeight.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                // The label is set to "50" at setup to match the slider's start value, because
                // this listener only runs once the value changes.
                sliderLabel.setText("" + slFeatureWeight.getValue());

            }
        });

        //set the function for the delete button
        this.btnDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The button's parent is panelFeatureSelect, so the whole row is removed, not just
                // the button.
                Container toDelete = btnDelete.getParent();
                //todelete is still in the original jpanel, we hence have to get the
                //parents parent panel from the button and delete the according panel
                JPanel panel = (JPanel)btnDelete.getParent().getParent();
                panel.remove(toDelete);
                // Repaint and revalidate are both needed: without revalidate the remaining rows
                // would keep their old positions.
                panel.repaint();
                panel.revalidate();
            }
        });
        this.cbFeature.addActionListener(new ActionListener() {
            //gets called whenever the combobox for Features gets selected
            //sets the comparison algorithm box to the new feature
            @Override
            public void actionPerformed(ActionEvent e) {
                // Asks the factory for the allowed algorithms of the selected feature name and
                // shows only those as comparison choices.
                setComparisons(ACFeature.featureFactory(getFeature()).allowedCompareAlgorithms());
            }
        });
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame("ACFeatureSelect");
        ACFeatureSelect sel = new ACFeatureSelect();
        sel.setFeatures(ACFeature.getFeatureIds());
        JPanel panel = new JPanel();
        panel.add(sel.panelFeatureSelect);
        frame.setContentPane(panel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
    {
        // Instance initializers run before the constructor body, so every field below is already
        // set when the constructor adds listeners.
        $$$setupUI$$$();
    }

    /**
     * Builds the form layout and its components.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        panelFeatureSelect = new JPanel();
        // Nine columns: odd columns hold the five components and even columns are 4dlu gaps; the
        // two combo boxes may grow from at least 180px and 170px, while the slider, label and
        // button columns stay at 200px, 30px and 45px.
        panelFeatureSelect.setLayout(new FormLayout("fill:max(d;180px):grow,left:4dlu:noGrow,fill:max(d;170px):grow,left:4dlu:noGrow,fill:200px:noGrow,left:4dlu:noGrow,fill:30px:noGrow,left:4dlu:noGrow,fill:45px:noGrow", "center:d:noGrow"));
        cbFeature = new JComboBox();
        CellConstraints cc = new CellConstraints();
        panelFeatureSelect.add(cbFeature, cc.xy(1,1));
        cbComparison = new JComboBox();
        panelFeatureSelect.add(cbComparison, cc.xy(3,1));
        slFeatureWeight = new JSlider();
        slFeatureWeight.setInverted(false);
        // Weight ranges over 0 to 100, with ticks every 10 and major ticks every 50; snapping is
        // off, so any whole value in between can be chosen.
        slFeatureWeight.setMajorTickSpacing(50);
        slFeatureWeight.setMaximum(100);
        slFeatureWeight.setMinimum(0);
        slFeatureWeight.setMinorTickSpacing(10);
        slFeatureWeight.setPaintLabels(false);
        slFeatureWeight.setPaintTicks(true);
        slFeatureWeight.setPaintTrack(true);
        slFeatureWeight.setSnapToTicks(false);
        slFeatureWeight.setValue(50);
        slFeatureWeight.setValueIsAdjusting(false);
        panelFeatureSelect.add(slFeatureWeight, cc.xy(5,1,CellConstraints.FILL,CellConstraints.DEFAULT));
        sliderLabel = new JLabel();
        sliderLabel.setText("50");
        panelFeatureSelect.add(sliderLabel, cc.xy(7,1));
        btnDelete = new JButton();
        btnDelete.setMaximumSize(new Dimension(30, 25));
        btnDelete.setMinimumSize(new Dimension(30, 25));
        btnDelete.setPreferredSize(new Dimension(30, 25));
        btnDelete.setText("x");
        btnDelete.setToolTipText("delete Feature");
        panelFeatureSelect.add(btnDelete, cc.xy(9,1));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return panelFeatureSelect;
    }
}
