/*
 * Common contract for runtime values: invoking a named method with a scope and arguments, copying,
 * converting to string, boolean or number, and iterating. Shared constants hold undefined, null,
 * true, false, the empty string and continue, break and return markers.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public interface Value {
    Value invoke(String method, ExecutionScope scope, List arguments);
    Value copy();
    String getString();
    Boolean getBoolean();
    Double getNumber();
    Iterator iterator();

    static final Value UNDEFINED = new UndefinedValue();
    static final Value NULL = new NullValue();
    static final Value CONTINUE = new ControlValue("continue");
    static final Value BREAK = new ControlValue("break");
    static final Value RETURN = new ControlValue("return");
    static final Value TRUE_VALUE = new BooleanValue(Boolean.TRUE);
    static final Value FALSE_VALUE = new BooleanValue(Boolean.FALSE);
    static final Value EMPTY_STRING = new StringValue("");
}
