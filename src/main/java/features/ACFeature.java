/*
 * Base type for score features: each subclass extracts data from a jMusic Score, prints it,
 * serialises it to text, reads it back and compares itself with another feature. featureFactory
 * creates a subclass from one of the seven id strings that getFeatureIds lists, and returns null
 * for any other string. The shared helpers build melodic contours. mergePhrases flattens a part
 * into one note per start time, upOrDown turns successive pitches into codes matching the DOWN, UP
 * and SAME characters, and isBeat judges a contour by how few moves it has.
 */
package features;

import java.io.BufferedReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jm.music.data.Note;
import jm.music.data.Part;
import jm.music.data.Phrase;
import jm.music.data.Score;

/**
 * Abstract class for a feature of a music score. Inheritance should apply
 * to classes that contain code data extracted from a score and methods to
 * to serialise, deserialize and compare the feature with another.
 */
public abstract class ACFeature implements Serializable {

    /**
     * Previous pitch for upOrDown; it starts at 60 and only upOrDown changes it, so contour state
     * runs across every call on the same instance.
     */
    private int prev = 60;
    public static double DEFAULT_BEAT_THRESHOLD = 0.2;

    /**
     * The characters '0', '1' and '2' equal the digits produced when upOrDown's byte result is
     * appended to a String.
     */
    public static char DOWN, UP, SAME;
    static {
        DOWN = '0';
        UP = '1';
        SAME = '2';
    }

    public String featureID;
    /**
     * specifies the algorithm for comparison for the feature
     */
    public String compareAlgorithm = "";

    /**
     * default constructor
     */
    public ACFeature() {
        featureID = "unnamed feature";
    }

    public static String[] getFeatureIds() {
        String[] res = new String[7];
        res[0] = "Note Duration";
        res[1] = "LempelZivWelch";
        res[2] = "LempelZivWelchFrequency";
        res[3] = "Note Histogram";
        res[4] = "Parsons Code";
        res[5] = "Note Sequence";
        res[6] = "Statistics";
        return res;
    }

    /**
     * Ids must match exactly, including case and spaces; unknown ids return null.
     */
    public static ACFeature featureFactory(String id) {
        if (id.equals("Note Duration")) {
            return new ACFDuration();
        }
        if (id.equals("LempelZivWelch")) {
            return new ACFLempelZiv();
        }
        if (id.equals("LempelZivWelchFrequency")) {
            return new ACFLempelZivFrequency();
        }
        if (id.equals("Note Histogram")) {
            return new ACFNoteHistogram();
        }
        if (id.equals("Parsons Code")) {
            return new ACFParson();
        }
        if (id.equals("Note Sequence")) {
            return new ACFNoteSequence();

        }
        if (id.equals("Statistics")) {
            return new ACFStatistics();
        }

        return null;

    }

    public abstract void extract(Score s);

    public abstract double compare(ACFeature p);

    public abstract void print();

    public abstract String serialise();

    public abstract void deserialise(BufferedReader reader);

    /**
     * Returns 1 for a pitch higher than the previous call's, 2 for an equal one and 0 for a lower
     * one, then remembers this pitch. Example from the start: 62 gives 1, then 62 gives 2, then 59
     * gives 0.
     */
    public byte upOrDown(int pitch) {
        byte b = 0;
        if (pitch > prev) {
            b = 1;
        }
        if (pitch == prev) {
            b = 2;
        }
        prev = pitch;
        return b;
    }

    public boolean isBeat(String track) {
        return isBeat(track, DEFAULT_BEAT_THRESHOLD);
    }

    /**
     * Decides if a track is a beat or a midi
     *
     * @param track Parsons code of the track
     * @param threshold highest ratio of pitch changes still counted as a beat
     * @return true if the track is a beat
     */
    public boolean isBeat(String track, double threshold) {
        // Every character other than SAME counts as a change, so up and down moves both count.
        // Example: "22212" has 1 change in 5, a ratio of 0.2, which meets the default threshold
        // and counts as a beat. An empty track gives 0/0 = NaN, and the comparison is then false.
        double tlen = track.length();
        double changes = 0;
        for (int i = 0; i < tlen; i++) {
            if (track.charAt(i) != ACFeature.SAME) {
                changes++;
            }
        }

        double val = changes / tlen;
        return (val <= threshold);
    }

    public Vector<Note> mergePhrases(Part pt) {
        Vector<Note> notelist = new Vector<Note>();
        // Keyed by start time across all phrases, so simultaneous notes collapse to one; start
        // times must be exactly equal doubles to merge.
        Hashtable<Double, Note> notemap = new Hashtable<Double, Note>();
        Enumeration e2 = pt.getPhraseList().elements();
        while (e2.hasMoreElements()) {
            Phrase nextPhr = (Phrase) e2.nextElement();
            Enumeration e3 = nextPhr.getNoteList().elements();
            int nc = 0;
            while (e3.hasMoreElements()) {
                Note nextNote = (Note) e3.nextElement();
                // nc is the note's index within its own phrase, so getNoteStartTime gives the time
                // at that position.
                double st = nextPhr.getNoteStartTime(nc);
                if (notemap.containsKey(st)) {
                    Note old = notemap.get(st);
                    // Of notes sharing a start time the higher pitch wins, and on equal pitch the
                    // first one seen stays; e.g. 60 and 64 both at 0.0 leave the 64.
                    if (old.getPitch() < nextNote.getPitch()) {
                        notemap.put(st, nextNote);
                    }
                } else {
                    notemap.put(st, nextNote);
                }
                nc++;
            }
        }
        Enumeration keys = notemap.keys();
        ArrayList<Double> keylist = new ArrayList<Double>();
        while (keys.hasMoreElements()) {
            double k = (double) keys.nextElement();
            keylist.add(k);
        }
        double[] klist = new double[keylist.size()];
        for (int i = 0; i < keylist.size(); i++) {
            klist[i] = keylist.get(i);
        }
        // Hashtable order is unspecified, so the keys are sorted to return notes in ascending
        // start time.
        Arrays.sort(klist);

        for (int i = 0; i < klist.length; i++) {
            notelist.add(notemap.get(klist[i]));
        }
        return notelist;
    }

    public abstract String[] allowedCompareAlgorithms();
}
