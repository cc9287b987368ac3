/*
 * Single-method contract that receives a HandlerRequest together with its HandlerResponse.
 */
package unnamed;

public interface RequestHandler {
    void handle(HandlerRequest request, HandlerResponse resp);
}
