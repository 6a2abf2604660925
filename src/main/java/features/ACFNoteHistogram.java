/*
 * Counts how often each note name is played across a score's non-percussion parts and compares two
 * scores by those counts. extract rebuilds the histogram from the notes that mergePhrases returns
 * for each part. serialise writes the histogram as a header followed by name:count lines, which
 * deserialise reads back. compare turns both histograms into fixed-length vectors through
 * getCompareVector and hands them to the selected vector comparison.
 */
package features;

import comparison.ACComparison;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jm.music.data.Note;
import jm.music.data.Part;
import jm.music.data.Score;

public class ACFNoteHistogram extends ACFeature{
	
	/**
	 * Keyed by the name Note.getNote returns; a name that never occurs has no entry rather than a
	 * zero count.
	 */
	Hashtable<String, Integer> histogram;

	public ACFNoteHistogram() {
		featureID = "Note Histogram";
		histogram =  new Hashtable<String, Integer>();
	}

	//note-name counts in a fixed order, used as the comparison vector
	public double[] getCompareVector(){
		
		double d[] = new double[12];
		
		d[0] = getCompValFor("A");
		d[1] = getCompValFor("Bb");
		d[2] = getCompValFor("B");
		d[3] = getCompValFor("C");
		d[4] = getCompValFor("C#");
		d[5] = getCompValFor("D");
		d[6] = getCompValFor("Eb");
		d[7] = getCompValFor("E");
		d[8] = getCompValFor("F");
		d[9] = getCompValFor("F#");
		d[10] = getCompValFor("G");
		d[11] = getCompValFor("Ab");
		
		return d;
	}
	
	/**
	 * Returns 0 for a name absent from the histogram, so every vector slot gets a value.
	 */
	public double getCompValFor(String s){
		if(histogram.containsKey(s)){
			return histogram.get(s);
		}else{
			return 0;
		}
	}
	
	@Override
	public String[] allowedCompareAlgorithms() {
		return ACComparison.getAllowedAlgorihtms(ACComparison.TYPE_DOUBLEVECT);
	}

	@Override
	public void print() {
		for(String key: histogram.keySet()){
			System.out.println("[note histogram]\t " + key+":"+histogram.get(key));
		}
	}

	@Override
	public String serialise() {
		
		String ser = featureID+"\nLines:"+histogram.keySet().size()+"\n";
		for(String key : histogram.keySet()){
			ser += key+":"+histogram.get(key)+"\n";
		}
		
		return ser;
	}

	@Override
	public void deserialise(BufferedReader reader) {
		try {
			String line = reader.readLine();
			// Parses N after the colon of the Lines line; the featureID line must already have
			// been consumed by the caller.
			int numLines = Integer.parseInt(line.substring(line.indexOf(':')+1));
			histogram = new Hashtable<String, Integer>();
			for(int i = 0; i < numLines; i++){
				line = reader.readLine();
				String parts[] = line.split(":");
				// Lines are written as name:count, the reverse order of the phrase feature's
				// lines.
				histogram.put(parts[0], Integer.parseInt(parts[1]));
			}
		} catch (IOException e) {
			System.out.println("failed to load note histogram");
		}	
	}

	@Override
	public void extract(Score s) {
		histogram = new Hashtable<String, Integer>();

		for (Enumeration<Part> p = s.getPartList().elements() ; p.hasMoreElements() ;){
			
			Part part = p.nextElement();
			// Channel 10 is the General MIDI percussion channel, whose notes are drum sounds
			// rather than pitches.
			if(part.getChannel()==10) continue;
			
			Integer count = null;
			
			Vector<Note> notes = mergePhrases(part);
			
			for(Note n : notes){
				// Rests have no pitch, so only sounding notes add to a name's count.
				if(!n.isRest()){
					String n1 = n.getNote();
					if(histogram.containsKey(n1)){
						count = histogram.get(n1);
						count++;
						histogram.put(n1,count);
					}else{
						histogram.put(n1, 1);
					}
				}
			}
		}
	}

	@Override
	public double compare(ACFeature f) {
		// A feature of any other class scores 0 instead of failing on the cast.
		if(ACFNoteHistogram.class != f.getClass()) return 0;
		ACFNoteHistogram c = (ACFNoteHistogram)f;
		
		// Prints this score's vector to standard output on every comparison.
		for(double d :  getCompareVector()){
			System.out.print(d+" ");
		}
		
		return ACComparison.comparisonFactory(compareAlgorithm).compareDoublevect(getCompareVector(), c.getCompareVector());
	}
	
}
