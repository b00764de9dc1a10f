package beans;

/**
 * One action of a log: a user acting on an item at a time stamp. Activations are ordered by time
 * stamp; equality and hashing compare user, item and time stamp.
 */
public class Activation implements Comparable<Activation> {
  public int userId;
  public int itemId;
  public long timeStamp;

  public Activation(int userId, int itemId, long timeStamp) {
    this.userId = userId;
    this.itemId = itemId;
    this.timeStamp = timeStamp;
  }

  @Override
  public int compareTo(Activation o) {
    return Long.compare(timeStamp, o.timeStamp);
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + itemId;
    result = prime * result + (int) (timeStamp ^ (timeStamp >>> 32));
    result = prime * result + userId;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    Activation other = (Activation) obj;
    return userId == other.userId && itemId == other.itemId && timeStamp == other.timeStamp;
  }

  @Override
  public String toString() {
    return "<" + userId + "," + itemId + "," + timeStamp + ">";
  }

}
