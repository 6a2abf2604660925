package features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jm.music.data.Note;
import jm.music.data.Part;
import jm.music.data.Phrase;
import jm.music.data.Score;
import main.TestFiles;

class ACFeatureTest {

	@Test
	void everyFeatureReadsBackWhatItWrites() throws Exception {
		Score score = TestFiles.melody(4, 48);
		for (String id : ACFeature.getFeatureIds()) {
			ACFeature written = ACFeature.featureFactory(id);
			written.extract(score);
			String text = written.serialise();
			BufferedReader in = new BufferedReader(new StringReader(text));
			// as ACLibrary.loadMeta does: the section's name line, then the feature reads the rest
			assertEquals(id, in.readLine());
			ACFeature read = ACFeature.featureFactory(id);
			read.deserialise(in);
			// hashtable-backed features may list their lines in another order
			assertEquals(sorted(text), sorted(read.serialise()), id);
		}
	}

	private static List<String> sorted(String text) {
		return Arrays.stream(text.split("\n")).sorted().toList();
	}

	private static ACFNoteSequence sequence(int... pitches) {
		ACFNoteSequence f = new ACFNoteSequence();
		f.extract(score(pitches));
		return f;
	}

	@Test
	void noteSequenceComparesNoteNamesWithTheChosenAlgorithm() {
		ACFNoteSequence cde = sequence(60, 62, 64, 65);
		cde.compareAlgorithm = "Dice's Coefficient";
		assertEquals(1, cde.compare(sequence(72, 74, 76, 77)));
		// C# and C are different names, not a shared first letter
		assertEquals(2.0 / 3, cde.compare(sequence(61, 62, 64, 65)), 1e-9);
		cde.compareAlgorithm = "Levenshtein Distance";
		assertEquals(0.25, cde.compare(sequence(62, 64, 65)), 1e-9);
		assertTrue(cde.compare(new ACFParson()) == 0);
	}

	private static Score score(int... pitches) {
		Phrase phrase = new Phrase();
		for (int p : pitches) phrase.addNote(new Note(p, 1));
		return new Score(new Part(phrase));
	}

	@Test
	void extractedValuesCountEachSoundingNoteOnce() {
		// A, Bb, Ab, Eb and F: every name has one slot of the histogram's vector
		ACFNoteHistogram histogram = new ACFNoteHistogram();
		histogram.extract(score(69, 70, 68, 63, 65));
		assertEquals(5, Arrays.stream(histogram.getCompareVector()).sum());
		// a rest is counted as a rest, not as a pitch
		ACFStatistics stats = new ACFStatistics();
		stats.extract(score(60, Note.REST, 62));
		assertEquals(61, stats.stats[13], 1e-9);
		assertEquals(1, stats.stats[15], 1e-9);
		assertEquals(1, stats.stats[19]);
	}

	@Test
	void phraseFrequenciesOfAShortMelodyCompareAsZero() {
		ACFLempelZivFrequency shortMelody = new ACFLempelZivFrequency();
		shortMelody.extract(score(60, 64, 67));
		ACFLempelZivFrequency other = new ACFLempelZivFrequency();
		other.extract(TestFiles.melody(4, 48));
		shortMelody.compareAlgorithm = "Hamming Distance";
		assertEquals(0, shortMelody.compare(other));
	}
}
