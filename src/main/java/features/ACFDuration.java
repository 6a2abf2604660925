/*
 * Extracts one sequence of note durations per part of a jMusic Score, skipping parts on channel 10
 * and parts whose up/down pitch string isBeat accepts. serialise writes the sequences as
 * semicolon-separated lines, and deserialise reads them back. compare scores two features by the
 * largest value the chosen comparison gives over all pairs of sequences.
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

/**
 * Implementation of the duration feature
 * 
 * Returns comparison score based on best match between two duration lines. - line defined as contigous set of notes. (tracks if no chunking avaliable)
 * 
 * comparison is basic distance
 * 
 * 
 * (need to remove beat dependance - note length is more important in tonal music.)
 *
 */
public class ACFDuration extends ACFeature {
	
	/**
	 * One array per kept part, in part order. It stays null until extract or deserialise runs, so
	 * serialise, print or compare throw NullPointerException before then.
	 */
	private ArrayList<double[]> durations; 
	
	public ACFDuration()
	{
		super();
		featureID = "Note Duration";
	}
	
	@Override
	public String[] allowedCompareAlgorithms() {
		return ACComparison.getAllowedAlgorihtms(ACComparison.TYPE_DOUBLEVECT);
	}


	@Override
	public String serialise() {
		// For example "Note Duration\nLines:2\n1.0;0.5;\n…". The trailing semicolon is harmless
		// because split drops trailing empty fields.
		String ser = featureID+"\nLines:"+durations.size()+"\n";
		for(double[] dur: durations)
		{
			for(double d : dur)
				ser = ser+d+";";
			ser = ser + "\n";
		}
		return ser;
	}
	
	

	public void deserialise(BufferedReader in) {
		try {
			// The first line read must be the "Lines:n" line, so the caller has to consume the
			// featureID line first. Only IOException is caught, so a malformed number still
			// propagates.
			String line = in.readLine();
			
			//need to handle 0 length line
			
			line = line.substring(line.indexOf(':')+1);
			int nlines = Integer.parseInt(line);
			
			
			durations = new ArrayList<double[]>();
			for(int i =0;i<nlines;i++)
			{
			
				String[] durs = in.readLine().split(";");
				double[] dline  = new double[durs.length];
				for(int j =0;j<durs.length;j++)
				{
					dline[j]= Double.parseDouble(durs[j]);
				}
				durations.add(dline);
			}
		} catch (IOException ex) {

		}
		
	}

	public void print() {
		for(double[] dur : durations)
		{
			System.out.print("[duration]\t");
			for(double d : dur)
			{
				System.out.print(d+";");
			}
			System.out.println("");
		}
		
	}

	public void extract(Score s) {
		durations = new ArrayList<double[]>();
		
		//iterate over parts
		for (Enumeration e=s.getPartList().elements(); e.hasMoreElements();)
		{
			Vector<Double> line = new Vector<Double>();
			
			Part nextPt = (Part) e.nextElement();
			if(nextPt.getChannel()==10)
				continue;
		
			String b = "";
			
			Vector<Note> notes = mergePhrases(nextPt);
			
			for(Note note: notes)
			{
				// b collects the upOrDown code of each note's pitch; it is used only for the
				// isBeat test.
				b = b + upOrDown(note.getPitch());
				line.add(note.getDuration());
			}
			
			//if the line is not an accompaniment,  
			//also need to ensure line is atleast phrase length - however this isnt supported by chunking algorithms
			if(!isBeat(b))
			{		
				//need to conv to double [] and adda to the list
				double[] dur = new double[line.size()];
				for(int i = 0;i<line.size();i++)
					dur[i] = line.get(i);
				durations.add(dur);
			}
		}
	}

	@Override
	public double compare(ACFeature p) {
		// The exact class must match, so a subclass instance scores 0.0.
		if( ACFDuration.class != p.getClass() )
			return 0.0;
		
		ACFDuration cp =  (ACFDuration) p;
		
		//return max val for all lines;
		double top = 0;
		for(int i = 0;i < durations.size(); i++)
		{
			for(int j = 0;j < cp.durations.size(); j++)
			{
				// A new comparison is built for each pair. A string algorithm name yields 0 for
				// every pair, and an unknown name gives null and a NullPointerException. With
				// either list empty, the loops never run and 0 is returned.
				ACComparison cc = ACComparison.comparisonFactory(compareAlgorithm);
				double val = cc.compareDoublevect(durations.get(i), cp.durations.get(j));
				
				if(val>top)
				{
					top = val;
				}
			}
		}
		return top;
	}

}
