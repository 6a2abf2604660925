/*
 * Turns a score into a set of frequently repeated patterns. A Parson code string from ACFParson is
 * split into phrases by an LZW-style dictionary pass, each phrase is counted in the full string,
 * and the most frequent phrases of four or more characters are kept in fSet. serialise and
 * deserialise move fSet to and from text made of a header and count:phrase lines. compare scores
 * two instances by averaging a string comparison over every pairing of their phrases.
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

//TODO how best to compare?

public class ACFLempelZivFrequency extends ACFeature {	
	
	/**
	 * Maps each kept phrase to its number of non-overlapping occurrences in the extracted code
	 * string.
	 */
	public Hashtable<String, Integer> fSet;
	
	public ACFLempelZivFrequency(){
		featureID = "LempelZivWelchFrequency";
		fSet =  new Hashtable<String, Integer>();
	}
	
	
	public String[] allowedCompareAlgorithms() {
		return ACComparison.getAllowedAlgorihtms(ACComparison.TYPE_STRING);
	}
	
	public void print() {
		for(String key : fSet.keySet()){
			System.out.println("[lzwF]\t "+fSet.get(key)+":"+key);
		}
	}

	@Override
	public String serialise() {
		String ser = featureID+"\nLines:"+fSet.keySet().size()+"\n";
		for(String key : fSet.keySet()){
			ser += fSet.get(key)+":"+key+"\n";
		}
		
		return ser;
	}

	@Override
	public void deserialise(BufferedReader reader) {
		try {
			String line = reader.readLine();
			// Reads N from a "Lines:N" line; the featureID line that serialise writes first is not
			// read here, so the reader must already be past it.
			int numLines = Integer.parseInt(line.substring(line.indexOf(':')+1));
			fSet = new Hashtable<String, Integer>();
			for(int i = 0; i < numLines; i++){
				line = reader.readLine();
				String parts[] = line.split(":");
				// Lines are written as count:phrase, so the phrase is the second part and the
				// count the first.
				fSet.put(parts[1], Integer.parseInt(parts[0]));
			}
		} catch (IOException e) {
			System.out.println("failed to load lzwF");
		}
	}

	@Override
	public void extract(Score score) {
		Hashtable<Integer, String> dict =  new Hashtable<Integer, String>();
		
		ACFParson parser =  new ACFParson();
		parser.extract(score);
		String input = "", oinput = "";
		for(String code : parser.pcodes) input += code;
		oinput = input;
		
		
		//compress
		
	    dict.put(0, "0");
	    dict.put(1, "1");
	    dict.put(2, "2");
	    int dSize = 3;
	    
	    String entry="";
	    
	    // Each step appends one character to entry; a string already in dict keeps growing,
	    // otherwise it gets the next code and entry restarts from that last character. For input
	    // 0101, 01 becomes code 3 and 10 code 4, and the final 01 is already known; the entry left
	    // when input runs out is never added.
	    while (input.length() > 0) {
	        String newChar = input.substring(0, 1);
	        
	        entry = entry + newChar;
	        input = input.substring(1);

	        if(dict.containsValue(entry)) continue;
	        dict.put(dSize++, entry);
	        entry = newChar;
	    }
	    
	    //frequencies
	    Hashtable<Integer, ArrayList<String>> sorts = new Hashtable<Integer, ArrayList<String>>();
	    ArrayList<Integer> lengths = new ArrayList<Integer>();
	    int freq = 0;
	    for(Integer opcode: dict.keySet()){
	    	String s = dict.get(opcode);
	    	// Counted against the saved copy because the loop above consumed input down to an
	    	// empty string.
	    	freq = countSubstring(s, oinput);
	    	if(sorts.containsKey(freq)){
	    		sorts.get(freq).add(s);
	    	}else{
	    		ArrayList<String> l=  new ArrayList<String>();
	    		l.add(s);
	    		sorts.put(freq, l);
	    		lengths.add(freq);
	    	}
	    	
	    }
	    // Sorting ascending and then reversing gives the distinct frequencies highest first.
	    Collections.sort(lengths);
	    Collections.reverse(lengths);
	    
	    for(Integer l : lengths){
	    	for(String f : sorts.get(l)){
	    		if(f.length()<4) continue;
	        	fSet.put(f, l);
	    	}
	    	// The size check runs only after a whole frequency group has been added, so fSet can
	    	// end up with more than ten phrases.
	    	if(fSet.values().size()>=10){
		    	break;
		    }
	    }
	    
	}
	
	public static int countSubstring(String subStrA, String str){
	    int count = 0;
	    
	    // The phrase is used as a regular expression, and find resumes after each match, so
	    // overlapping occurrences are counted once.
	    Matcher m = Pattern.compile(subStrA).matcher(str);

	    while (m.find()) {
	        count++;
	    }

	    return count;
	}
	
	private static void debugDict(Hashtable<Integer, String> dict){
		for (Integer o : dict.keySet()) {
			System.out.println(o+": "+dict.get(o));
		}
	}

	@Override
	public double compare(ACFeature feature){
		if(ACFLempelZivFrequency.class != feature.getClass()) return 0;
		ACFLempelZivFrequency f = (ACFLempelZivFrequency)feature;
		
		double count = 0;
		double vals = 0.0;
		
		
		for(String myString : fSet.keySet()){
			for(String hisString : f.fSet.keySet()){
				// Every pair of phrases adds one score, so the result is the mean over all
				// pairings; with no phrase on either side there is no pairing and the result is 0.
				vals += ACComparison.comparisonFactory(compareAlgorithm).compareString(myString, hisString);
				count++;
			}
		}
		
		if(count == 0) return 0;
		return (vals/count);
	}
}
