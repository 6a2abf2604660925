/*
 * Scores strings by Dice's coefficient of their character bigrams: twice the number of bigrams the
 * two strings share, divided by the number of bigrams in both. Identical strings give 1 and strings
 * sharing no bigram give 0; vectors always score 0.
 */
package comparison;

import java.util.ArrayList;

/**
 * Computes Dice's Coefficient between two strings
 * 
 *
 */
public class ACCDice extends ACComparison {
	
	public ACCDice()
	{
		super();
		CName ="Dice's Coefficient";
		CType = TYPE_STRING;
	}
	
	@Override
	public double compareDoublevect(double[] x, double[] y) {
		// Not applicable
		return 0;
	}

	@Override
	public double compareString(String x, String y) {
		ArrayList<String> xBigrams = bigrams(x);
		ArrayList<String> yBigrams = bigrams(y);
		int total = xBigrams.size() + yBigrams.size();
		// Strings shorter than two characters have no bigrams, so only equality can be judged.
		if(total == 0)
			return x.equals(y) ? 1 : 0;
		
		double shared = 0;
		// Each bigram of y is matched at most once, so "aaa" against "aa" shares one bigram.
		for(String b : xBigrams)
			if(yBigrams.remove(b))
				shared++;
		
		return 2*shared/total;
	}
	
	private static ArrayList<String> bigrams(String s)
	{
		ArrayList<String> res = new ArrayList<String>();
		for(int i = 0;i<s.length()-1;i++)
			res.add(s.substring(i, i+2));
		return res;
	}

}
