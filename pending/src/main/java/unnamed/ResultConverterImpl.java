/*
 * Unwraps a Result by casting it to Response and returning its value; the host given to the
 * constructor is not kept.
 */
package unnamed;

public final class ResultConverterImpl implements ResultAdapter.ResultConverter {



    @Override
    public final Object convert(Result result) {
        final Response response = (Response) result;
        return response.getValue();
    }

    public ResultConverterImpl(ConverterHost host) {}

}
