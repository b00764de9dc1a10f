package preprocessing.algorithms;

import handlers.FeaturesHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * Delete the actions that are performed on items with no specified tags.
 */
public class PreprocessActionLogTags {

	public static void main(String[] args) throws Exception{
		String actionLogPath = "resources/datasets/lastFm/actionlog";
		String actionLogPath_clean = "resources/datasets/lastFm/actionlog_tags"; 
		String flixsterTags="resources/datasets/lastFm/tags_lastFm";
		
		FeaturesHandler th=new FeaturesHandler();
		th.readFeaturesAssociations(flixsterTags);
		th.printInfo();
		
		// Only actions whose item appears in this set are written; items absent from the tags file
		// are dropped.
		HashSet<Integer> itemSetWithTags = th.getItemSet();
		
		//now read the actionlog, keep the lines with items with tags, write them to the new actionlog
		BufferedReader br=new BufferedReader(new FileReader(actionLogPath));
		PrintWriter pw=new PrintWriter(new FileWriter(actionLogPath_clean), true);
		pw.println("UserId\tItemId\tDate");
		// The new header is written first and the input's first line is discarded, so both files
		// carry exactly one header line.
		br.readLine(); //ignore field names
		for (String line=br.readLine();line!=null;line=br.readLine()){
			// Each line needs at least three tab-separated fields. Fewer fields throw
			// NoSuchElementException, and non-numeric ones throw NumberFormatException.
			StringTokenizer st=new StringTokenizer(line,"\t");
			int userId=Integer.parseInt(st.nextToken());
			int itemId=Integer.parseInt(st.nextToken());
			long time=Long.parseLong(st.nextToken());
			if (itemSetWithTags.contains(itemId)){
				pw.println(userId+"\t"+itemId+"\t"+time);
			}
		}
		pw.flush();
		pw.close();
		br.close();
	}
}
