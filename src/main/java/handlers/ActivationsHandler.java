package handlers;

import beans.Activation;
import beans.RatingObservation;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Reads an action log, one activation per line, with the columns set in the public fields. A
 * column index of -1 means the log has no such column: no time stamp gives 0, and no rating gives
 * plain Activations instead of RatingObservations.
 */
public class ActivationsHandler {

  public enum TimeFormat {
    // time stamps are plain numbers
    Numeric,
    // time stamps are dates in the dfm pattern, stored in seconds since the epoch
    Date
  }

  public int index_of_user_id = 0;
  public int index_of_item_id = 1;
  public int index_of_timestamp = 2;
  public int index_of_rating = -1;
  public String separator = "\t";
  // the first line is a header, kept by getHeader
  public boolean skip_first_line = true;
  public SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  public TimeFormat timeFormat = TimeFormat.Numeric;

  private String header;
  private ArrayList<Activation> actions = new ArrayList<Activation>();
  private HashMap<Integer, ArrayList<Activation>> actionsForUser = new HashMap<Integer, ArrayList<Activation>>();
  private HashMap<Integer, ArrayList<Activation>> actionsForItem = new HashMap<Integer, ArrayList<Activation>>();

  /**
   * Loads the settings from confFile, whose keys are the names of the public fields (dfm holds the
   * date pattern), then reads the log. An absent key keeps the field as it is.
   */
  public void read(String path, String confFile) throws IOException, ParseException {
    Properties p = new Properties();
    FileInputStream in = new FileInputStream(confFile);
    p.load(in);
    in.close();
    index_of_user_id = Integer.parseInt(p.getProperty("index_of_user_id", "" + index_of_user_id).trim());
    index_of_item_id = Integer.parseInt(p.getProperty("index_of_item_id", "" + index_of_item_id).trim());
    index_of_timestamp = Integer.parseInt(p.getProperty("index_of_timestamp", "" + index_of_timestamp).trim());
    index_of_rating = Integer.parseInt(p.getProperty("index_of_rating", "" + index_of_rating).trim());
    separator = p.getProperty("separator", separator);
    skip_first_line = Boolean.parseBoolean(p.getProperty("skip_first_line", "" + skip_first_line).trim());
    if (p.getProperty("dfm") != null)
      dfm = new SimpleDateFormat(p.getProperty("dfm"));
    timeFormat = TimeFormat.valueOf(p.getProperty("timeFormat", timeFormat.name()).trim());
    read(path);
  }

  public void read(String path) throws IOException, ParseException {
    System.out.print("Reading actions from " + path + "...");
    BufferedReader br = new BufferedReader(new FileReader(path));
    if (skip_first_line)
      header = br.readLine();
    String line;
    while ((line = br.readLine()) != null) {
      String[] fields = line.split(Pattern.quote(separator));
      int user = Integer.parseInt(fields[index_of_user_id].trim());
      int item = Integer.parseInt(fields[index_of_item_id].trim());
      long time = 0;
      if (index_of_timestamp >= 0) {
        String t = fields[index_of_timestamp].trim();
        time = timeFormat == TimeFormat.Date ? dfm.parse(t).getTime() / 1000 : Long.parseLong(t);
      }
      Activation a;
      if (index_of_rating >= 0)
        a = new RatingObservation(user, item, time, Double.parseDouble(fields[index_of_rating].trim()));
      else
        a = new Activation(user, item, time);
      actions.add(a);
      actionsForUser.computeIfAbsent(user, k -> new ArrayList<Activation>()).add(a);
      actionsForItem.computeIfAbsent(item, k -> new ArrayList<Activation>()).add(a);
    }
    br.close();
    System.out.println("done!");
  }

  /**
   * The activation as one line in the layout it was read in.
   */
  public String formatAction(Activation a) {
    int n = Math.max(Math.max(index_of_user_id, index_of_item_id),
        Math.max(index_of_timestamp, index_of_rating)) + 1;
    String[] fields = new String[n];
    Arrays.fill(fields, "");
    fields[index_of_user_id] = "" + a.userId;
    fields[index_of_item_id] = "" + a.itemId;
    if (index_of_timestamp >= 0)
      fields[index_of_timestamp] = timeFormat == TimeFormat.Date ? dfm.format(new Date(a.timeStamp * 1000))
          : "" + a.timeStamp;
    if (index_of_rating >= 0)
      fields[index_of_rating] = "" + ((RatingObservation) a).getRating();
    return String.join(separator, fields);
  }

  public ArrayList<Activation> getActions() {
    return actions;
  }

  public String getHeader() {
    return header;
  }

  public int getNActionsForUser(int userId) {
    return getActionsForUser(userId).size();
  }

  public int getNActionsForItem(int itemId) {
    return getActionsForItem(itemId).size();
  }

  public TreeSet<Integer> getUserSet() {
    return new TreeSet<Integer>(actionsForUser.keySet());
  }

  public TreeSet<Integer> getItemSet() {
    return new TreeSet<Integer>(actionsForItem.keySet());
  }

  public int[] getItemArray() {
    return getItemSet().stream().mapToInt(Integer::intValue).toArray();
  }

  public ArrayList<Activation> getActionsForUser(int userId) {
    return actionsForUser.getOrDefault(userId, new ArrayList<Activation>());
  }

  public ArrayList<Activation> getActionsForItem(int itemId) {
    return actionsForItem.getOrDefault(itemId, new ArrayList<Activation>());
  }

  public IntArrayList getUsersForItem(int itemId) {
    IntArrayList users = new IntArrayList();
    for (Activation a : getActionsForItem(itemId))
      users.add(a.userId);
    return users;
  }

  public void printInfo() {
    System.out.println("#actions =\t" + actions.size());
    System.out.println("#users =\t" + actionsForUser.size());
    System.out.println("#items =\t" + actionsForItem.size());
  }

}
