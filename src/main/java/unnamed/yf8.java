package unnamed;

/** A provider of one dependency in the app's DI graph (javax.inject.Provider). */
public interface yf8<T> extends javax.inject.Provider<T> {
}
