/*
 * Builds a directed graph from a links file. read fills four structures together: the repeat-free
 * edge set in reading order, the sorted vertex set, and out- and in-neighbour lists per vertex.
 * The accessors only read them, so before read they give empty results. getVertexArray and
 * getVertexId2Index agree on dense indexes 0..n-1 in ascending id order.
 */
package handlers;

import beans.Edge;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Reads a links file, one directed edge "source destination" a line, whitespace separated. An edge
 * given twice is kept once.
 */
public class LinksHandler {

  // the first line is a header
  public boolean skip_first = true;

  /**
   * The LinkedHashSet keeps the order edges were first read for getEdges.
   */
  private Set<Edge> edges = new LinkedHashSet<Edge>();
  private TreeSet<Integer> vertices = new TreeSet<Integer>();
  private Map<Integer, IntArrayList> outLinks = new HashMap<Integer, IntArrayList>();
  private Map<Integer, IntArrayList> inLinks = new HashMap<Integer, IntArrayList>();

  public void read(String path) throws IOException {
    System.out.print("Reading links from " + path + "...");
    BufferedReader br = new BufferedReader(new FileReader(path));
    // When true, the first line is dropped whatever it holds, so a file without a header loses its
    // first edge.
    if (skip_first)
      br.readLine();
    String line;
    while ((line = br.readLine()) != null) {
      StringTokenizer st = new StringTokenizer(line);
      int source = Integer.parseInt(st.nextToken());
      int destination = Integer.parseInt(st.nextToken());
      vertices.add(source);
      vertices.add(destination);
      // add returns false for a repeated edge, so each neighbour is listed once: reading "1 3"
      // twice leaves 3 once in the out-list of 1.
      if (edges.add(new Edge(source, destination))) {
        outLinks.computeIfAbsent(source, k -> new IntArrayList()).add(destination);
        inLinks.computeIfAbsent(destination, k -> new IntArrayList()).add(source);
      }
    }
    br.close();
    System.out.println("done!");
  }

  public Set<Edge> getEdges() {
    return edges;
  }

  public boolean existsEdge(int source, int destination) {
    return edges.contains(new Edge(source, destination));
  }

  // ids ascending
  public int[] getVertexArray() {
    return vertices.stream().mapToInt(Integer::intValue).toArray();
  }

  // each vertex id to its place in getVertexArray
  public Map<Integer, Integer> getVertexId2Index() {
    Map<Integer, Integer> id2Index = new HashMap<Integer, Integer>();
    // Using the map's current size as the index gives ids {1,2,3} the indexes 0, 1 and 2, matching
    // getVertexArray.
    for (int v : vertices)
      id2Index.put(v, id2Index.size());
    return id2Index;
  }

  public TreeSet<Integer> getUserSet() {
    return new TreeSet<Integer>(vertices);
  }

  public IntArrayList getOutLinksForVertex(int vertex) {
    // A vertex with no out-links gets a new empty list that is not stored, so adding to it changes
    // nothing here.
    return outLinks.getOrDefault(vertex, new IntArrayList());
  }

  public IntArrayList getInlinksForVertex(int vertex) {
    return inLinks.getOrDefault(vertex, new IntArrayList());
  }

  public void printInfo() {
    System.out.println("#vertices =\t" + vertices.size());
    System.out.println("#edges =\t" + edges.size());
  }

}
