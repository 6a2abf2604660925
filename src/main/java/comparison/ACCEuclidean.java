/*
 * Compares double vectors by sliding the shorter along the longer and keeping the smallest
 * Euclidean distance, divided by the number of alignments (the length difference plus one);
 * strings always score 0.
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
		// Every offset from 0 to lendiff is tried: for lengths 5 and 3, offsets 0, 1 and 2 are
		// tried and the result is the smallest distance divided by 3. Equal lengths have the one
		// offset 0, so identical vectors give 0.
		double dist = Double.POSITIVE_INFINITY;
		
		for(int i =0;i<=lendiff ;i++)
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
		return dist/(lendiff+1);
	}

}
