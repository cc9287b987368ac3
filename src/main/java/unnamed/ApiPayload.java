package unnamed;

/** The back end's JSON envelope: data plus message and status code. */
public class ApiPayload<T> {
    private T data;
    private String message;
    private Integer statusCode;

    public ApiPayload() {
    }

    public ApiPayload(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatusCode() {
        return statusCode;
    }
}
