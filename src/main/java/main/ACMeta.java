/*
 * Holds the features extracted from one MIDI file together with its source path, and writes them
 * as the text file that ACLibrary.loadMeta reads back. analyseFile parses the MIDI into a jMusic
 * Score, or takes a Score it is given, and runs seven feature extractors on it. store then writes a
 * header, the source path and each feature's serialised text in list order.
 */
package main;

import features.ACFDuration;
import features.ACFLempelZiv;
import features.ACFLempelZivFrequency;
import features.ACFNoteHistogram;
import features.ACFNoteSequence;
import features.ACFParson;
import features.ACFStatistics;
import features.ACFeature;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import jm.music.data.Score;
import jm.util.Read;

public class ACMeta implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<ACFeature> features;
	public String sourceFile;
	/**
	 * Name of the library file this entry was loaded from, as ACLibrary.loadMeta lists it.
	 */
	public String relPath;
	private Score score;

	public ACMeta() {
		features = new ArrayList<ACFeature>();
	}

	public void print() {
		for (int i=0;i<features.size();i++) {
			ACFeature acf = features.get(i);
			acf.print();
		}
	}

	/**
	 * Returns the first feature whose featureID equals the argument, or null when none does.
	 */
	public ACFeature getFeatureByID(String featureID) {
		Iterator<ACFeature> iterator = features.iterator();
		while (iterator.hasNext())
			{
				ACFeature f = iterator.next();
				if (f.featureID.equals(featureID)) {
					return f;
				}
			}
		return null;
	}

	public void store(String target) {
		// The parsed score is released before writing; only the extracted features go to the
		// file.
		score = null;
		try (BufferedWriter out = new BufferedWriter(new FileWriter(target))) {
			out.write("AudioCompare Metadata, Version 1.1\n");
			out.write(sourceFile);
			out.write("\n");
			Iterator<ACFeature> iterator = features.iterator();
			while (iterator.hasNext()) {
				ACFeature acf = iterator.next();
				out.write(acf.serialise());
			}

		} catch (Exception ex) {
			System.out.println("failed to store " + target + ": " + ex);
		}
	}

	public void analyseFile(String src) {
		try {
			// On an exception the features extracted before it stay in the list and the later
			// ones are missing; the failure is printed.
			sourceFile = src;
			score = new Score();
			Read.midi(score,src);
			analyseFile(score);
		} catch (Exception ex) {
			System.out.println("failed to analyse " + src + ": " + ex);
		}
	}

	public void analyseFile(Score s) {
		try {
			score = s;

			ACFParson acfp = new ACFParson();
			acfp.extract(score);
			features.add(acfp);

			ACFDuration acfd = new ACFDuration();
			acfd.extract(score);
			features.add(acfd);

			ACFLempelZiv acfl = new ACFLempelZiv();
			acfl.extract(score);
			features.add(acfl);

			ACFNoteHistogram acfn = new ACFNoteHistogram();
			acfn.extract(score);
			features.add(acfn);

			ACFNoteSequence acfs = new ACFNoteSequence();
			acfs.extract(score);
			features.add(acfs);

			ACFLempelZivFrequency aclzf = new ACFLempelZivFrequency();
			aclzf.extract(score);
			features.add(aclzf);

			ACFStatistics acst = new ACFStatistics();
			acst.extract(score);
			features.add(acst);

		} catch (Exception ex) {
			System.out.println("failed to analyse " + sourceFile + ": " + ex);
		}
	}

}
