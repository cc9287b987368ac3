/*
 * Holds a fixed copy of timed subtitle cues and answers which cues are active at a given time and
 * which event times lie ahead. The constructor flattens each cue's start and end into a parallel
 * array, then keeps a sorted copy of all those times as the event timeline. getCues scans the flat
 * array, keeps cues that already have a line as they are, and gives cues with no line new line
 * numbers -1, -2 and so on, ordered by start time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CueTimeline implements TimedSubtitle {

    public final List<TimedKey> cues;

    public final long[] startEndTimes;
    public final long[] sortedStartEndTimes;

    public CueTimeline(List<TimedKey> cues) {
        this.cues = Collections.unmodifiableList(new ArrayList<>(cues));

        // Cue i's start lives at index 2i and its end at 2i+1; for example the third cue uses
        // slots 4 and 5.
        startEndTimes = new long[cues.size() * 2];
        for (int i = 0; i < cues.size(); i++) {
            TimedKey timedKey = cues.get(i);
            int index = i * 2;
            startEndTimes[index] = timedKey.startMillis;
            startEndTimes[index + 1] = timedKey.endMillis;
        }

        sortedStartEndTimes =
                Arrays.copyOf(startEndTimes, startEndTimes.length);
        Arrays.sort(sortedStartEndTimes);
    }

    public static int compareByStart(TimedKey firstCue, TimedKey secondCue) {
        return Long.compare(firstCue.startMillis, secondCue.startMillis);
    }

    @Override
    public List<SubtitleCue> getCues(long timeMillis) {
        List<SubtitleCue> activeCues = new ArrayList<>();
        List<TimedKey> activeCuesTwice = new ArrayList<>();
        for (int i = 0; i < cues.size(); i++) {
            long[] times = startEndTimes;
            int startKey = 2 * i;
            // Start is inclusive and end exclusive, so a cue from 1000 to 2000 is active at 1000
            // but not at 2000.
            if (times[startKey] <= timeMillis && timeMillis < times[startKey + 1]) {
                TimedKey timedKey = cues.get(i);
                SubtitleCue cue = timedKey.key;
                // -Float.MAX_VALUE marks a cue without a line
                if (cue.line == -Float.MAX_VALUE) {
                    activeCuesTwice.add(timedKey);
                } else {
                    activeCues.add(cue);
                }
            }
        }

        Collections.sort(
                activeCuesTwice,
                (firstCue, secondCue) -> compareByStart(firstCue, secondCue));

        // After the sort the earliest-starting lineless cue gets line -1 and the next gets -2;
        // these rebuilt cues are appended after the cues that kept their own line.
        for (int i = 0; i < activeCuesTwice.size(); i++) {
            // the line type 1 gives the line as a number
            SubtitleCue cue =
                    activeCuesTwice
                            .get(i)
                            .key
                            .buildUpon()
                            .setLine(-1 - i, 1)
                            .build();

            activeCues.add(cue);
        }
        return activeCues;
    }

    @Override
    public long getEventTime(int index) {
        ArgumentChecks.checkArgument(index >= 0);
        ArgumentChecks.checkArgument(index < sortedStartEndTimes.length);
        return sortedStartEndTimes[index];
    }

    @Override
    public int getEventTimeCount() {
        return sortedStartEndTimes.length;
    }

    @Override
    public int getNextEventTimeIndex(long timeMillis) {
        int index =
                ArrayUtil.binarySearchCeil(sortedStartEndTimes, timeMillis, false, false);
        // An index past the end of the sorted times is reported as -1.
        return index < sortedStartEndTimes.length ? index : -1;
    }
}
