/*
 * Holds the two influencer id lists for one activation, with value-based equality: two pairs match
 * when both lists hold the same ids in the same order.
 */
package beans;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.io.Serializable;

public class FPair implements Serializable {
  private static final long serialVersionUID = -5006237833100609126L;
  // Networked Positive Influencers
  public IntArrayList fplus;
  // Networked negative Influencers
  public IntArrayList fminus;

  /**
   * Keeps the given list references as they are, so later changes to those lists show through this
   * pair.
   */
  public FPair(IntArrayList fplus, IntArrayList fminus) {
    this.fplus = fplus;
    this.fminus = fminus;
  }

  /**
   * Mixes both lists' hashes with the multiplier 31 and treats a null list as 0, which keeps it
   * consistent with equals.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((fminus == null) ? 0 : fminus.hashCode());
    result = prime * result + ((fplus == null) ? 0 : fplus.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    FPair other = (FPair) obj;
    if (fminus == null) {
      if (other.fminus != null) return false;
    } else if (!fminus.equals(other.fminus)) return false;
    if (fplus == null) {
      if (other.fplus != null) return false;
    } else if (!fplus.equals(other.fplus)) return false;
    return true;
  }

}
