/*
 * Builds an LZW-style dictionary over the concatenated Parsons codes produced by ACFParson. It
 * keeps dictionary phrases that occur more than once in that string, storing each in fSet with its
 * occurrence count. Phrases are taken longest first, and the search stops after the length group
 * in which fSet reaches five entries. serialise and deserialise use "count:phrase" lines. compare
 * takes the highest string-comparison score over all phrase pairs.
 */
package features;

import comparison.ACComparison;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jm.music.data.Score;

public class ACFLempelZiv extends ACFeature {
	
	/**
	 * Maps each kept phrase to its number of non-overlapping occurrences. extract does not clear
	 * it, so entries from an earlier extract or deserialise remain.
	 */
	public Hashtable<String, Integer> fSet;
	
	
	public ACFLempelZiv()
	{
		super();
		featureID = "LempelZivWelch";
		fSet = new Hashtable<String, Integer>();
	}
	
	
	@Override
	public String[] allowedCompareAlgorithms() {
		return ACComparison.getAllowedAlgorihtms(ACComparison.TYPE_STRING);
	}

	@Override
	public void print() {
		for(String s : fSet.keySet())
		{
			System.out.println("[lzw]\t "+fSet.get(s)+":"+s);
		}
	}
	

	public String serialise() {
		// For example "LempelZivWelch\nLines:2\n3:0121\n2:12\n" (order follows Hashtable
		// iteration).
		String ser = featureID+"\nLines:"+fSet.keySet().size()+"\n";
		for(String key : fSet.keySet())
		{
			ser = ser+fSet.get(key)+":"+key+"\n";
		}
		return ser;
	}
	
	

	public void deserialise(BufferedReader in) {
		try {
			
			String line = in.readLine();
			
			// As in serialise's output, the featureID line must already be consumed so that this
			// reads "Lines:n".
			line = line.substring(line.indexOf(':')+1);
			int nlines = Integer.parseInt(line);
			
			
			fSet = new Hashtable<String, Integer>(); 
			for(int i =0;i<nlines;i++)
			{
				//parse line into array of names and values
				String[] info = in.readLine().split(":");
				// The count comes before the first colon and the phrase after it.
				fSet.put(info[1], Integer.parseInt(info[0]));
			}
			
			
			
		} catch (IOException ex) {
			System.out.println("failed to load lzw");
		}
	}

	public void extract(Score s) {
		Hashtable<Integer,String> dict = new Hashtable<Integer,String>(); 
		
		//extract string data....
		ACFParson acfp = new ACFParson();
		acfp.extract(s);
		
		String input ="";
		String oinput = "";
		for(String code : acfp.pcodes )
		{
			input = input+code;
		}
		oinput = input;
		
		dict.put(0,"0");
		dict.put(1,"1");
		dict.put(2,"2"); //initialise dict
		
		int count = 3; //next dict index
		
		//add stuff to dict
		String entry = "";
		// Trace on "0120": "01" is new and becomes entry 3, restarting from "1". "12" becomes
		// entry 4, and "20" becomes entry 5. The loop then ends with entry "0".
		while(input.length()>0)
		{
			String newchar = input.substring(0,1); //next char
			entry = entry+newchar;
			input = input.substring(1);
			
			if(!dict.containsValue(entry))
			{
				dict.put(count++,entry);
				entry = newchar;
			}	
			
		}
		
		//use length as key for a sort
		Hashtable<Integer,ArrayList<String>> sorts =  new Hashtable<Integer,ArrayList<String>>();
		ArrayList<Integer> lengths = new ArrayList<Integer>();
		
		for(Integer i : dict.keySet())
		{
			String val = dict.get(i);
			if(sorts.containsKey(val.length()))
			{
				sorts.get(val.length()).add(val);
			}
			else
			{
				ArrayList<String> nl = new ArrayList<String>();
				nl.add(val);
				sorts.put(val.length(), nl);
				lengths.add(val.length());
			}
		}
		
		// Descending order makes the longest phrases get counted first.
		Collections.sort(lengths);
		Collections.reverse(lengths);
		
		for(Integer i : lengths)
		{
			for(String f : sorts.get(i))
			{
				// The phrase is used as a regular expression, and find counts non-overlapping
				// matches: "11" in "1111" gives 2, and "1212" in "121212" gives 1.
				int scount = countSubstring(f, oinput);
				if(scount>1)
				{
					fSet.put(f,scount);
				}
			}
			// Checked only after a whole length group, so more than five phrases can be kept: four
			// at length 5 plus three at length 4 gives seven.
			if(fSet.values().size()>=5)
			{
				break; //stop once at least 5 features are found
			}
		}	
	}


	public static int countSubstring(String needle, String haystack) {
		Matcher m = Pattern.compile(needle).matcher(haystack);
		int count = 0;
		while (m.find())
		{
			count++;
		}
		return count;
	}
	
	private static void debugDict(Hashtable<Integer, String> dict) {
		for(Integer i : dict.keySet())
		{
			System.out.println(i + ": "+ dict.get(i));
		}
	}

	@Override
	public double compare(ACFeature acf) {
		if(ACFLempelZiv.class != acf.getClass() )
			return 0;
		ACFLempelZiv cp = (ACFLempelZiv) acf;
		
		//return max val for all lines;
		double top = 0;
		for(String key : fSet.keySet())
		{
			for(String fkey : cp.fSet.keySet())
			{
				// A new comparison is built for each pair, and the largest value is kept. With
				// either set empty, 0 is returned.
				ACComparison cc = ACComparison.comparisonFactory(compareAlgorithm);
				double val = cc.compareString(key, fkey);
				
				if(val>top)
				{
					top = val;
				}
				
			}
		}
		return top;
	}
	

}
