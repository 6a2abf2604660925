package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The command line jobs, through ACompare.main. */
class ACompareTest {

	@TempDir
	File dir;

	private File load() {
		TestFiles.midi(new File(dir, "midi"), "a.mid", 1);
		TestFiles.midi(new File(dir, "midi"), "b.mid", 2);
		TestFiles.midi(new File(dir, "midi"), "c.mid", 3);
		File lib = new File(dir, "lib");
		lib.mkdirs();
		ACompare.main(new String[] {"-load", dir + "/midi", lib.getPath()});
		return lib;
	}

	private static int count(String text, String regex) {
		Matcher m = Pattern.compile(regex, Pattern.MULTILINE).matcher(text);
		int n = 0;
		while (m.find()) n++;
		return n;
	}

	@Test
	void withoutModeItPrintsUsageAndStatus() {
		String out = TestFiles.out(() -> ACompare.main(new String[] {"-lib"}));
		assertTrue(out.contains("usage: java ACompare"), out);
		assertTrue(out.contains("-compare <libdir> <midifile>"), out);
		assertTrue(out.contains("no library loaded"), out);
	}

	@Test
	void loadWritesOneMetaFilePerMidiFile() {
		File lib = load();
		assertEquals(3, lib.list().length);
		assertTrue(new File(lib, "b.mid.meta").isFile());
		String out = TestFiles.out(() -> ACompare.main(new String[] {"-load", dir + "/midi", dir + "/none"}));
		assertTrue(out.contains("failed to store " + dir + "/none/a.mid.meta"), out);
	}

	@Test
	void libCountsTheLoadedFiles() {
		File lib = load();
		String out = TestFiles.out(() -> ACompare.main(new String[] {"-lib", lib.getPath()}));
		assertTrue(out.contains("[library]\t 3 files loaded"), out);
		String none = TestFiles.out(() -> ACompare.main(new String[] {"-lib", dir + "/none"}));
		assertTrue(none.contains("[library]\t 0 files loaded"), none);
	}

	@Test
	void printShowsAllSevenFeaturesOfTheNamedFileOnly() {
		File lib = load();
		String out = TestFiles.out(() -> ACompare.main(new String[] {"-print", lib.getPath(), "b.mid"}));
		for (String tag : new String[] {"parsons", "duration", "lzw", "note histogram", "note seqence", "lzwF", "statistics"})
			assertTrue(out.contains("[" + tag + "]"), tag + " missing in " + out);
		assertEquals(1, count(out, "^\\[parsons\\]"));
		// Statistics is read back with all 22 values.
		assertEquals(1, count(out, "^\\[statistics\\]\t([^;\\s]+;){22}$"), out);

		String none = TestFiles.out(() -> ACompare.main(new String[] {"-print", lib.getPath(), "b"}));
		assertFalse(none.contains("[parsons]"), none);
	}

	@Test
	void compareScoresTheFileAgainstEveryLibraryFile() {
		File lib = load();
		File input = TestFiles.midi(dir, "new.mid", 9);
		String out = TestFiles.out(() -> ACompare.main(new String[] {"-compare", lib.getPath(), input.getPath()}));
		assertEquals(3, count(out, "^\\[total\\]\t\\d+\\.\\d+(E-?\\d+)?$"), out);
		assertEquals(21, count(out, "^\\d:[^/\\n]+/[^\\t\\n]+\t\\d+\\.\\d+(E-?\\d+)?$"), out);
		assertEquals(3, count(out, "^6:Statistics/Euclidean Distance\t"), out);
		assertTrue(out.contains("[library]\t 3 files loaded"), out);
	}
}
