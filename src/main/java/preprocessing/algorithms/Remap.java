/*
 * Rewrites the goodreads network and ratings with compact integer indexes in place of the raw ids.
 * Links and activations are loaded first. Users are kept only if they appear both in the network
 * and in the activations. Kept users and all items then get consecutive indexes starting at 1, in
 * ascending id order. The two index-to-id maps are written out, followed by the network and rating
 * log translated to indexes, with any edge or rating whose user or item has no index dropped.
 */
package preprocessing.algorithms;

import beans.Activation;
import beans.Edge;
import beans.RatingObservation;

import handlers.ActivationsHandler;
import handlers.LinksHandler;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

public class Remap {
    
    public static void main(String[] args) throws Exception {
        String path_links           = "/Users/someuser/Documents/datasets/goodreads/original/network";
        String path_activations     = "/Users/someuser/Documents/datasets/goodreads/original/goodreads.300k.collections.txt";
        String user_mapping_out     = "/Users/someuser/Documents/datasets/goodreads/normalized/user_map";
        String item_mapping_out     = "/Users/someuser/Documents/datasets/goodreads/normalized/item_map";
        String activations_out      = "/Users/someuser/Documents/datasets/goodreads/normalized/ratings";
        String links_out            = "/Users/someuser/Documents/datasets/goodreads/normalized/network";
        
        LinksHandler network = new LinksHandler();
        network.skip_first = true;
        network.read(path_links);
        network.printInfo();
        
        ActivationsHandler data = new ActivationsHandler();
        data.index_of_user_id   = 0;
        data.index_of_item_id   = 1;
        data.index_of_timestamp = 2;
        data.index_of_rating    = 3;
        data.separator = ",";
        data.skip_first_line = false;
        // The pattern expects timestamps such as "03/14/2010 09:05:00 PM": the hh field is the
        // 12-hour clock and the a field is the AM/PM marker.
        data.dfm = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        data.timeFormat = ActivationsHandler.TimeFormat.Date;
        data.read(path_activations);
        data.printInfo();

        // Generate 2 Lists. One with all the users from the network and one with the users from the activations
        TreeSet<Integer> network_userset    = network.getUserSet();
        TreeSet<Integer> data_userset       = data.getUserSet();
        
        // The union of both user sets is built only so that each user can be checked against the
        // two sets below.
        TreeSet<Integer> all_users = new TreeSet<Integer>(network_userset);
        all_users.addAll(data_userset);
        
        HashSet<Integer> user_ignore_list = new HashSet<Integer>();
        
        // A user present on only one side goes to the ignore list, so the ignore list is the
        // symmetric difference of the two sets.
        for (int user_id : all_users) {
            if (!network_userset.contains(user_id) || !data_userset.contains(user_id))
                user_ignore_list.add(user_id);
        }
        
        TreeSet<Integer> user_set = new TreeSet<Integer>();
        for (int node_id : network.getVertexArray()) {
            if (!user_ignore_list.contains(node_id))
                user_set.add(node_id);
        }
            
        for (int node_id : data.getUserSet()) {
            if (!user_ignore_list.contains(node_id))
                user_set.add(node_id);
        }
        
        
        
        // The TreeSet iterates ids in ascending order, so indexes follow id order. For example,
        // ids {3, 7, 12} map to 3→1, 7→2 and 12→3.
        int i = 1;
        HashMap<Integer, Integer> user_index_2_id   = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> user_id_2_index   = new HashMap<Integer, Integer>();
        for (int user_id : user_set) {
            user_index_2_id.put(i, user_id);
            user_id_2_index.put(user_id, i);
            i++;
        }
        
        
        // Repeat for items
        i = 1;
        // Items are not filtered. Every item in the activations gets an index, even one rated only
        // by ignored users.
        TreeSet<Integer> item_set                   = data.getItemSet();
        HashMap<Integer, Integer> item_index_2_id   = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> item_id_2_index   = new HashMap<Integer, Integer>();
        for (int item_id : item_set) {
            item_index_2_id.put(i, item_id);
            item_id_2_index.put(item_id, i);
            i++;
        }
        
        // Write user mapping
        System.out.println("Writing mapping users");
        PrintWriter pw = new PrintWriter(new FileWriter(user_mapping_out));
        pw.println("Index\tId");
        // Indexes run without gaps from 1 to the map size, so this loop visits every mapping in
        // index order.
        for (i = 1; i <= user_id_2_index.size(); i++) {
            pw.println(i + "\t" + user_index_2_id.get(i));
        }
        pw.flush();
        pw.close();
        
        // Write item mapping
        System.out.println("Writing mapping items");
        pw = new PrintWriter(new FileWriter(item_mapping_out));
        pw.println("Index\tId");
        for (i = 1; i <= item_id_2_index.size(); i++) {
            pw.println(i + "\t" + item_index_2_id.get(i));
        }
        pw.flush();
        pw.close();
        
        // Write mapped network listing only mapped users
        System.out.println("Writing new network");
        pw = new PrintWriter(new FileWriter(links_out));
        pw.println("Source\tDestination");
        for (Edge e : network.getEdges()) {
            Integer source_index    = user_id_2_index.get(e.source);
            Integer destination_index = user_id_2_index.get(e.destination);
            // An edge is dropped if either endpoint is an ignored user.
            if (source_index == null || destination_index == null)
                continue;
            
            pw.println(source_index + "\t" + destination_index);
        }
        pw.flush();
        pw.close();
        
        // Write mapped action log
        System.out.println("Writing new actionlog");
        // Unlike the other outputs, this file gets no header line. Each row holds user index, item
        // index, rating and timestamp, in that order.
        pw = new PrintWriter(new FileWriter(activations_out));
        for (Activation a : data.getActions()) {
            Integer user_index    = user_id_2_index.get(a.userId);
            Integer item_index = item_id_2_index.get(a.itemId);
            if (user_index == null || item_index == null)
                continue;
            
            // Each activation is cast to RatingObservation to get its rating.
            pw.println(user_index + "\t" + item_index + "\t" + ((RatingObservation) a).getRating() + "\t" + a.timeStamp);
        }
        pw.flush();
        pw.close();
        
        
        
        System.out.println("End");
    }
    
}
