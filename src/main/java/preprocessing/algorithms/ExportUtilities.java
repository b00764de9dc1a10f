/*
 * Writes a loaded action log in one of two text layouts: one line per item listing its (user,
 * timestamp) pairs, or one line per user listing item ids. main sets column positions on an
 * ActivationsHandler, reads a log and exports it in the item layout.
 */
package preprocessing.algorithms;

import beans.Activation;

import handlers.ActivationsHandler;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class ExportUtilities {
  
  /**
   * For item 7 with actions by users 3 and 5 at times 100 and 120, the line is
   * "7\t{(3,100),(5,120)}", and an item with no actions gives "7\t{}". Pairs keep the order of the
   * handler's list and are not sorted.
   */
  public static void toItemBagFormat(ActivationsHandler data, String output) throws Exception {
    
    PrintWriter pw = new PrintWriter(new FileWriter(output));
    
    Set<Integer> item_set = data.getItemSet();
    
    StringBuilder sb = new StringBuilder();
    
    for(int item_id : item_set) {
      sb.setLength(0);
      sb.append(item_id + "\t{");
      ArrayList<Activation> list = data.getActionsForItem(item_id);
      int n_i = list.size();
      for(int i=0; i < n_i; i++) {
        Activation a = list.get(i);
        int user_id = a.userId;
        long timestamp = a.timeStamp;
        sb.append("("+user_id+","+timestamp+")");
        if(i<n_i-1) sb.append(",");
      }
      sb.append("}");
      pw.println(sb.toString());
    }
    
    pw.flush();
    pw.close();
  }
  
  /**
   * Lines carry no user id, so the line's position in the iteration order of getUserSet tells
   * which user it belongs to. Each item id is followed by a space, including the last one.
   */
  public static void toUserTabFormat(ActivationsHandler data, String output) throws Exception {
    
    PrintWriter pw = new PrintWriter(new FileWriter(output));
    
    Set<Integer> user_set = data.getUserSet();
    
    StringBuilder sb = new StringBuilder();
    
    for(int user_id : user_set) {
      sb.setLength(0);
      ArrayList<Activation> list = data.getActionsForUser(user_id);
      // Sorts the returned list in place by Activation's natural ordering before its item ids are
      // written.
      Collections.sort(list);
      int n_i = list.size();
      for(int i=0; i < n_i; i++) {
        Activation a = list.get(i);
        int item_id = a.itemId;
        sb.append(item_id+" ");
       }
      pw.println(sb.toString());
    }
    
    pw.flush();
    pw.close();
  }
  
  public static void main(String[] args) throws Exception {

    String actionLogPath = "/Users/example_user/shared/Influence_PP/exp/datasets/lastFM/LFM_Artist_train";
    String output = "/Users/example_user/shared/Influence_PP/exp/datasets/lastFM/LFM_Artist_train_item_bag_format";
    ActivationsHandler ah = new ActivationsHandler();
    // The column positions and the header-skipping flag are assigned before read is called, and
    // read is given no configuration file.
    ah.index_of_user_id = 0;
    ah.index_of_item_id = 1;
    ah.index_of_timestamp = 2;
    ah.index_of_rating = -1;
    ah.skip_first_line = true;
    ah.read(actionLogPath);
    ah.printInfo();

    toItemBagFormat(ah, output);
  }

}
