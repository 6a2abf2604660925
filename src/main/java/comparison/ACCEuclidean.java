/*
 * Compares double vectors by sliding the shorter along the longer and keeping the smallest
 * Euclidean distance, divided by the length difference; strings always score 0.
 */
package comparison;

/**
 * Compares two double vectors by the smallest Euclidean distance over the alignments of the shorter vector in the longer one.
 * 
 * Note 2nd: An optimisation would involve sqrt(t) >dist and square root being slow.
 * 
 *
 */
public class ACCEuclidean extends ACComparison {
	
	public ACCEuclidean()
	{
		super();
		CName ="Euclidean Distance";
		CType = TYPE_DOUBLEVECT;
	}
	
	@Override
	public double compareString(String x, String y) {
		return 0;
	}

	@Override
	public double compareDoublevect(double[] x, double[] y) {
		double[] large = x;
		double[] small = y;
		if(x.length<y.length)
		{
			small = x;
			large = y;
		}
		
		int lendiff = large.length-small.length;
		// Starts at lendiff, so only distances below it replace it: for lengths 5 and 3, offsets 0
		// and 1 are tried and the result is min(distances, 2) divided by 2.
		double dist = lendiff;
		
		for(int i =0;i<lendiff ;i++)
		{
			double ed = 0;
			for(int j=0;j<small.length;j++)
			{
				ed = ed + (small[j] - large[i+j])*(small[j] - large[i+j]);
			}
			ed = Math.sqrt(ed);
			if(ed<dist)
			{
				dist = ed;
			}
		}
		// Equal lengths give lendiff 0, so no offset runs and 0.0/0 yields NaN.
		return dist/lendiff;
	}

}
