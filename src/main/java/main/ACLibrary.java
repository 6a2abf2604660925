/*
 * Keeps a list of ACMeta records read from a folder of metadata text files, and can also build
 * such files by analysing each entry of a source folder. analyseMeta writes one .meta file per
 * source file through ACMeta.store. loadMeta parses them back, handing each named feature section
 * to the matching feature class to read. status and print report on what is loaded.
 */
package main;

import features.ACFDuration;
import features.ACFLempelZiv;
import features.ACFLempelZivFrequency;
import features.ACFNoteHistogram;
import features.ACFNoteSequence;
import features.ACFParson;
import features.ACFStatistics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * A Library of MetaData (ACMeta).
 *
 * Building a library of files and their respective Metadata
 * can save time when multiple comparisons are necessary.
 *
 */
public class ACLibrary {
	/**
	 * Folder last passed to analyseMeta or loadMeta; the empty string means nothing has been read
	 * yet.
	 */
	private String metaFolder;
	public ArrayList<ACMeta> mfiles;
 
	public ACLibrary() {
		metaFolder = "";
		mfiles = new ArrayList<ACMeta>();
	}

	public ACLibrary(String loadFolder)
			{
				loadMeta(loadFolder);
			}

	public void status() {
		if (metaFolder.equals(""))
			{
				System.out.println("[library]\t no library loaded");
			}
		else
			{
				System.out.println("[library]\t " + metaFolder);
				System.out.println("[library]\t " + mfiles.size()+ " files loaded");
			}
	}

	public void print(String fname) {
		for (int i=0;i<mfiles.size();i++)
			{
				ACMeta m = mfiles.get(i);
				// Matches on the part after the last slash, so fname "a.mid" matches a sourceFile
				// of "songs/a.mid"; a path without a slash is compared whole, since lastIndexOf
				// gives -1 and substring starts at 0.
				if (m.sourceFile.substring(m.sourceFile.lastIndexOf("/")+1).equals(fname))
					{
						m.print();
					}
			}
	}

	public void analyseMeta(String src, String mfolder) {
		metaFolder = src;
		File dir = new File(src);
		String[] files = dir.list();
		// A path that is no readable folder lists nothing.
		if (files == null) files = new String[0];
		for (int i = 0; i < files.length; i ++){
			System.out.println("[reading]\t"+ src + "/" + files[i]);
			ACMeta nm = new ACMeta();
			nm.analyseFile(src + "/" + files[i]);
			// The output name appends ".meta" to the source name, so "a.mid" becomes "a.mid.meta"
			// in mfolder; the results are not added to mfiles.
			nm.store(mfolder + "/" +files[i] + ".meta");
		}
	}

	public String[] loadMeta(String src) {
		metaFolder = src;
		mfiles = new ArrayList<ACMeta>();
		File dir = new File(src);
		String[] files = dir.list();
		if (files == null) files = new String[0];
		for (int i = 0; i < files.length; i ++){
			// Any exception while reading a file drops that file from mfiles with a message, and
			// the loop goes on to the next one.
			try (BufferedReader in = new BufferedReader(new FileReader(src+"/"+files[i]))) {
				System.out.println("[loading]\t"+ src + "/" + files[i]);
				ACMeta am = new ACMeta();
				// The layout matches ACMeta.store: a header line, the source path, then feature
				// sections, each starting with its name line.
				in.readLine(); 	//header
				am.sourceFile = in.readLine(); 	//sourceFile
				am.relPath = files[i];
				String sn;
				// Each deserialise call reads its feature's lines from the same reader, so the
				// loop resumes after them; lines matching no known name are skipped.
				while((sn = in.readLine()) != null){
					if(sn.equals("Parsons Code")){
						ACFParson acfp = new ACFParson();
						acfp.deserialise(in);
						am.features.add(acfp);
					} else if (sn.equals("Note Duration")){
						ACFDuration acfn = new ACFDuration();
						acfn.deserialise(in);
						am.features.add(acfn);
					} else if (sn.equals("Note Histogram")){
						ACFNoteHistogram acfh = new ACFNoteHistogram();
						acfh.deserialise(in);
						am.features.add(acfh);
					} else if (sn.equals("LempelZivWelch")){
						ACFLempelZiv acfl = new ACFLempelZiv();
						acfl.deserialise(in);
						am.features.add(acfl);
					} else if (sn.equals("Note Sequence")){
						ACFNoteSequence acfs = new ACFNoteSequence();
						acfs.deserialise(in);
						am.features.add(acfs);
					} else if (sn.equals("LempelZivWelchFrequency")){
						ACFLempelZivFrequency acfs = new ACFLempelZivFrequency();
						acfs.deserialise(in);
						am.features.add(acfs);
					} else if (sn.equals("Statistics")){
						ACFStatistics acst = new ACFStatistics();
						acst.deserialise(in);
						am.features.add(acst);
					}
				}
				mfiles.add(am);
			} catch (Exception ex) {
				System.out.println("[loading]\t failed: " + src + "/" + files[i] + ": " + ex);
			}
		}
		return(files);
	}
}
