/*
 * Scores strings by counting character mismatches of the shorter string at offsets into the longer
 * one, keeping the smallest count, divided by the longer length.
 */
package comparison;

/**
 * Computes Hamming Distance between two strings
 * 
 *
 */
public class ACCHamming extends ACComparison {
	
	public ACCHamming()
	{
		super();
		CName ="Hamming Distance";
		CType = TYPE_STRING;
	}
	
	@Override
	public double compareDoublevect(double[] x, double[] y) {
		// Not applicable
		return 0;
	}

	@Override
	public double compareString(String x, String y) {
		String large = x;
		String small = y;
		if(x.length()<y.length())
		{
			small = x;
			large = y;
		}
		
		int lendiff = large.length()-small.length();
		double dist = large.length();
		
		// Every offset of small in large, 0 to lendiff, and every character of small are compared,
		// so identical strings give 0. Two empty strings give 0/0, which is NaN.
		for(int i = 0;i<=lendiff;i++)
		{
			double hd = 0;
			for(int j =0;j<small.length();j++)
				if(!small.substring(j, j+1).equals(large.substring(i+j, i+j+1)))
					hd++;
			if(hd<dist)
				dist = hd;
		}
		
		return dist/large.length(); 
	}
	
	
	

}
