package comparison;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The rules of each algorithm, made through comparisonFactory as the features make them. */
class ACComparisonTest {

	private static ACComparison algorithm(String name) {
		ACComparison c = ACComparison.comparisonFactory(name);
		assertEquals(name, c.CName);
		return c;
	}

	@Test
	void hammingComparesEveryOffsetAndCharacter() {
		ACComparison c = algorithm("Hamming Distance");
		assertEquals(0, c.compareString("abc", "abc"));
		assertEquals(1.0 / 3, c.compareString("abc", "abd"), 1e-9);
		assertEquals(0, c.compareString("bcd", "abcd"));
		assertEquals(0.25, c.compareString("abcd", "bxd"), 1e-9);
		assertEquals(0, c.compareDoublevect(new double[] {1}, new double[] {2}));
	}

	@Test
	void levenshteinIsTheEditDistanceOverTheLongerLength() {
		ACComparison c = algorithm("Levenshtein Distance");
		assertEquals(0, c.compareString("kitten", "kitten"));
		assertEquals(3.0 / 7, c.compareString("kitten", "sitting"), 1e-9);
		assertEquals(1, c.compareString("", "abc"));
		assertEquals(0, c.compareDoublevect(new double[] {1}, new double[] {2}));
	}

	@Test
	void diceSharesBigramsAndRatesIdenticalAsOne() {
		ACComparison c = algorithm("Dice's Coefficient");
		assertEquals(1, c.compareString("night", "night"));
		assertEquals(0.25, c.compareString("night", "nacht"), 1e-9);
		assertEquals(0.8, c.compareString("abcd", "abc"), 1e-9);
		assertEquals(2.0 / 3, c.compareString("aaa", "aa"), 1e-9);
		assertEquals(0, c.compareDoublevect(new double[] {1}, new double[] {2}));
	}

	@Test
	void euclideanTriesEveryAlignmentIncludingEqualLengths() {
		ACComparison c = algorithm("Euclidean Distance");
		assertEquals(0, c.compareDoublevect(new double[] {1, 2}, new double[] {1, 2}));
		assertEquals(5, c.compareDoublevect(new double[] {0, 0}, new double[] {3, 4}));
		// offsets 0 and 1: distances sqrt(5) and 1, the smaller over two alignments
		assertEquals(0.5, c.compareDoublevect(new double[] {2, 4}, new double[] {1, 2, 3}), 1e-9);
		assertEquals(0, c.compareString("a", "b"));
	}

	@Test
	void stringvectCountsEachNameAsOneSymbol() {
		assertEquals(0, algorithm("Hamming Distance").compareStringvect(new String[] {"C", "Ab"}, new String[] {"C", "Ab"}));
		assertEquals(1, algorithm("Hamming Distance").compareStringvect(new String[] {"Ab"}, new String[] {"A"}));
		assertEquals(0.5, algorithm("Levenshtein Distance").compareStringvect(new String[] {"C#", "D"}, new String[] {"C#", "E"}));
		assertEquals(0, algorithm("Euclidean Distance").compareStringvect(new String[] {"C"}, new String[] {"C"}));
	}
}
