/*
 * Mutable record of parser progress: the current node and its children, offsets, depth, width,
 * line, column and token bounds, with getters for width, offsets and depth.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ParseState {
    public boolean complete;
    public ParseNode current;
    public int[] indexes;
    public int startOffset;
    public int endOffset;
    public final List<ParseNode> children;
    public int lastIndex;
    public int depth;
    public int width;
    public int line;
    public int column;
    public int tokenStart;
    public int tokenEnd;

    public ParseState() {
        this.indexes = null;
        this.startOffset = 0;
        this.endOffset = 0;
        this.children = new ArrayList<>();
        // lastIndex starts at -1, not the default 0; the other ints start at 0, complete starts
        // false and current starts null.
        this.lastIndex = -1;
    }

    public int getWidth() {
        return this.width;
    }

    public int getEndOffset() {
        return this.endOffset;
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    public int getDepth() {
        return this.depth;
    }
}
