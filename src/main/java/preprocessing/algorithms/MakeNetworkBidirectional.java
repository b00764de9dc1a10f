/*
 * Writes a link file in which every input edge also appears reversed, reading the links from
 * args[0] and writing to args[1].
 */
package preprocessing.algorithms;

import beans.Edge;

import handlers.LinksHandler;

import java.io.FileWriter;
import java.io.PrintWriter;

public class MakeNetworkBidirectional {

  public static void main(String[] args) throws Exception {
    LinksHandler network = new LinksHandler();
    network.read(args[0]);

    PrintWriter pw = new PrintWriter(new FileWriter(args[1]));
    pw.println("Source\tDestination");

    int cnt = 0;
    for (Edge e : network.getEdges()) {
      pw.println(e.source + "\t" + e.destination);
      cnt++;
      // The reverse is added only when the input lacks it, so a pair already present is written
      // once per direction as each edge is visited. cnt counts data lines, not the header.
      if (!network.existsEdge(e.destination, e.source)) {
        pw.println(e.destination + "\t" + e.source);
        cnt++;
      }
    }

    pw.flush();
    pw.close();

    System.out.println("Done\t" + cnt);
  }
}
