package unnamed;

import android.view.View;

/** The click callback of generated bindings: forwards a view's click to its binding with the callback's id. */
public final class ClickHandler implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public ClickHandler(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg) {
        mListener.onClick(mSourceId, callbackArg);
    }

    public interface Listener {
        void onClick(int sourceId, View callbackArg);
    }
}
