/*
 * Exposes the generated attribute arrays of the custom views under shorter names. Each field
 * refers to the same int[] object as its R.styleable entry, not to a copy.
 */
package unnamed;

import noice.app.R;

/** The attribute sets of the app's custom views (res/values/attrs-b-core.xml), read by index. */
public final class StyleableAttrs {
    /**
     * A private constructor, so the class is only a holder of constants and is never instantiated.
     */
    private StyleableAttrs() {
    }

    public static final int[] ErrorView = R.styleable.NoiceErrorView;
    public static final int[] MediaButton = R.styleable.NoiceMediaButton;
    public static final int[] ClipHorizontalSegment = R.styleable.NoiceClipHorizontalSegment;
    public static final int[] CustomToolbarView = R.styleable.NoiceCustomToolbarView;
    public static final int[] EqualizerView = R.styleable.NoiceEqualizerView;
    public static final int[] ReadMoreTextView = R.styleable.NoiceReadMoreTextView;
    public static final int[] SegmentProgressBar = R.styleable.NoiceSegmentProgressBar;
    public static final int[] RootTitleRecycler = R.styleable.NoiceRootTitleRecycler;
    public static final int[] ToolbarView = R.styleable.NoiceToolbarView;
    public static final int[] CompanionAdView = R.styleable.NoiceCompanionAdView;
}
