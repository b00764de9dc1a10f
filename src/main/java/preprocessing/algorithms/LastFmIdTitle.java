/*
 * Copies the first and third tab-separated fields of each line of an info file into a two-column
 * id and title file with a header.
 */
package preprocessing.algorithms;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

public class LastFmIdTitle {

  public static void main(String[] args) throws Exception {

    BufferedReader br = new BufferedReader(new FileReader(
        "resources/datasets/lastFm/infos.txt"));

    PrintWriter pw = new PrintWriter(new FileWriter(
        "resources/datasets/lastFm/itemid2Title"));
    pw.println("ItemId\tTitle");

    String line = br.readLine();
    while (line != null) {
      // The delimiter is tab only, so titles containing spaces stay whole. Consecutive tabs count
      // as one separator, and every line, the first included, is read as data.
      StringTokenizer st = new StringTokenizer(line, "\t");
      String id = st.nextToken();
      st.nextToken();
      String title = st.nextToken();

      pw.println(id + "\t" + title);

      line = br.readLine();
    }
    br.close();

    pw.flush();
    pw.close();

  }

}
