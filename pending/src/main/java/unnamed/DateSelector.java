/*
 * Contract for a date-selection model generic in its selection type. It exposes the choice both as
 * single dates and as ValuePair ranges of Long, accepts dates through selectDate, and builds its
 * own picker view through createView, which receives a SelectionListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * Because it extends Parcelable, every implementation must be writable to a Parcel, so a selector
 * can be kept in a Bundle like other saved state.
 */
public interface DateSelector<S> extends Parcelable {
    int getDefaultThemeResId();

    int getDefaultTitleResId(Context context);

    @NonNull
    Collection<Long> getSelectedDates();

    @NonNull
    Collection<ValuePair<Long, Long>> getSelectedRanges();

    @NonNull
    String getSelectionDescription(Context context);

    boolean isSelectionComplete();

    void selectDate(long selection);

    S getSelection();

    void setSelection(@NonNull S selection);

    @NonNull
    View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, @NonNull com.google.android.material.datepicker.a constraints, @NonNull SelectionListener<S> listener);
}
