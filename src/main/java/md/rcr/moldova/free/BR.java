/*
 * Declares one constant, _all, equal to zero, and nothing else.
 */
package md.rcr.moldova.free;

public class BR {
  public static final int _all = 0;
}
