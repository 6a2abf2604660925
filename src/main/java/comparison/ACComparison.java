/*
 * Base type for comparison algorithms, holding a display name and an argument type code. The
 * static helpers link the two: getAllowedAlgorihtms maps a type code to algorithm names, and
 * comparisonFactory turns such a name into an instance. Subclasses set CName and CType in their
 * constructors and implement both compare methods, returning 0 for the type they do not handle.
 */
package comparison;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Parent class for comparison algorithms.
 * 
 *
 */
public abstract class ACComparison implements Serializable{
	
	//Name of the comparison
	public String CName = "Unknown Comparison";
	//Type used for comparison
	public int CType = TYPE_UNKNOWN;
	
	//argument types for comparison
	public final static int TYPE_UNKNOWN = 0;
	/**
	 * Type codes passed to getAllowedAlgorihtms and stored in CType.
	 */
	public final static int TYPE_STRING = 1;
	public final static int TYPE_DOUBLEVECT = 2;
	
	
	/**
	 * Compares two pieces of string data.
	 * @param x first string
	 * @param y second string
	 * @return the comparison score
	 */
	public abstract double compareString(String x, String y); 
	
	/**
	 * Compares two pieces of double vector data.
	 * @param v1 first vector
	 * @param v2 second vector
	 * @return the comparison score
	 */
	public abstract double compareDoublevect(double[] v1, double[] v2);
	
	/**
	 * Compares two sequences of names, each name counting as one symbol of a string algorithm.
	 * @param x first sequence
	 * @param y second sequence
	 * @return the comparison score, or 0 for an algorithm of another type
	 */
	public double compareStringvect(String[] x, String[] y)
	{
		if(CType != TYPE_STRING) return 0;
		// Both sequences share one symbol table, so equal names become equal characters.
		ArrayList<String> symbols = new ArrayList<String>();
		return compareString(toSymbols(x, symbols), toSymbols(y, symbols));
	}
	
	private static String toSymbols(String[] names, ArrayList<String> symbols)
	{
		String res = "";
		for(String name : names)
		{
			if(!symbols.contains(name)) symbols.add(name);
			res += (char)('A' + symbols.indexOf(name));
		}
		return res;
	}
	
	/**
	 * Returns list of compatible comparison models for the type given.
	 * @param type the argument type
	 * @return the names of the matching algorithms, or null for an unknown type
	 */
	public static String[] getAllowedAlgorihtms(int type )
	{
		String[] res;
		// Each listed name must match a branch in comparisonFactory exactly, or the factory
		// returns null for it.
		switch(type)
		{
			case TYPE_STRING:
				res = new String[3];
				res[0] = "Dice's Coefficient";
				res[1] = "Hamming Distance";
				res[2] = "Levenshtein Distance";
				return res;
			case TYPE_DOUBLEVECT:
				res = new String[1];
				res[0] = "Euclidean Distance";
				return res; 
		}
		// Reached for TYPE_UNKNOWN or any other code.
		return null;
	}
	
	
	/**
	 * Creates the comparison algorithm with the given name.
	 * @param id the algorithm name
	 * @return the comparison, or null if the name is unknown
	 */
	public static ACComparison comparisonFactory(String id)
	{
		// Matching is exact and case-sensitive, and a null id throws NullPointerException. A new
		// instance is created on every call.
		if(id.equals("Dice's Coefficient"))
		{
			return new ACCDice();
		}
		else if(id.equals("Hamming Distance"))
		{
			return new ACCHamming();
		}
		else if(id.equals("Levenshtein Distance"))
		{
			return new ACCLevenshtein();
		}
		else if(id.equals("Euclidean Distance"))
		{
			return new ACCEuclidean();
		}	
		return null;
		
	}

}
