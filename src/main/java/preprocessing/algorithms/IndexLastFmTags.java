/*
 * Gives integer ids to the distinct tag strings of a tab-separated tags file. It writes two files:
 * the id-to-tag table, and the tags file again with each tag replaced by its id. The input is read
 * twice, and the first pass must index every tag that the second pass looks up.
 */
package preprocessing.algorithms;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.StringTokenizer;

public class IndexLastFmTags {

  public static void main(String[] args) throws Exception {

    // reads tags.txt
    BufferedReader br = new BufferedReader(new FileReader(
        "resources/datasets/lastFm/tags.txt"));
    br.readLine(); // skip header
    String line = br.readLine();

    // Ids start at 0 and follow the order of first appearance; a tag seen again keeps its first
    // id.
    int id = 0;
    // tag -> id
    HashMap<String, Integer> tag2Id = new HashMap<String, Integer>();
    // id -> tag
    HashMap<Integer, String> id2Tag = new HashMap<Integer, String>();

    while (line != null) {
      StringTokenizer st = new StringTokenizer(line);

      // Only steps past the first token; the tag itself is cut out of the raw line below.
      st.nextToken();
      // The tag is everything after the first tab. For example, "12\trock music" gives
      // "rock music".
      String tag = line.substring(line.indexOf("\t") + 1);

      Integer i = tag2Id.get(tag);

      if (i == null) {
        tag2Id.put(tag, id);
        id2Tag.put(id, tag);
        id++;
      }

      line = br.readLine();
    }
    br.close();

    System.out.println("Indexing done");

    PrintWriter pw = new PrintWriter(new FileWriter(
        "resources/datasets/lastFm/tagIndex"));
    pw.println("TagId\t Tag");
    for (int tid : id2Tag.keySet())
      pw.println(tid + "\t" + id2Tag.get(tid));
    pw.flush();
    pw.close();

    System.out.println("Tag Index done");

    pw = new PrintWriter(new FileWriter(
        "resources/datasets/lastFm/tags_lastFm"));
    pw.println("ItemId\t Tag");
    br = new BufferedReader(new FileReader("resources/datasets/lastFm/tags.txt"));
    br.readLine(); // skip header
    line = br.readLine();

    while (line != null) {
      StringTokenizer st = new StringTokenizer(line);
      String itemId = st.nextToken();
      // Uses the same extraction as the first pass, so the lookup finds the id given there. A tag
      // not seen in that pass would make unboxing of the null result throw.
      String tag = line.substring(line.indexOf("\t") + 1);
      int tag_id = tag2Id.get(tag);
      pw.println(itemId + "\t" + tag_id);
      line = br.readLine();
    }
    br.close();

    pw.flush();
    pw.close();

    System.out.println("tags_lastFm done");

  }

}
