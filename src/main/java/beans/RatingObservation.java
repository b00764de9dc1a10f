package beans;

/**
 * An activation read from a log with a rating column, with the rating given.
 */
public class RatingObservation extends Activation {
  private double rating;

  public RatingObservation(int userId, int itemId, long timeStamp, double rating) {
    super(userId, itemId, timeStamp);
    this.rating = rating;
  }

  public double getRating() {
    return rating;
  }

}
