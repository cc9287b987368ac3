package unnamed;

/**
 * Type of the presenter variable of {@link LiveStreamBinding} (the handler its layout's clicks go to); nothing
 * in the app calls a member of it yet, so it declares none.
 */
public interface LivePresenter {
}
