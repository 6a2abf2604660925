/*
 * Records, for each non-percussion part of a score, the ordered list of note names it plays, and
 * rates two scores by their best-matching pair of parts. Each part's notes come from mergePhrases
 * with rests dropped. serialise writes one tab-separated line per part after a header, and
 * deserialise splits those lines back into lists.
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

public class ACFNoteSequence extends ACFeature {

	/**
	 * One list per part, in part order; stays null until extract or deserialise fills it.
	 */
	public ArrayList<ArrayList<String>> seqs;
	
	public ACFNoteSequence() {
		featureID = "Note Sequence";
	}
	
	@Override
	public String[] allowedCompareAlgorithms() {
		return ACComparison.getAllowedAlgorihtms(ACComparison.TYPE_STRING);
	}

	@Override
	public String serialise() {
		String ser = featureID+"\nLines:"+seqs.size()+"\n";
		
		for(ArrayList<String> s : seqs){
			for(String a :  s){
				ser+=a+"\t";
			}
			ser+="\n";
		}
		
		
		return ser;
	}

	@Override
	public void deserialise(BufferedReader reader) {
		try {
			String line = reader.readLine();
			int numLines = Integer.parseInt(line.substring(line.indexOf(':')+1));
			seqs = new ArrayList<ArrayList<String>>();
			for(int i = 0; i < numLines; i++){
				ArrayList<String> a = new ArrayList<String>();
				line = reader.readLine();
				// The trailing tab written by serialise yields no empty entry, because split
				// without a limit drops trailing empty strings; a part with no notes is written as
				// an empty line, which split turns into one empty string, and stays empty.
				String parts[] = line.split("\t");
				for(String s : parts){
					if(!s.isEmpty()) a.add(s);
				}
				seqs.add(a);
			}
		} catch (IOException e) {
			System.out.println("failed to load note sequence");
		}
		
		
		
	}

	@Override
	public void print() {
		for(ArrayList<String> a : seqs){
			System.out.print("[note seqence]\t");
			for(String s : a){
				System.out.print(s+" ");
			}
			System.out.println("");
		}

	}

	@Override
	public void extract(Score s) {
		seqs = new ArrayList<ArrayList<String>>();
		
		for (Enumeration<Part> p = s.getPartList().elements() ; p.hasMoreElements() ;){
			
			Part part = p.nextElement();
			// Percussion on channel 10 is skipped, as in the histogram feature.
			if(part.getChannel()==10) continue;
			
			
			Vector<Note> notes = mergePhrases(part);
			ArrayList<String> a = new ArrayList<String>();
			for(Note n : notes){
				if(!n.isRest()){
					a.add(n.getNote());
				}
			}
			seqs.add(a);
		}
	}

	@Override
	public double compare(ACFeature f) {
		if(ACFNoteSequence.class != f.getClass()) return 0;
		ACFNoteSequence c = (ACFNoteSequence)f;
		
		// Starts at 0, so the result is never below 0 and stays 0 when either side has no parts.
		double highest = 0;
		
		for(int i = 0; i < seqs.size(); i++){
			// Each list is copied into an array because compareStringvect takes String arrays.
			String myTmp[] = new String[seqs.get(i).size()];
			
			int j=0;
			for(String s : seqs.get(i)){
				myTmp[j++] = s;
			}
			
			for(int j1 = 0; j1 < c.seqs.size(); j1++){
				String hisTmp[] = new String[c.seqs.get(j1).size()];
				
				int j2=0;
				for(String s : c.seqs.get(j1)){
					hisTmp[j2++] = s;
				}
				
				double d = ACComparison.comparisonFactory(compareAlgorithm).compareStringvect(myTmp, hisTmp);
				
				// Only the best part-against-part score is kept, so a single closely matching pair
				// of parts decides the result.
				if(d > highest) highest =d;
				
			}
		}
		
		return highest;
	}

}
