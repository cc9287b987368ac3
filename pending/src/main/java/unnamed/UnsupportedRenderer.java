/*
 * Implements the renderer and Handler.Callback methods so that each one throws a
 * NullPointerException, since throw null throws one in Java. Only the protected constructor, which
 * passes 0 to RendererBase, returns normally.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class UnsupportedRenderer extends RendererBase implements Handler.Callback {
    @Override
    public final void onStreamChanged(MediaFormat[] formats, long startPosition, long offset) {
        throw null;
    }

    @Override
    public final boolean handleMessage(Message message) {
        throw null;
    }

    @Override
    public final void render(long position, long elapsedTime) {
        throw null;
    }

    @Override
    public final void onDisabled() {
        throw null;
    }

    @Override
    public final String getName() {
        throw null;
    }

    @Override
    public final boolean isEnded() {
        throw null;
    }

    @Override
    public final boolean isReady() {
        throw null;
    }

    @Override
    public final void onPositionReset(long position, boolean joining) {
        throw null;
    }

    @Override
    public final int supportsFormat(MediaFormat format) {
        throw null;
    }

    /**
     * Because the class is final, this protected constructor is reachable only from code in the
     * same package.
     */
    protected UnsupportedRenderer() {
        super(0);
    }
}
