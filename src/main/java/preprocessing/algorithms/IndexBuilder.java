/*
 * Replaces item strings in a whitespace-separated user, item, time log with integer ids.
 * indexDataset first calls buildItemIndex, which reads the whole file to number the items and
 * writes the item-to-id table. It then reads the file a second time and writes each line, under a
 * fixed header, with the item swapped for its id.
 */
package preprocessing.algorithms;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class IndexBuilder {

  /**
   * Ids start at 1 and follow the order of first appearance: the lines "u1 a 5", "u2 b 6", "u3 a
   * 7" give a=1 and b=2.
   */
  private Map<String, Integer> buildItemIndex(String datasetFile,
      String itemIndexFile) throws IOException {
    System.out.print("Building item index...");
    Map<String, Integer> itemIndex = new HashMap<String, Integer>();
    BufferedReader br = new BufferedReader(new FileReader(datasetFile));
    String line = null;
    int id = 1;

    while ((line = br.readLine()) != null) {
      StringTokenizer st = new StringTokenizer(line);
      // Lines that do not split into exactly three tokens, such as headers or blank lines, are
      // skipped.
      if (st.countTokens() == 3) {
        st.nextToken();
        String item = st.nextToken();
        if (!itemIndex.containsKey(item))
          itemIndex.put(item, id++);
      }

    }

    br.close();
    System.out.println("done!");

    System.out.print("Writing index on file " + itemIndexFile + "...");
    PrintWriter pw = new PrintWriter(new FileWriter(itemIndexFile));
    // Entries are written in HashMap iteration order, not sorted by id.
    for (String item : itemIndex.keySet())
      // <item \t id>
      pw.println(item + "\t" + itemIndex.get(item));
    pw.flush();
    pw.close();
    System.out.println("done!");

    return itemIndex;
  }

  public void indexDataset(String datasetFile, String itemIndexFile,
      String outputFile) throws IOException {
    Map<String, Integer> itemIndex = buildItemIndex(datasetFile, itemIndexFile);

    System.out.print("Index dataset...");
    BufferedReader br = new BufferedReader(new FileReader(datasetFile));
    PrintWriter pw = new PrintWriter(new FileWriter(outputFile));
    pw.println("User\tItem\tTimeStamp");

    String line = null;
    while ((line = br.readLine()) != null) {
      StringTokenizer st = new StringTokenizer(line);
      // This is the same three-token filter as in buildItemIndex. For an unchanged file, every
      // item looked up here was indexed, so get does not return null.
      if (st.countTokens() == 3) {
        String user = st.nextToken();
        int itemId = itemIndex.get(st.nextToken());
        String time = st.nextToken();

        pw.println(user + "\t" + itemId + "\t" + time);
      }
    }

    br.close();
    pw.flush();
    pw.close();
    System.out.println("done!");
  }

  public static void main(String[] args) {
    try {
      if (args.length == 0)
        args = new String[] { "lastfm/all_actions.txt", "lastfm/itemsIndex.txt",
          "lastfm/actionsIndex.txt" };

      if (args.length < 3) {
        printUsage();
        return;
      }

      IndexBuilder ib = new IndexBuilder();
      ib.indexDataset(args[0], args[1], args[2]);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void printUsage() {
    System.out.println("IndexBuilder");
    System.out.println("<datasetFile> <itemIndexFile> <outputFile>");
  }

}
