/*
 * Writes a library's statistics features as two plain-text files: a template file (.tv) and an
 * input vector file (.vec). The template file lists each statistics description with its index.
 * The vector file has one row per library file, holding that file's statistics values followed by
 * its relative path. Both headers take a dimension from xdim, the number of library files. Each
 * row is written by writeSomVec. A failure to write a file is printed.
 */
package TalnoNia;

import features.ACFStatistics;

import java.io.BufferedWriter;
import java.io.FileWriter;

import main.ACLibrary;
import main.ACMeta;

public class TalnoNiaWriter {
	
	/**
	 * Saves the template vector file listing the statistics descriptions.
	 * @param filename the path of the library file
	 * @param library the acLibrary object
	 */
	public static void writeTemplateVectorFile(String filename, ACLibrary library)
	{
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(filename+".tv"));
			out.write("$TYPE template\n");
			out.write("$XDIM 2\n");
			// Here the file count is YDIM, while the .vec header uses it as XDIM.
			out.write("$YDIM "+xdim(library)+"\n");
		
			out.write("$VEC_DIM "+ACFStatistics.VEC_SIZE+"\n");
		
			int i = 0; 
		
			// Descriptions are numbered from zero, one per line, e.g. "0 <first description>" then
			// "1 <second description>".
			for(String descript : ACFStatistics.getDescriptions())
			{
				out.write(i + " "+ descript + "\n");
				i++;
			}


			out.close();
		}
		catch(Exception e)
		{
			System.out.println("failed to write " + filename + ": " + e);
		}
	}


	/**
	 * Writes the header, an $ATTR line of every description separated by spaces, and the vector
	 * size, then one row per entry of library.mfiles in list order.
	 */
	public static void writeInputVectorFile(String filename, ACLibrary library)
	{
		try
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(filename+".vec"));
			out.write("$EXTRACTOR audiocompare(doe,roe)\n");
			out.write("$TYPE vec\n");
			out.write("$XDIM "+xdim(library)+"\n");
			out.write("$YDIM 1\n");
		
			out.write("$ATTR ");
			
			for(String s : ACFStatistics.getDescriptions())
			{
				out.write(s+" ");
			}
			out.write("\n");
		
			out.write("$VEC_DIM "+ACFStatistics.VEC_SIZE+"\n");
		
			for(ACMeta meta : library.mfiles)
			{
				TalnoNiaWriter.writeSomVec(out,meta);
			}
			
			out.close();
		}
		catch(Exception e)
		{
			System.out.println("failed to write " + filename + ": " + e);
		}
	}
		
	
	/**
	 * Writes the vectors for the som lib input format
	 * @param out the writer to write to
	 * @param meta the file whose statistics are written
	 */
	public static void writeSomVec(BufferedWriter out, ACMeta meta)
	{
		try
		{
			
			// A failed lookup or cast throws into the catch below, which skips the rest of this
			// row silently.
			ACFStatistics acfs = (ACFStatistics) meta.getFeatureByID("Statistics");
			
			for(double d : acfs.stats)
			{
				out.write(d+" ");
			}
			// The path closes the row after the values, e.g. "0.5 1.2 song.mid".
			out.write(meta.relPath+"\n");
		}
		catch(Exception e)
		{
		}
	}
	

	public static int xdim(ACLibrary library) {
		return library.mfiles.size();
	}
	
	


}
