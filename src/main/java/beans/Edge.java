package beans;

/**
 * A directed link from source to destination. Equality and hashing compare both ends.
 */
public class Edge {
  public int source;
  public int destination;

  public Edge(int source, int destination) {
    this.source = source;
    this.destination = destination;
  }

  @Override
  public int hashCode() {
    return 31 * source + destination;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    Edge other = (Edge) obj;
    return source == other.source && destination == other.destination;
  }

}
