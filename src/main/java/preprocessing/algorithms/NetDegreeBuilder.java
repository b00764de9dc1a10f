/*
 * Writes a tab-separated table with each vertex of a loaded link graph and its number of outgoing
 * and incoming links. main reads the link file, then computeNetDegree walks the handler's vertex
 * array and asks the handler for each vertex's out-link and in-link lists.
 */
package preprocessing.algorithms;

import handlers.LinksHandler;

import java.io.IOException;
import java.io.PrintWriter;

public class NetDegreeBuilder {

  private LinksHandler linksHandler;

  public NetDegreeBuilder(LinksHandler l) {
    this.linksHandler = l;
  }

  public void computeNetDegree(String outputFile) throws IOException {
    System.out.print("Computing net degree...");
    int[] users = linksHandler.getVertexArray();
    // PrintWriter built from a file name creates the file or truncates an existing one.
    PrintWriter pw = new PrintWriter(outputFile);
    pw.println("Node\tOutDegree\tInDegree");

    for (int i = 0; i < users.length; i++) {
      int n = users[i];
      // out degree
      int outDegree = linksHandler.getOutLinksForVertex(n).size();
      // in degree
      int inDegree = linksHandler.getInlinksForVertex(n).size();
      // For vertex 4 with two outgoing and five incoming links, the line is "4\t2\t5".
      pw.println(n + "\t" + outDegree + "\t" + inDegree);
    }

    pw.flush();
    pw.close();
    System.out.println("done!");
  }

  public static void main(String[] args) {
    try {
      // With no arguments, these fixed values are used.
      if (args.length == 0)
        args = new String[] { "resources/datasets/lastFm/links",
          "resources/datasets/lastFm/net_degree.txt" };
      if (args.length < 2) {
        printUsage();
        return;
      }

      LinksHandler linksHandler = new LinksHandler();
      linksHandler.read(args[0]);
      linksHandler.printInfo();

      NetDegreeBuilder netDegree = new NetDegreeBuilder(linksHandler);
      netDegree.computeNetDegree(args[1]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void printUsage() {
    System.out.println("NetDegree");
    System.out.println("<linksFile> <degreeFile>");
  }

}
