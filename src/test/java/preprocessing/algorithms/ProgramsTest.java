/*
 * Runs each preprocessing main and the two handlers end to end. Each test writes small inputs with
 * write, runs a program or handler, and compares the output file's lines with lines. Paths are
 * relative, so tests that share a folder such as match/ overwrite each other's inputs. shippedConf
 * copies the project's real readConf.inf into the same relative folder for the programs that take
 * a settings path.
 */
package preprocessing.algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import beans.Activation;
import beans.RatingObservation;

import handlers.ActivationsHandler;
import handlers.LinksHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Runs each program on small files in the working folder (target/test-run), where the relative
 * paths that the mains set resolve.
 */
public class ProgramsTest {

  /**
   * Mains run with no arguments read and write fixed file names inside LASTFM.
   */
  static final String LASTFM = "resources/datasets/lastFm/";
  static final String TWITTER = "resources/datasets/twitter/";

  /**
   * Creates missing parent folders and writes each argument as one line, replacing any earlier
   * file.
   */
  static void write(String path, String... lines) throws IOException {
    Path p = Paths.get(path);
    if (p.getParent() != null)
      Files.createDirectories(p.getParent());
    Files.write(p, Arrays.asList(lines));
  }

  static List<String> lines(String path) throws IOException {
    return Files.readAllLines(Paths.get(path));
  }

  // the settings file shipped with the project
  static void shippedConf(String folder) throws IOException {
    Files.createDirectories(Paths.get(folder));
    // Needs the basedir system property to name the project folder that holds the shipped
    // settings.
    Files.copy(Paths.get(System.getProperty("basedir"), folder, "readConf.inf"),
        Paths.get(folder, "readConf.inf"), StandardCopyOption.REPLACE_EXISTING);
  }

  @Test
  public void fAllCountsEarlierActionsOfInNeighbours() throws Exception {
    shippedConf(LASTFM);
    write("fall/links", "Source\tDestination", "1\t2", "2\t3", "1\t3");
    write("fall/log", "User\tItem\tTime", "3\t10\t300", "1\t10\t100", "2\t10\t200",
        "2\t11\t50", "1\t11\t80");
    // Arguments in order: settings, links, log, time window, output file. Output lines follow the
    // log's order.
    FAll.main(new String[] { LASTFM + "readConf.inf", "fall/links", "fall/log", "150", "fall/out" });
    // 3 follows 1 (200 s earlier, outside the window) and 2; on item 11, 1 acted after 2 but 2
    // does not link to 1
    assertEquals(Arrays.asList("Action\tNumber_PositiveInfluencers\tNumber_NegativeInfluencers",
        "<3,10>\t1\t1", "<1,10>\t0\t0", "<2,10>\t1\t0", "<2,11>\t0\t0", "<1,11>\t0\t0"),
        lines("fall/out"));
  }

  @Test
  public void computeDeltaIsInSeconds() {
    // 30 days × 86400 s = 2592000.
    assertEquals(2592000L, FAll.computeDelta(30, TimeUnit.DAYS));
  }

  @Test
  public void activationPreprocessingDropsItemsUnderThreshold() throws Exception {
    shippedConf(TWITTER);
    // Header, then ten actions on item 7 by users 1..10 at times 10..100, then one action on item
    // 8.
    String[] log = new String[12];
    log[0] = "User\tItem\tTime";
    for (int u = 1; u <= 10; u++)
      log[u] = u + "\t7\t" + u * 10;
    log[11] = "1\t8\t5";
    write("ap/log", log);
    // Item 7 has exactly the 10 actions that -t2 asks for and is kept, so the threshold is
    // inclusive.
    Activation_Preprocessing.main(new String[] { "-a", "ap/log", "-c", TWITTER + "readConf.inf",
        "-t2", "10", "-o", "ap/out" });
    // item 7 has the 10 actions that -t2 asks for, item 8 only one
    assertEquals(Arrays.asList(Arrays.copyOf(log, 11)), lines("ap/out"));
    // without -a it reports the error and writes nothing
    Activation_Preprocessing.main(new String[] { "-o", "ap/none" });
    assertFalse(Files.exists(Paths.get("ap/none")));
  }

  @Test
  public void indexLastFmTagsIndexesTagText() throws Exception {
    // Tags get ids in order of first appearance: rock music 0, jazz 1. The second jazz line reuses
    // 1.
    write(LASTFM + "tags.txt", "ItemId\tTag", "10\trock music", "11\tjazz", "10\tjazz");
    IndexLastFmTags.main(new String[0]);
    assertEquals(Arrays.asList("TagId\t Tag", "0\trock music", "1\tjazz"),
        lines(LASTFM + "tagIndex"));
    assertEquals(Arrays.asList("ItemId\t Tag", "10\t0", "11\t1", "10\t1"),
        lines(LASTFM + "tags_lastFm"));
  }

  @Test
  public void preprocessActionLogTagsKeepsTaggedItems() throws Exception {
    // Item 12 has no tag line, so user 2's action is dropped. The output header is UserId ItemId
    // Date whatever the input's is.
    write(LASTFM + "tags_lastFm", "ItemId\t Tag", "10\t0", "11\t1", "10\t1");
    write(LASTFM + "actionlog", "User\tItem\tTime", "1\t10\t100", "2\t12\t200", "3\t11\t300");
    PreprocessActionLogTags.main(new String[0]);
    assertEquals(Arrays.asList("UserId\tItemId\tDate", "1\t10\t100", "3\t11\t300"),
        lines(LASTFM + "actionlog_tags"));
  }

  @Test
  public void lastFmIdTitleKeepsIdAndTitle() throws Exception {
    // No header here. Only the first and third columns are kept.
    write(LASTFM + "infos.txt", "10\tx\tMy Song", "11\ty\tOther");
    LastFmIdTitle.main(new String[0]);
    assertEquals(Arrays.asList("ItemId\tTitle", "10\tMy Song", "11\tOther"),
        lines(LASTFM + "itemid2Title"));
  }

  @Test
  public void netDegreeBuilderWritesOutAndInDegrees() throws Exception {
    // The repeated "1 3" counts once: vertex 1 has out-degree 2 and vertex 3 has in-degree 2, from
    // 1 and 2.
    write("deg/links", "Source\tDestination", "1\t2", "2\t3", "1\t3", "1\t3");
    NetDegreeBuilder.main(new String[] { "deg/links", "deg/out" });
    assertEquals(Arrays.asList("Node\tOutDegree\tInDegree", "1\t2\t0", "2\t1\t1", "3\t0\t2"),
        lines("deg/out"));
  }

  @Test
  public void indexBuilderReplacesItemsWithIds() throws Exception {
    // User, item and time are separated by spaces. "bad line" has two tokens and yields no output.
    // Items get ids from 1 in first-seen order, but the item file's line order is not fixed, so it
    // is compared as a set.
    write("idx/all", "u1 rock 100", "u2 jazz 200", "u1 jazz 300", "bad line");
    IndexBuilder.main(new String[] { "idx/all", "idx/items", "idx/out" });
    assertEquals(new HashSet<>(Arrays.asList("rock\t1", "jazz\t2")),
        new HashSet<>(lines("idx/items")));
    assertEquals(Arrays.asList("User\tItem\tTimeStamp", "u1\t1\t100", "u2\t2\t200", "u1\t2\t300"),
        lines("idx/out"));
  }

  @Test
  public void repetitionCleanerKeepsFirstTime() throws Exception {
    // User 1 acts on item 7 at 50 and then at 20. The earlier time, 20, is kept rather than the
    // first line read. Body order is not fixed, so it is compared as a set.
    write("rep/actions", "User\tItem\tTime", "1\t7\t50", "1\t7\t20", "2\t7\t30");
    RepetitionCleaner.main(new String[] { "rep/actions", "rep/out" });
    List<String> out = lines("rep/out");
    assertEquals("User\tItem\tTimeStamp", out.get(0));
    assertEquals(new HashSet<>(Arrays.asList("1\t7\t20", "2\t7\t30")),
        new HashSet<>(out.subList(1, out.size())));
  }

  @Test
  public void makeNetworkBidirectionalAddsMissingReverses() throws Exception {
    // 2→3 and 3→2 already pair up, so only 2→1 is added, written right after its edge 1→2.
    write("bi/links", "Source\tDestination", "1\t2", "2\t3", "3\t2");
    MakeNetworkBidirectional.main(new String[] { "bi/links", "bi/out" });
    assertEquals(Arrays.asList("Source\tDestination", "1\t2", "2\t1", "2\t3", "3\t2"),
        lines("bi/out"));
  }

  @Test
  public void matchLinkActionsKeepsLinksBetweenActiveUsers() throws Exception {
    shippedConf(LASTFM);
    write("match/actions", "User\tItem\tTime", "1\t7\t50", "2\t7\t20");
    // Only users 1 and 2 act, so 2→3 and 3→1, which touch user 3, are dropped. The result goes to
    // links_cleaned in the working folder, not beside the inputs.
    write("match/links", "Source\tDestination", "1\t2", "2\t3", "3\t1");
    MatchLinkActions.main(new String[] { "match/actions", LASTFM + "readConf.inf", "match/links" });
    assertEquals(Arrays.asList("UserId\tFriendId", "1\t2"), lines("links_cleaned"));
  }

  @Test
  public void cleanActionsWritesLinesThatReadBackWithTheConf() throws Exception {
    // Comma-separated, with the rating in column 2 and a minute-precision date in column 3. User
    // and item keep the default columns 0 and 1.
    write("match/dated.inf", "separator=,", "index_of_timestamp=3", "index_of_rating=2",
        "timeFormat=Date", "dfm=yyyy-MM-dd HH:mm");
    String[] log = { "user,item,rating,date", "1,7,4.5,2010-01-02 10:00", "9,7,2.0,2010-01-03 11:30",
        "2,8,3.0,2010-01-04 23:59" };
    write("match/dated", log);
    write("match/links", "Source\tDestination", "1\t2");
    ActivationsHandler ah = new ActivationsHandler();
    ah.read("match/dated", "match/dated.inf");
    LinksHandler lh = new LinksHandler();
    lh.read("match/links");
    MatchLinkActions.cleanActions(ah, "match/dated.inf", lh, "match/dated_cleaned");
    // User 9 has no link, so its line goes. Kept lines are rebuilt by formatAction and must match
    // the input text: ratings print as 4.5 and 3.0, and dates round-trip at minute precision.
    assertEquals(Arrays.asList(log[0], log[1], log[3]), lines("match/dated_cleaned"));
  }

  @Test
  public void exportUtilitiesWritesItemBagsAndUserItemsByTime() throws Exception {
    // Default layout: tab-separated user, item, time, with the header skipped.
    write("export/log", "User\tItem\tTime", "3\t7\t120", "5\t7\t100", "3\t8\t50");
    ActivationsHandler ah = new ActivationsHandler();
    ah.read("export/log");
    ExportUtilities.toItemBagFormat(ah, "export/bags");
    assertEquals(Arrays.asList("7\t{(3,120),(5,100)}", "8\t{(3,50)}"), lines("export/bags"));
    ExportUtilities.toUserTabFormat(ah, "export/users");
    // Each line holds one user's items by ascending time, each followed by a space. User 3 gives 8
    // then 7 (50 < 120), and user 5 gives 7.
    assertEquals(Arrays.asList("8 7 ", "7 "), lines("export/users"));
  }

  // ---- the handlers' rules ----

  @Test
  public void remapLayoutGivesRatingsAndSeconds() throws Exception {
    // No header. The date uses a 12-hour clock with AM/PM, matched by hh and a in the pattern.
    write("remap/log", "30,500,01/02/2010 10:00:00 AM,4", "40,600,01/03/2010 11:30:00 PM,3.5");
    // the layout that Remap.main sets
    ActivationsHandler data = new ActivationsHandler();
    data.index_of_rating = 3;
    data.separator = ",";
    data.skip_first_line = false;
    data.dfm = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
    data.timeFormat = ActivationsHandler.TimeFormat.Date;
    data.read("remap/log");
    RatingObservation first = (RatingObservation) data.getActions().get(0);
    assertEquals(500, first.itemId);
    assertEquals(4.0, first.getRating(), 0);
    // Dates are parsed in the default time zone and getTime is divided by 1000, so the expected
    // seconds use that zone too.
    assertEquals(LocalDateTime.of(2010, 1, 2, 10, 0).atZone(ZoneId.systemDefault()).toEpochSecond(),
        first.timeStamp);
    assertEquals(3.5, ((RatingObservation) data.getActions().get(1)).getRating(), 0);
    assertEquals(LocalDateTime.of(2010, 1, 3, 23, 30).atZone(ZoneId.systemDefault()).toEpochSecond(),
        data.getActions().get(1).timeStamp);
  }

  @Test
  public void jaccardLayoutReadsFirstLineAndKeepsRepeatedUsers() throws Exception {
    // The third column is ignored because index_of_rating stays -1. The repeated line is kept as a
    // second action.
    write("jaccard/ratings", "1\t5147\t4", "2\t5147\t3", "2\t5147\t3");
    ActivationsHandler ah = new ActivationsHandler();
    ah.index_of_timestamp = -1;
    ah.skip_first_line = false;
    ah.read("jaccard/ratings");
    assertEquals(Arrays.asList(1, 2, 2), ah.getUsersForItem(5147));
    // An item never seen gives an empty list, not null.
    assertTrue(ah.getUsersForItem(5146).isEmpty());
    assertEquals(0, ah.getActions().get(0).timeStamp);
    assertFalse(ah.getActions().get(0) instanceof RatingObservation);
  }

  @Test
  public void confKeyThatIsAbsentKeepsTheDefault() throws Exception {
    // Only the separator is set. Column indexes, skip_first_line and Numeric time keep their
    // defaults, so the first line becomes the header.
    write("conf/only_separator.inf", "separator=,");
    write("conf/log", "user,item,time", "1,2,3");
    ActivationsHandler ah = new ActivationsHandler();
    ah.read("conf/log", "conf/only_separator.inf");
    assertEquals("user,item,time", ah.getHeader());
    assertEquals(Arrays.asList(new Activation(1, 2, 3)), ah.getActions());
  }

  @Test
  public void linksAreDirectedAndTheHeaderIsSkipped() throws Exception {
    // The file has no header, but skip_first defaults to true, so "1 2" is dropped.
    write("links/l", "1 2", "2 3");
    LinksHandler lh = new LinksHandler();
    lh.read("links/l");
    assertTrue(lh.existsEdge(2, 3));
    assertFalse(lh.existsEdge(3, 2));
    assertFalse(lh.existsEdge(1, 2));
    LinksHandler all = new LinksHandler();
    all.skip_first = false;
    all.read("links/l");
    assertEquals(2, all.getEdges().size());
    // Vertices 1, 2 and 3 sort ascending, which puts 3 at index 2.
    assertEquals(Integer.valueOf(2), all.getVertexId2Index().get(3));
  }

}
