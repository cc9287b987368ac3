/*
 * Value holder for a widget: an id passed to the base class plus a view type, a component and a
 * list of actions, with equality and hashing over those last three.
 */
package unnamed;

import java.util.List;

/**
 * An in-app widget with its view type, component and actions.
 */
public class InAppWidget extends BaseWidget {

    public final ViewType viewType;

    public final WidgetComponent component;

    public final List<WidgetAction> actions;

    public InAppWidget(
            int id,
            ViewType viewType,
            WidgetComponent component,
            List<WidgetAction> actions) {
        super(id);

        this.viewType = viewType;
        this.component = component;
        this.actions = actions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match, so a subclass instance never equals an InAppWidget.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        InAppWidget that = (InAppWidget) o;

        // View types are compared by identity; the base-class id takes no part in equality, so
        // widgets differing only by id are equal.
        if (viewType != that.viewType) {
            return false;
        }
        // component must be non-null here, since equals is called on it directly.
        if (!component.equals(that.component)) {
            return false;
        }
        return actions != null ?
                actions.equals(that.actions) :
                that.actions == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, multiplying by 31 at each step; a null field
        // counts as 0.
        int result = viewType != null ? viewType.hashCode() : 0;
        result = 31 * result + (component != null ? component.hashCode() : 0);
        result = 31 * result + (actions != null ? actions.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InAppWidget{" +
                "viewType=" + viewType +
                ", component=" + component +
                ", actions=" + actions +
                ", id=" + id +
                '}';
    }
}
