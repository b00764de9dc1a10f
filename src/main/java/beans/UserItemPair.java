package beans;

/**
 * A user and an item, without time. Equality and hashing compare both ids.
 */
public class UserItemPair {
  public int userId;
  public int itemId;

  public UserItemPair(int userId, int itemId) {
    this.userId = userId;
    this.itemId = itemId;
  }

  @Override
  public int hashCode() {
    return 31 * userId + itemId;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    UserItemPair other = (UserItemPair) obj;
    return userId == other.userId && itemId == other.itemId;
  }

}
