/*
 * Restricts a link file and an action log to the users they share. cleanLinks keeps only the edges
 * whose two endpoints both appear in the action log, and cleanActions keeps only the actions by
 * users that are vertices of the link graph. Each writes its output, then reloads it with a fresh
 * handler to print statistics. main runs only cleanLinks and writes to links_cleaned in the
 * working directory.
 */
package preprocessing.algorithms;

import beans.Activation;
import beans.Edge;

import handlers.ActivationsHandler;
import handlers.LinksHandler;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.TreeSet;

public class MatchLinkActions {

  static void cleanLinks(ActivationsHandler ah, LinksHandler lh,
      String outputPath) throws IOException {
    TreeSet<Integer> userSet = ah.getUserSet();
    int cleanCount = 0;
    // Auto-flush is on, so each println is flushed as it is written.
    PrintWriter pw = new PrintWriter(new FileWriter(outputPath), true);
    pw.println("UserId\tFriendId");
    for (Edge e : lh.getEdges()) {
      if (userSet.contains(e.source) && userSet.contains(e.destination))
        pw.println(e.source + "\t" + e.destination);
      else
        cleanCount++;
    }
    pw.flush();
    pw.close();

    System.out.println("Preprocessing DONE. Removed\t" + cleanCount + " edges");

    LinksHandler lh1 = new LinksHandler();
    lh1.read(outputPath);
    lh1.printInfo();
  }

  // Method to clean the ActivationsHandler with the user set
  // of the LinksHandler
  static void cleanActions(ActivationsHandler ah, String readConf,
      LinksHandler lh, String outputPath) throws Exception {
    // The users are taken from the keys of the vertex id-to-index map and copied into a TreeSet
    // for membership tests.
    TreeSet<Integer> userSet = new TreeSet<Integer>(lh.getVertexId2Index()
        .keySet());
    PrintWriter pw = new PrintWriter(new FileWriter(outputPath), true);
    // writes header
    pw.println(ah.getHeader());
    int cleanCount = 0;
    for (Activation a : ah.getActions()) {
      if (userSet.contains(a.userId))
        pw.println(ah.formatAction(a));
      else
        cleanCount++;
    }

    pw.flush();
    pw.close();

    System.out
        .println("Preprocessing DONE. Removed\t" + cleanCount + " actions");

    // Reading the written file again with the same read configuration prints the statistics after
    // filtering.
    ActivationsHandler ah1 = new ActivationsHandler();
    ah1.read(outputPath, readConf);
    ah1.printInfo();
  }

  public static void main(String[] args) throws Exception {
    ActivationsHandler ah = new ActivationsHandler();
    // args[0] is the action log, args[1] its read configuration and args[2] the link file.
    ah.read(args[0], args[1]);
    ah.printInfo();

    LinksHandler lh = new LinksHandler();
    lh.read(args[2]);
    lh.printInfo();
    cleanLinks(ah, lh, "links_cleaned");
  }

}
