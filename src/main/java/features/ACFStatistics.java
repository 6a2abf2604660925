/*
 * Summarises a whole score as a vector of 22 numbers: properties read directly from the score,
 * counts of pitch moves, rests, flats and sharps, and moments of the pitch distribution. extract
 * fills stats in two passes over every note of every phrase of every part, the first for sums and
 * change counts and the second for deviations from the mean found in the first. getDescriptions
 * names the slots in the same order. serialise and deserialise store the vector as one
 * semicolon-separated line, and compare hands both vectors to an ACComparison chosen by
 * compareAlgorithm.
 */
package features;

import comparison.ACComparison;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;

import jm.music.data.Note;
import jm.music.data.Part;
import jm.music.data.Phrase;
import jm.music.data.Score;

public class ACFStatistics extends ACFeature {

    /**
     * Length of stats and of the description array; the indices written in getDescriptions and
     * extract assume 22 slots.
     */
    public static int VEC_SIZE = 22;

    /**
     * a vector of statistical data of the song, in the order of the
     * descriptions returned by getDescriptions()
     */
    public double stats[];

    /**
     * TEMP VARIABLES! for internal use ONLY!
     */
    private int dup, ddn, dsm, pptch, highNote, lowNote;

    public ACFStatistics() {
        featureID = "Statistics";
    }

    public static String[] getDescriptions() {
        String[] ss = new String[VEC_SIZE];
        ss[0] = "TimeSignatureDenominator";
        ss[1] = "TimeSignatureNumerator";
        ss[2] = "HighestPitch";
        ss[3] = "LowestPitch";
        ss[4] = "KeyQuality(minor/major)";
        ss[5] = "KeySignature";
        ss[6] = "LongestRhythmValue";
        ss[7] = "ShortestRhythmValue";
        ss[8] = "Tempo";
        ss[9] = "Volume";
        ss[10] = "changes/same";
        ss[11] = "changes/up";
        ss[12] = "changes/down";
        ss[13] = "avg pitch";
        ss[14] = "avg rhythm";
        ss[15] = "pitch variance";
        ss[16] = "pitch skewness";
        ss[17] = "pitch kurtosis";
        ss[18] = "score size";
        ss[19] = "rests";
        ss[20] = "flats";
        ss[21] = "sharps";
        return ss;
    }

    @Override
    public void extract(Score score) {
        stats = new double[VEC_SIZE];
        stats[0] = score.getDenominator();
        stats[1] = score.getNumerator();
        stats[2] = score.getHighestPitch();
        stats[3] = score.getLowestPitch();
        stats[4] = score.getKeyQuality();
        stats[5] = score.getKeySignature();
        stats[6] = score.getLongestRhythmValue();
        stats[7] = score.getShortestRhythmValue();
        stats[8] = score.getTempo();
        // Resetting here lets extract run again on the same object; pptch starts at 60, so the
        // first note is classified against that pitch. Example: pitches 60, 62, 62 give two same
        // and one up.
        ddn = 0;
        dsm = 0;
        dup = 0;
        pptch = 60;

        double cnt, x1, x2, x3, rst, flt, shp, vol;
        x1 = x2 = x3 = cnt = rst = flt = shp = vol = 0;
        double mx = 0;
        double mi = 0;
        Enumeration e = score.getPartList().elements();
        while (e.hasMoreElements()) {
            Enumeration f = ((Part) e.nextElement()).getPhraseList().elements();
            while (f.hasMoreElements()) {
                Phrase curph = (Phrase) f.nextElement();
                Enumeration g = curph.getNoteList().elements();
                while (g.hasMoreElements()) {
                    Note curnot = (Note) g.nextElement();
                    // Rests are counted and then skipped, as their pitch is no real pitch and must
                    // not enter the sums, the moments or the change counts.
                    if (curnot.isRest()) {
                        rst++;
                        continue;
                    }
                    if (curnot.isFlat()) {
                        flt++;
                    }
                    if (curnot.isSharp()) {
                        shp++;
                    }
                    int val = curnot.getPitch();
                    double frq = curnot.getFrequency();
                    cnt++; // important! counting num of elements
                    x1 += val;
                    x2 += curnot.getRhythmValue();
                    x3 += frq;
                    // jMusic keeps a part's volume as the dynamic of each of its notes.
                    vol += curnot.getDynamic();
                    if (frq > mx) {
                        mx = frq;
                    }
                    if (frq < mi) {
                        mi = frq;
                    }
                    // changes walks all notes as one sequence, so the last note of one phrase or
                    // part is compared with the first note of the next.
                    changes(val);
                }
            }
        }
        stats[10] = dsm;
        stats[11] = dup;
        stats[12] = ddn;

        // Means over every sounding note; with none cnt is 0 and these become NaN.
        stats[13] = x1 / cnt;
        stats[14] = x2 / cnt;
        stats[9] = vol / cnt;
        double vr, md, sk, ku;

        // mean pitch, used for variance, skewness and kurtosis
        md = x1 / cnt;
        // The sums are reset so the second pass can reuse them for squared, cubed and fourth-power
        // deviations.
        x1 = x2 = x3 = cnt = 0;

        // NOTE: RUN 2:
        e = score.getPartList().elements();
        while (e.hasMoreElements()) {
            Enumeration f = ((Part) e.nextElement()).getPhraseList().elements();
            while (f.hasMoreElements()) {
                Phrase curph = (Phrase) f.nextElement();
                Enumeration g = curph.getNoteList().elements();
                while (g.hasMoreElements()) {
                    Note curnot = (Note) g.nextElement();
                    if (curnot.isRest()) continue;
                    double val = curnot.getPitch(); // xi
                    x1 += Math.pow((val - md), 2);
                    x2 += Math.pow((val - md), 3);
                    x3 += Math.pow((val - md), 4);
                    cnt++;
                }
            }
        }
        // The printed variance is still the raw sum of squares, since the division happens below.
        System.out.println("variance=" + x1 + " count=" + cnt);
        x2 /= cnt;
        x3 /= cnt;
        // Population moments divide by the count, not count minus one. Example: pitches 60 and 62
        // give mean 61 and deviations -1 and 1, so variance 1, skewness 0/1 = 0 and kurtosis 1/1 =
        // 1; kurtosis is the plain ratio, without subtracting 3.
        vr = x1 /= cnt;
        // If every note has the same pitch, variance is 0 and skewness and kurtosis become 0/0 =
        // NaN.
        sk = x2 / Math.pow(Math.sqrt(vr), 3);
        ku = x3 / Math.pow(vr, 2);
        stats[15] = vr;
        stats[16] = sk;
        stats[17] = ku;
        stats[18] = score.getSize();
        stats[19] = rst;
        stats[20] = flt;
        stats[21] = shp;
    }

    /**
     * Classifies one pitch against the previous one kept in the pptch field, then stores it; the
     * parameter shadows that field, hence the explicit this.
     */
    private void changes(int pptch) {
        if (pptch < this.pptch) {
            ddn++;
        }
        if (pptch > this.pptch) {
            dup++;
        }
        if (pptch == this.pptch) {
            dsm++;
        }

        this.pptch = pptch;
    }

    @Override
    public double compare(ACFeature _feature) {
        System.out.println("compare statistics!");
        // Only another ACFStatistics is compared; any other feature type scores 0.
        if (ACFStatistics.class != _feature.getClass()) {
            return 0;
        }

        ACFStatistics a = (ACFStatistics) _feature;
        ACComparison comp = ACComparison.comparisonFactory(compareAlgorithm);
        // The comparison result is returned unchanged; the printing below only logs both vectors.
        double x = comp.compareDoublevect(stats, a.stats);

        System.out.println("compare A");
        for (double d : stats) {
            System.out.print(d + ";");
        }
        System.out.println("");
        System.out.println("compare B");
        for (double d : a.stats) {
            System.out.print(d + ";");
        }
        System.out.println("");
        return x;
    }

    @Override
    public void print() {
        System.out.print("[statistics]\t");
        for (double d : stats) {
            System.out.print(d + ";");
        }
        System.out.println("");
    }

    @Override
    public String serialise() {
        String s = "";
        // Layout is the feature id, a fixed "Lines:1" header, and one line with each value
        // followed by a semicolon, e.g. "120.0;0.5;".
        s += featureID + "\n" + "Lines:" + 1 + "\n";

        for (double d : stats) {
            s += d + ";";
        }
        s += "\n";
        return s;
    }

    @Override
    public void deserialise(BufferedReader reader) {
        try {
            String line;
            // Skips the header line; the caller must already have consumed the featureID line.
            reader.readLine(); // "Lines:"
            line = reader.readLine();
            // String.split drops trailing empty strings, so the final semicolon adds no empty
            // entry; e.g. "1.0;2.0;" gives two values, and the array length follows the stored
            // line rather than VEC_SIZE.
            String[] slines = line.split(";");
            stats = new double[slines.length];
            for (int i = 0; i < slines.length; i++) {
                stats[i] = Double.parseDouble(slines[i]);
            }

        } catch (IOException ex) {
        }
    }

    @Override
    public String[] allowedCompareAlgorithms() {
        return ACComparison.getAllowedAlgorihtms(ACComparison.TYPE_DOUBLEVECT);
    }
}
