/*
 * Reads an action log with a read configuration and drops each action whose user or item has too
 * few actions. It then writes the kept actions, under the original header, to a new file. main
 * parses flags into paths and thresholds, loads the log through ActivationsHandler and passes it
 * to run_preprocessing, which filters in a single pass.
 */
package preprocessing.algorithms;

import beans.Activation;

import handlers.ActivationsHandler;

import java.io.FileWriter;
import java.io.PrintWriter;

public class Activation_Preprocessing {

  /**
   * An action survives only if its user has at least threshold_user actions and its item at least
   * threshold_items. With threshold_items 10, an item with 9 actions loses all of them. Counts
   * come from the whole loaded log, not from the filtered output, so a kept user can end up with
   * fewer actions in the file than the threshold.
   */
  static void run_preprocessing(ActivationsHandler data, int threshold_user,
      int threshold_items, String output) throws Exception {

    PrintWriter pw = new PrintWriter(new FileWriter(output));

    // printing header
    pw.println(data.getHeader());
    for (Activation a : data.getActions()) {
      boolean check = true;
      if (data.getNActionsForUser(a.userId) < threshold_user
          || data.getNActionsForItem(a.itemId) < threshold_items)
        check = false;

      if (check)
        pw.println(data.formatAction(a));
    }
    pw.flush();
    pw.close();
  }

  public static void main(String[] args) throws Exception {

    System.out.println(" - - - - Activation log Preprocessing - - - - ");

    // With no arguments, these fixed values are used.
    if (args.length == 0)
      args = new String[] { "-a",
        "resources/datasets/twitter/actionlog",
        "-c",
        "resources/datasets/twitter/readConf.inf",
        "-t1",
        "1",
        "-t2",
        "10",
        "-o",
        "resources/datasets/twitter/actionlog_cleaned"

    };

    if (args.length == 0) {
      printUsage();
      return;
    }

    String actionLogPath = null;
    String read_conf = null;
    int t1 = 1;
    int t2 = 1;
    String output_path = "output";

    // Each flag takes the next argument as its value by advancing i. A flag given as the last
    // argument throws ArrayIndexOutOfBoundsException, and unrecognised tokens are passed over.
    for (int i = 0; i < args.length; i++) {
      if (args[i].equalsIgnoreCase("--help")) {
        printUsage();
        return;
      }
      if (args[i].equals("-a"))
        actionLogPath = args[++i];
      if (args[i].equals("-o"))
        output_path = args[++i];
      if (args[i].equals("-c"))
        read_conf = args[++i];
      if (args[i].equals("-t1"))
        t1 = Integer.parseInt(args[++i]);
      if (args[i].equals("-t2"))
        t2 = Integer.parseInt(args[++i]);
    }

    // Only the action log path is required; read_conf may stay null and is handed to read
    // unchanged.
    String errors = "";

    if (actionLogPath == null || actionLogPath.length() == 0)
      errors += "Action Log not specified\n";
    if (errors.length() > 0) {
      errors = "Error log\n" + errors;
      System.out.println(errors);
      return;
    }

    System.out.println("Reading action log from \t" + actionLogPath);
    System.out.println("Using read conf from \t" + read_conf);
    System.out.println("Output will be in \t" + output_path);
    System.out.println("Min observations for user\t" + t1);
    System.out.println("Min observations for item\t" + t2);

    ActivationsHandler data = new ActivationsHandler();
    data.read(actionLogPath, read_conf);
    data.printInfo();
    run_preprocessing(data, t1, t2, output_path);

    System.out.println("DONE");
  }

  static void printUsage() {
    System.out.println("-a <actionlog> -c <conf_file> -t1 <min_items_for_user> -t2 <min_users_for_item> -o <output>");
  }

}
