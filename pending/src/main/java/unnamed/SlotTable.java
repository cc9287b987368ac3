/*
 * Keeps one Slot per SlotKind, indexed by the kind's ordinal, plus a Boolean flag; slots and flag
 * start null.
 */
package unnamed;

import java.io.Serializable;

public class SlotTable implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int slotCount        =  SlotKind.values().length;
    public final Slot[]slots = new Slot[slotCount];
    public Boolean flag = null;

    public Slot getSlot(SlotKind slotBinding) {
        return slots[slotBinding.ordinal()];
    }

    public Boolean getFlag() {
        return flag;
    }
}
