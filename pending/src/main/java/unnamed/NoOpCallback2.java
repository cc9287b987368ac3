/*
 * Declares a Callback with no members of its own and one shared static instance.
 */
package unnamed;

public final class NoOpCallback2 implements Callback {

  public static final NoOpCallback2 INSTANCE = new NoOpCallback2();

}
