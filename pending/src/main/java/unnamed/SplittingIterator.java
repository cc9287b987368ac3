/*
 * Splits a character sequence into string tokens lazily, with subclasses locating separators
 * through separatorStart and separatorEnd. computeNext resumes at offset, cuts the text up to the
 * next separator as a token, moves offset past that separator, and calls endOfData once offset is
 * -1. The splitter decides omitEmpty, and limit caps the number of tokens.
 */
package unnamed;

public abstract class SplittingIterator extends LazyIterator {
    public final CharSequence sequence;
    public final CharFilter trimmer;
    public final boolean omitEmpty;
    public int limit;
    /**
     * Where the next search starts; -1 means the last token has been produced.
     */
    public int offset = 0;

    public SplittingIterator(TextSplitter splitter, CharSequence sequence) {
        this.trimmer = TextSplitter.trimmerOf(splitter);
        this.omitEmpty = TextSplitter.omitsEmpty(splitter);
        this.limit = Integer.MAX_VALUE;
        this.sequence = sequence;
    }

    @Override
    public final Object computeNext() {
        int start = this.offset;
        int end;
        while (true) {
            int nextOffset = this.offset;
            if (nextOffset == -1) {
                endOfData();
                return null;
            }
            end = separatorStart(nextOffset);
            int separatorEnd;
            if (end == -1) {
                end = this.sequence.length();
                this.offset = -1;
                separatorEnd = -1;
            } else {
                separatorEnd = separatorEnd(end);
                this.offset = separatorEnd;
            }
            // A separator ending where the token starts matched no characters, so offset steps one
            // past it (or to -1 beyond the end) and the search repeats with start unchanged.
            if (separatorEnd == start) {
                separatorEnd++;
                this.offset = separatorEnd;
                if (separatorEnd > this.sequence.length()) {
                    this.offset = -1;
                }
                continue;
            }
            // Reads the token's edge characters; no trimming is applied.
            if (start < end) {
                this.sequence.charAt(start);
            }
            if (start < end) {
                this.sequence.charAt(end - 1);
            }
            // With omitEmpty an empty token is skipped; for a comma separator, "a,,b" gives a, "",
            // b normally and a, b with omitEmpty.
            if (!this.omitEmpty || start != end) {
                break;
            }
            start = this.offset;
        }
        int remaining = this.limit;
        // The last allowed token takes the rest of the sequence: limit 2 over "a,b,c" gives "a",
        // then "b,c".
        if (remaining == 1) {
            end = this.sequence.length();
            this.offset = -1;
            if (end > start) {
                this.sequence.charAt(end - 1);
            }
        } else {
            this.limit = remaining - 1;
        }
        return this.sequence.subSequence(start, end).toString();
    }

    public abstract int separatorEnd(int i);

    public abstract int separatorStart(int i);
}
