/*
 * Turns each non-drum part of a score into a contour string of '0' (down), '1' (up) and '2' (same)
 * characters, and compares two such features by their best-matching pair of strings. extract
 * builds pcodes using the inherited mergePhrases, upOrDown and isBeat helpers. serialise and
 * deserialise write and read the same count-prefixed text layout. compare and print read pcodes,
 * so extract or deserialise must have run first.
 */
package features;

import comparison.ACComparison;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import jm.music.data.Note;
import jm.music.data.Part;
import jm.music.data.Score;

/**
 * Class container for a parson code extracted from a score
 */
public class ACFParson extends ACFeature {

    /**
     * One contour string per kept part, in part-list order.
     */
    public String pcodes[];

    /**
     * Constructor
     */
    public ACFParson() {
        featureID = "Parsons Code";
    }

    @Override
    public String[] allowedCompareAlgorithms() {
        return ACComparison.getAllowedAlgorihtms(ACComparison.TYPE_STRING);
    }

    @Override
    public String serialise() {
        String ser = featureID + "\n" + "Lines:" + pcodes.length + "\n";
        for (String pcode : pcodes) {
            ser += pcode + "\n";
        }
        return ser;
    }

    @Override
    public void deserialise(BufferedReader in) {
        try {
            // The reader must already be past the featureID line that serialise writes first; e.g.
            // "Lines:3" gives a count of 3, and the next three lines become pcodes.
            String line = in.readLine(); // "Lines:<count>"
            line = line.substring(line.indexOf(':') + 1);
            int nlines = Integer.parseInt(line);
            pcodes = new String[nlines];
            for (int i = 0; i < nlines; i++) {
                pcodes[i] = in.readLine();
            }
        } catch (IOException ex) {
        }
    }

    @Override
    public void print() {
        for (int i = 0; i < pcodes.length; i++) {
            System.out.println("[parsons]\t" + i + "(" + pcodes[i].length() + "):  " + pcodes[i]);
        }
    }

    @Override
    public void extract(Score s) {
        ArrayList<String> PCode = new ArrayList<String>();

        Enumeration e = s.getPartList().elements();
        while (e.hasMoreElements()) {
            Part nextPt = (Part) e.nextElement();
            // channel 10 is the drum channel
            if (nextPt.getChannel() == 10) {
                continue;
            }
            String b = "";
            // Merged notes come one per start time, the highest pitch winning, sorted by time;
            // rests are dropped below, so they add no characters.
            Vector<Note> notes = mergePhrases(nextPt);
            for (Note note : notes) {
                if (!note.isRest()) {
                    // upOrDown returns a byte 0, 1 or 2, which string concatenation appends as a
                    // digit character; its previous pitch lives in the inherited field, so the
                    // first note of a part is compared with the last note of the part before, or
                    // with 60 at the start.
                    b += upOrDown(note.getPitch());
                }
            }
            // Parts whose contour is mostly repeated pitches count as beats and are skipped; an
            // empty contour makes isBeat compute NaN, so it is kept.
            if(!isBeat(b))
            PCode.add(b);
        }
        pcodes = new String[PCode.size()];
        for (int i = 0; i < PCode.size(); i++) {
            pcodes[i] = PCode.get(i);
        }

    }

    @Override
    public double compare(ACFeature p) {
        // A feature of any other type scores 0.
        if (ACFParson.class != p.getClass()) {
            return 0;
        }

        ACFParson cp = (ACFParson) p;
        // Result is the highest score over all pairs of strings; it stays 0 when either side has
        // no strings or no pair scores above 0.
        double top = 0;
        for (int i = 0; i < pcodes.length; i++) {
            for (int j = 0; j < cp.pcodes.length; j++) {
                ACComparison cc = ACComparison.comparisonFactory(compareAlgorithm);
                double val = cc.compareString(pcodes[i], cp.pcodes[j]);
                if (val > top) {
                    top = val;
                }
            }
        }
        return top;
    }

}
