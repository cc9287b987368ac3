/*
 * A cursor adapter that makes list rows and drop-down rows by inflating fixed layout resources
 * with a LayoutInflater taken from the context. The constructor gives both row kinds the same
 * layout. Assigning dropDownLayoutRes afterwards lets drop-down rows use a different one. Neither
 * factory method reads the cursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ResourceCursorAdapter extends BaseCursorAdapter
 {
    public int dropDownLayoutRes;
    public int layoutRes;
    public LayoutInflater inflater;
    
    @Deprecated
    public ResourceCursorAdapter(final Context context, final int layout, final Cursor cursor, final boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.dropDownLayoutRes = layout;
        this.layoutRes = layout;
        // The string is the system service name for the layout inflater, so this is the inflater
        // bound to the given context.
        this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }
    
    @Override
    public View newDropDownView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
        // Inflating against the parent without attaching applies the parent's layout params, while
        // the view itself is returned unattached.
        return this.inflater.inflate(this.dropDownLayoutRes, viewGroup, false);
    }
    
    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
        return this.inflater.inflate(this.layoutRes, viewGroup, false);
    }
}
