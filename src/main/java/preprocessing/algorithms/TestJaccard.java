/*
 * Computes the Jaccard similarity between the user sets of two fixed items from a ratings log,
 * printing both sets and the ratio.
 */
package preprocessing.algorithms;

import handlers.ActivationsHandler;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.HashSet;
import java.util.Set;

public class TestJaccard {

    static int[] items = new int[] { 5147, 5146 };

    public static void main(String[] args) throws Exception {
        String actionLogPath = "/Users/someuser/Documents/datasets/flixster_alt/normalized/ratings";

        ActivationsHandler ah = new ActivationsHandler();
        ah.index_of_user_id = 0;
        ah.index_of_item_id = 1;
        // Only user and item columns are configured here. Timestamp and rating indexes are set to
        // -1.
        ah.index_of_timestamp = -1;
        ah.index_of_rating = -1;
        ah.skip_first_line = false;
        ah.read(actionLogPath);
        ah.printInfo();

        IntArrayList list1 = ah.getUsersForItem(items[0]);
        IntArrayList list2 = ah.getUsersForItem(items[1]);
        
        // Copying the lists into sets removes repeated users before the sizes are counted.
        Set<Integer> s1 = new HashSet<Integer>();
        System.out.print("List 1: {");
        for(int user : list1) {
            s1.add(user);
            System.out.print(user + " " );
        }
        System.out.print("} \n");

        Set<Integer> s2 = new HashSet<Integer>();
        System.out.print("List 2: {");
        for(int user : list2) {
            s2.add(user);
            System.out.print(user + " " );
        }
        System.out.print("} \n");

        Set<Integer> u = new HashSet<Integer>();
        u.addAll(s1);
        u.addAll(s2);

        Set<Integer> i = new HashSet<Integer>();
        i.addAll(s1);
        i.retainAll(s2);

        // The ratio is the intersection size over the union size. For example, {1,2,3} and {2,3,4}
        // give 2/4 = 0.5. If both sets are empty, the double division yields NaN.
        double jaccard = (double) i.size() / u.size();
        System.out.println(jaccard + "");
    }
}
