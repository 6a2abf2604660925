package main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Random;

import jm.music.data.Note;
import jm.music.data.Part;
import jm.music.data.Phrase;
import jm.music.data.Score;
import jm.util.Write;

/**
 * Makes the MIDI files and libraries the tests run on, and captures what the program prints.
 */
public class TestFiles {

	/** A score of one part with the given number of notes, of random pitch, length and dynamic drawn from seed. */
	public static Score melody(int seed, int notes) {
		Random r = new Random(seed);
		double[] lengths = {0.25, 0.5, 1, 2};
		Phrase phrase = new Phrase();
		for (int i = 0; i < notes; i++)
			phrase.addNote(new Note(55 + r.nextInt(20), lengths[r.nextInt(4)], 40 + r.nextInt(80)));
		return new Score(new Part(phrase));
	}

	/** Writes a melody of 48 notes, enough for every feature to find repeated phrases. */
	public static File midi(File dir, String name, int seed) {
		return midi(dir, name, seed, 48);
	}

	public static File midi(File dir, String name, int seed, int notes) {
		dir.mkdirs();
		File f = new File(dir, name);
		Write.midi(melody(seed, notes), f.getPath());
		return f;
	}

	/** Writes dir/midi/&lt;name&gt; with the given number of notes for each name and analyses them into dir/lib, which it returns. */
	public static File library(File dir, int notes, String... names) {
		File midiDir = new File(dir, "midi");
		for (int i = 0; i < names.length; i++)
			midi(midiDir, names[i], i + 1, notes);
		File lib = new File(dir, "lib");
		lib.mkdirs();
		new ACLibrary().analyseMeta(midiDir.getPath(), lib.getPath());
		return lib;
	}

	public static String out(Runnable run) {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			run.run();
		} finally {
			System.setOut(old);
		}
		return bytes.toString();
	}
}
