/*
 * For every activation of every item, finds the users linked to the activating user who had
 * already taken the same item, and splits them by how long before the activation they acted.
 * computeFAll walks the items one by one and sorts each item's activations. It passes each
 * activation, with the list of earlier ones, to computeFPair and stores the resulting FPair in a
 * map keyed by the activation. store then writes one line per activation with the sizes of both
 * lists. deltaT must be set before computeFAll, and computeFAll must run before store.
 */
package preprocessing.algorithms;

import beans.Activation;
import beans.Edge;
import beans.FPair;

import handlers.ActivationsHandler;
import handlers.LinksHandler;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Class to perform the computation of the positive and negative Influencers
 * for each user/item activation, using the deltaT window size.
 * This object is instantiated with two instances of handlers.
 * In order to start the computation, invoke the 'computeFAll' function.
 */
public class FAll {
  private ActivationsHandler actionsHandler;
  private LinksHandler linksHandler;
  /**
   * Window width, in the same units as the activation timestamps. Only main assigns it; left
   * unset, it is 0.
   */
  private long deltaT;

  // influencer set for each action <user,item>
  private Map<Activation, FPair> fAll;

  public FAll(LinksHandler l, ActivationsHandler a) {
    this.linksHandler = l;
    this.actionsHandler = a;
    this.fAll = new HashMap<Activation, FPair>();
  }

  public void computeFAll() {
    System.out.println("Computing FAll...");
    // One list is reused for all items and cleared at the start of each, so an activation is
    // compared only with activations of the same item.
    ArrayList<Activation> previous = new ArrayList<Activation>();
    int[] itemArray = actionsHandler.getItemArray();
    for (int i = 0; i < itemArray.length; i++) {
      printProgBar((int) (100 * ((double) i / itemArray.length)));
      previous.clear();
      ArrayList<Activation> actionsForItem = actionsHandler
          .getActionsForItem(itemArray[i]);
      Collections.sort(actionsForItem);
      for (Activation a : actionsForItem) {
        // The FPair is computed before the activation joins previous, so an activation never
        // compares against itself. An equal Activation met again replaces the earlier map entry.
        fAll.put(a, computeFPair(a, previous));
        previous.add(a);
      }
    }
    System.out.println("\ndone!");
  }

  /**
   * Draws a 50-character bar with one '=' per 2 percent and a '>' at the next position. At 40
   * percent that is 20 '=' followed by '>'; at 100 percent all 50 are '='. The leading carriage
   * return makes each call overwrite the previous bar on the same console line.
   */
  private void printProgBar(int percent) {
    int size = 50;
    StringBuilder bar = new StringBuilder("[");
    for (int i = 0; i < size; i++) {
      if (i < (percent / 2)) {
        bar.append("=");
      } else if (i == (percent / 2)) {
        bar.append(">");
      } else {
        bar.append(" ");
      }
    }
    bar.append("]   " + percent + "%     ");
    System.out.print("\r" + bar.toString());
  }

  // compute F_a(v) (i.e. the influencers set of a given action for a vertex v)
  private FPair computeFPair(Activation av, ArrayList<Activation> prev) {
    IntArrayList fplus_v = new IntArrayList();
    IntArrayList fminus_v = new IntArrayList();

    Activation a_u = null;
    // Scans the earlier activations from the latest back to the first. A user who took the item
    // several times is added once per activation.
    for (int i = prev.size() - 1; i >= 0; i--) {
      a_u = prev.get(i);
      // u is an influencer of v only if arc(u,v) exists
      int u = a_u.userId;
      long t_u = a_u.timeStamp;

      if (linksHandler.existsEdge(u, av.userId)) {
        // With deltaT 10 and v acting at 100, a linked user who acted at 85 falls before 90 and
        // goes to fminus, while one who acted at 95 goes to fplus.
        if (a_u.timeStamp < av.timeStamp - deltaT)
          fminus_v.add(u);
        else {
          if (av.timeStamp - deltaT > t_u)
            break;
          else
            fplus_v.add(u);
        }
      }
    }
    // trim shrinks each list's capacity to its size, so the stored pairs hold no spare slots.
    fplus_v.trim();
    fminus_v.trim();
    return new FPair(fplus_v, fminus_v);
  }

  public void printInfo() {
    // print F+ for each action
    System.out.println("----------FPlus-----------");
    // Iterates a HashMap, so actions print in no fixed order.
    for (Activation act : fAll.keySet()) {
      System.out.println(act + ": " + fAll.get(act).fplus);
    }
    System.out.println("\n----------FMinus----------");
    for (Activation act : fAll.keySet()) {
      System.out.println(act + ": " + fAll.get(act).fminus);
    }
    System.out.println();
  }

  public void store(String file) throws IOException {
    System.out.print("Storing data...");
    PrintStream pw = new PrintStream(file);
    ArrayList<Activation> actions = actionsHandler.getActions();

    pw.println("Action\tNumber_PositiveInfluencers\tNumber_NegativeInfluencers");
    // Each action of the handler is looked up in the map, which relies on Activation's equality
    // and on computeFAll having filled the map. A missing entry makes get return null and the size
    // call throw.
    for (Activation a : actions) {
      pw.println("<" + a.userId + "," + a.itemId + ">\t"
          + fAll.get(a).fplus.size() + "\t" + fAll.get(a).fminus.size());
    }
    pw.flush();
    pw.close();
    System.out.println("done!");
  }

  /**
   * Checks, through Edge equality, that every edge has its reverse in the edge set. It exits the
   * JVM in both outcomes, so nothing after a call runs.
   */
  public static void isBidirectional(LinksHandler links) {
    Set<Edge> edges = links.getEdges();
    for (Edge e : edges)
      if (!edges.contains(new Edge(e.destination, e.source))) {
        System.out.println("NOOOOO");
        System.exit(0);
      }
    System.out.println("SIIIII");
    System.exit(0);
  }

  /**
   * Converts an amount in the given unit to seconds; for example, 30 DAYS becomes 2592000.
   */
  public static long computeDelta(int time, TimeUnit unit) {
    return unit.toSeconds(time);
  }

  public static void main(String[] args) {
    System.out.println("Influencers");
    try {
      int giorni = 30;
      int ore = giorni * 24;

      // 30 days are 720 hours, so delta is 2592000 seconds; the product stays within int range
      // before it is widened to long.
      long delta = ore * 60 * 60;

      // The default arguments pass Long.MAX_VALUE as deltaT in place of the 30-day figure.
      delta = Long.MAX_VALUE;
      String folder = "resources/datasets/lastFm/";
      if (args.length == 0)
        args = new String[] { folder + "readConf.inf", folder + "links",
          folder + "actionlog", delta + "",
          folder + "f_all" };

      if (args.length < 5) {
        printUsage();
        return;
      }

      Properties p = new Properties();
      FileInputStream in = new FileInputStream(args[0]);
      p.load(in);
      in.close();

      // load links
      LinksHandler l = new LinksHandler();
      l.read(args[1]);
      l.printInfo();

      // load actions
      ActivationsHandler a = new ActivationsHandler();
      // args[0] is both loaded into Properties above and passed to read together with the action
      // log.
      a.read(args[2], args[0]);
      a.printInfo();

      FAll i = new FAll(l, a);
      // deltaT
      i.deltaT = Long.parseLong(args[3]);
      i.computeFAll();
      i.store(args[4]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void printUsage() {
    System.out
        .println("<confFile> <linksFile> <actionFile> <deltaT> <outputFile>");
  }

}
