/*
 * Holds one ServiceInstance, created at class initialization, that getInstance returns.
 */
package unnamed;

public final class ServiceInstanceHolder {
    public static final ServiceInstance instance = new ServiceInstance();

    public static ServiceInstance getInstance() {
        return instance;
    }
}
