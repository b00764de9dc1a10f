/*
 * Shrinks a whitespace-separated action log to one line per distinct user-item pair, keeping the
 * earliest timestamp. deleteRepetitions loads every pair into a map before writing anything. main
 * supplies default paths when no arguments are given.
 */
package preprocessing.algorithms;

import beans.UserItemPair;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Remove repeated actions from the action log (userId,itemId,time)
 * keeping only the first time when each user adopted each item.
 * 
 */
public class RepetitionCleaner{

	/**
	 * When true, the first input line is read and discarded as a header.
	 */
	private boolean skip;
	
	public void deleteRepetitions(String datasetFile, String outFile) throws IOException {
		System.out.print("Loading activations...");
		BufferedReader br=new BufferedReader(new FileReader(datasetFile));
		String line = skip?br.readLine():null;
		
		// Grouping relies on the equals and hashCode of UserItemPair.
		Map<UserItemPair,Long> actions=new HashMap<UserItemPair, Long>();
		int nLines=0;
		int nReplicated=0;
		while ((line=br.readLine())!=null){
			nLines++;
			StringTokenizer st=new StringTokenizer(line);
			int user=Integer.parseInt(st.nextToken());
			int item=Integer.parseInt(st.nextToken());
			long time=Long.parseLong(st.nextToken());
			
			UserItemPair pair=new UserItemPair(user,item);
			Long oldTime=actions.get(pair);
			if (oldTime==null){
				actions.put(pair, time);
			}else{
				// Each extra line for a pair counts once. As a result, nLines minus nReplicated
				// equals the number of distinct pairs written.
				nReplicated++;
				// Keeps the smaller time. For example, times 50 then 30 for the same pair leave
				// 30.
				if (oldTime>=time) actions.put(pair, time);
			}
		}
		br.close();
		System.out.println("done!");

		System.out.print("Writing activations...");
		PrintWriter pw=new PrintWriter(new FileWriter(outFile));
		pw.println("User\tItem\tTimeStamp");
		// Rows come out in HashMap iteration order, not in input or time order.
		for (UserItemPair p:actions.keySet()){
			pw.println(p.userId+"\t"+p.itemId+"\t"+actions.get(p));
		}
		pw.flush();
		pw.close();
		System.out.println("done!");
		
		System.out.println("#lines =\t"+nLines);
		System.out.println("#replicated =\t"+nReplicated);
		System.out.println("#remaining =\t"+(nLines-nReplicated));
		
	}

	public static void main(String[] args){
		try {
			if (args.length == 0)
				args = new String[] { "resources/datasets/twitter/actions.txt", "resources/datasets/twitter/actionlog_no_repetitions.txt" };
			
			if (args.length < 2) {
				RepetitionCleaner.printUsage();
				return;
			}
			RepetitionCleaner u = new RepetitionCleaner();
			u.skip = true;
			u.deleteRepetitions(args[0], args[1]);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private static void printUsage(){
		System.out.println("RepetitionCleaner");
		System.out.println("<datasetFile> <outputFile>");
	}
	
}
