/*
 * Reads an item-feature file into a set of distinct item ids, a set of distinct feature ids and a
 * count of association lines, which printInfo reports.
 */
package handlers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * Reads item-feature associations: a header line, then "itemId featureId" lines, whitespace
 * separated. An item may have several features.
 */
public class FeaturesHandler {

  private HashSet<Integer> items = new HashSet<Integer>();
  private HashSet<Integer> features = new HashSet<Integer>();
  /**
   * Counts every line read, repeats included, so it can exceed the number of distinct item-feature
   * pairs.
   */
  private int nAssociations = 0;

  public void readFeaturesAssociations(String path) throws IOException {
    System.out.print("Reading features from " + path + "...");
    BufferedReader br = new BufferedReader(new FileReader(path));
    br.readLine(); // skip header
    String line;
    while ((line = br.readLine()) != null) {
      StringTokenizer st = new StringTokenizer(line);
      // A line with fewer than two tokens makes nextToken throw NoSuchElementException, and tokens
      // after the second are ignored.
      items.add(Integer.parseInt(st.nextToken()));
      features.add(Integer.parseInt(st.nextToken()));
      nAssociations++;
    }
    br.close();
    System.out.println("done!");
  }

  /**
   * Returns the field itself, so a caller's changes reach this handler.
   */
  public HashSet<Integer> getItemSet() {
    return items;
  }

  public void printInfo() {
    System.out.println("#items =\t" + items.size());
    System.out.println("#features =\t" + features.size());
    System.out.println("#associations =\t" + nAssociations);
  }

}
