/*
 * Builds or loads a library of analysed MIDI metadata and compares one MIDI file against it,
 * feature by feature. main dispatches on the first argument: -lib and -print load metadata from a
 * library folder, -load analyses a MIDI folder into a library, and -compare analyses one input
 * file and scores it against every library entry. Scoring fetches the feature with the same id
 * from the input and from each entry, sets an algorithm name on one of the two, and collects
 * distances. The all-features variant averages them by weight under "[total]". Each branch,
 * including the usage text, ends by printing the library status.
 */
package main;

import features.ACFeature;

import java.util.ArrayList;
import java.util.Hashtable;

public class ACompare {

    /** Library */
    public ACLibrary lib;

    public ACompare(){
        // The library starts empty; main reads its public mfiles list directly after loadMeta
        // fills it.
        this.lib = new ACLibrary();
    }

    /**
     * ============================================================
     * main part - command line interface
     * ============================================================
     */
    public static void main(String[] args){

        //prepare environment
        ACompare compare = new ACompare();

        // load library
        if(args.length==2 && args[0].equals("-lib")){
            compare.lib.loadMeta(args[1]);
        }
        // print library
        else if(args.length==3 && args[0].equals("-print")){
            // The metadata must be loaded first so that print can find the named file in the
            // library.
            compare.lib.loadMeta(args[1]);
            compare.lib.print(args[2]);
        }
        // analyse & load
        else if(args.length==3 && args[0].equals("-load")){
            // .mid -> .meta ## lib
            compare.lib.analyseMeta(args[1],args[2]);
        }
        // compare
        else if(args.length==3 && args[0].equals("-compare")){

            compare.lib.loadMeta(args[1]);

            ACMeta input = new ACMeta();
            input.analyseFile(args[2]);
            // compAlgorithms and weights are matched to featureIds by position;
            // compareAllAgainstList indexes all three with the same i, so each holds one entry per
            // id.
            String[] featureIds = ACFeature.getFeatureIds();
            String[] compAlgorithms = new String[]{
                    "Euclidean Distance",
                    "Hamming Distance",
                    "Hamming Distance",
                    "Euclidean Distance",
                    "Levenshtein Distance",
                    "Dice's Coefficient",
                    "Euclidean Distance"
            };
            // A weight of 0 keeps the sixth feature in the per-feature output but removes it from
            // both the weighted sum and weightSum, so it has no effect on "[total]".
            double[] weights = new double[]{
                    1,
                    1,
                    1,
                    1,
                    1,
                    0,
                    1
            };
            System.out.println(printResults(compareAllAgainstList(input,compare.lib.mfiles,featureIds,compAlgorithms, weights)));
        }
        else{
            System.out.println("\nusage: java ACompare\t ");
            System.out.println("\t -lib <libdir>                 load library folder");
            System.out.println("\t -load <mididir> <libdir>      analyse midi folder, store to library");
            System.out.println("\t -print <libdir> <filename>    library file information");
            System.out.println("\t -compare <libdir> <midifile>  compare midi file with library");
        }
        compare.status();
    }

    public void status(){
        System.out.println("");
        System.out.println("status");
        System.out.println("---------");
        this.lib.status();
    }

    /**
     * ============================================================
     * compare method but with fixed parameters
     * ============================================================
     */
    public ArrayList<Double> compareAgainstLibrary(String midiFile, String featureId){
        return compareAgainstLibrary(midiFile, this.lib.mfiles, featureId);
    }

    /**
     * ============================================================
     * compare method
     * ============================================================
     */
    public static ArrayList<Double> compareAgainstLibrary(String midiFile, ArrayList<ACMeta> metas, String featureId){

        ArrayList<Double> results = new ArrayList<>();

        // (1) fully analyse input file
        ACMeta input = new ACMeta();
        // The input file is analysed again on every call, even when the same file is compared
        // repeatedly.
        input.analyseFile(midiFile);

        //compare:
        ACFeature inputFeature = input.getFeatureByID(featureId);
        // If the input has no such feature, an empty list comes back instead of null.
        if(inputFeature==null) return results;
        for(ACMeta libMeta : metas){
            ACFeature libFeature = libMeta.getFeatureByID(featureId);
            // Entries lacking the feature are skipped, so result positions need not match
            // positions in metas.
            if(libFeature!=null) {
                // The library feature's own algorithm setting decides the distance here; it is not
                // reset first.
                results.add(libFeature.compare(inputFeature));
            }
        }
        return results;
    }

    public static ArrayList<Double> compareAgainstList(ACMeta input, ArrayList<ACMeta> metas, String featureId, String compAlgorithm){
        System.out.println("compare against list");
        ArrayList<Double> results = new ArrayList<>();

        //compare:
        ACFeature inputFeature = input.getFeatureByID(featureId);
        if(inputFeature==null) return results;
        System.out.println("compare "+featureId);
        for(ACMeta libMeta : metas){
            ACFeature libFeature = libMeta.getFeatureByID(featureId);
            if(libFeature!=null) {
                // The algorithm name is written into the library entry's feature object and stays
                // set on that entry after the call.
                libFeature.compareAlgorithm = compAlgorithm;
                results.add(libFeature.compare(inputFeature));
            }
        }
        return results;
    }

    public static Hashtable<ACMeta, Hashtable<String,Double>> compareAllAgainstList(ACMeta input, ArrayList<ACMeta> metas, String[] featureIds, String[] compAlgorithms, double[] weights){
        System.out.println("compare all against list");
        Hashtable<ACMeta, Hashtable<String,Double>> results = new Hashtable<>();

        for(ACMeta libMeta : metas){
            double total = 0;
            double weightSum = 0;
            Hashtable<String,Double> featureResults = new Hashtable<>();
            for(int i = 0; i < featureIds.length; i++) {
                //compare feature
                System.out.println("compare feature ["+featureIds[i]+"] against "+libMeta.sourceFile);
                ACFeature libFeature = libMeta.getFeatureByID(featureIds[i]);
                ACFeature inputFeature = input.getFeatureByID(featureIds[i]);
                if(libFeature==null) System.out.println("compare feature not found");
                if (inputFeature != null && libFeature!=null) {
                    // The same input feature object is reused for every library entry, so its
                    // algorithm is overwritten on each pass.
                    inputFeature.compareAlgorithm = compAlgorithms[i];
                    double distance = inputFeature.compare(libFeature);
                    System.out.println("put "+featureIds[i]+"/"+compAlgorithms[i]+" ("+distance+")");
                    // The index prefix keeps keys apart when two positions share an id and
                    // algorithm, e.g. position 1 with id X gives "1:X/Hamming Distance".
                    featureResults.put((i+":"+featureIds[i] + "/" + compAlgorithms[i]), distance);
                    total += distance*weights[i];
                    weightSum += weights[i];
                }
            }
            // Weighted mean: distances 2 and 4 with weights 1 and 1 give 6 / 2 = 3. If no feature
            // could be compared, this is 0.0 / 0.0, which is NaN.
            featureResults.put("[total]",total/weightSum);
            results.put(libMeta,featureResults);
        }
        return results;
    }

    public static String printResults(Hashtable<ACMeta, Hashtable<String,Double>> results){
        String output = "";
        // Hashtable iteration order is unspecified, so entries are not printed in library order.
        for(ACMeta meta : results.keySet()){
            output += meta.sourceFile+"\n";
            output += "[total]\t"+results.get(meta).get("[total]")+"\n";
            for(String key : results.get(meta).keySet()){
                // "[total]" is already printed above, first in each block, so it is skipped here.
                if(key.equals("[total]")) continue;
                output += key + "\t" + results.get(meta).get(key)+"\n";
            }
            output += "\n\n";
        }
        return output;
    }
}
