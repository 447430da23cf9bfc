package unnamed;

/**
 * Saves two SaveState slots followed by one SortingNetwork; size totals their byte counts.
 */
public final class SaveState2 {
    public int size;
    public int slotCount;
    public SaveState[] slots;
    public SortingNetwork network;

    public SaveState2(SaveData data) {
        this.slotCount = 2;
        this.size = 0;
        this.slots = null;
        this.slots = new SaveState[this.slotCount];

        int remaining;
        // The index slotCount - 1 - remaining runs upward from 0, and every loop below uses the
        // same idiom.
        for (remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            this.slots[this.slotCount - 1 - remaining] = new SaveState(data);
        }

        this.network = null;
        this.network = new SortingNetwork();
        this.reset();
    }

    public final int computeSize() {
        this.size = 0;

        int remaining;
        for (remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            this.size += this.slots[this.slotCount - 1 - remaining].size;
        }

        this.size += this.network.size;
        return this.size;
    }

    // Reads the slots and the network data, tracking the bytes consumed.
    public final void load() {
        this.size = 0;

        int remaining;
        for (remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            this.slots[this.slotCount - 1 - remaining].load();
            this.size += this.slots[this.slotCount - 1 - remaining].size;
        }

        // Read order must match save: the slots, then capacity, pointCount, entryCount and flags,
        // then the primary and secondary values, points as x,y pairs, and entries as eight ints
        // each.
        this.network.clear();
        this.network.reset();
        this.network.capacity = GameCanvas.readInt();
        this.size += 4;
        this.network.loadSize(this.network.capacity);
        this.network.pointCount = GameCanvas.readInt();
        this.size += 4;
        this.network.entryCount = GameCanvas.readInt();
        this.size += 4;
        this.network.flags = GameCanvas.readInt();
        this.size += 4;
        // Arrays are filled to their current lengths, so these must equal the lengths at save
        // time.
        remaining = this.network.primaryValues.length - 1;
        // byteCount covers the network alone, starting with the 16 header bytes; size also
        // includes the slots.
        int byteCount = 0 + 4 + 4 + 4 + 4;

        int index;
        for (; remaining >= 0; --remaining) {
            index = this.network.primaryValues.length - 1 - remaining;
            this.network.primaryValues[index] = GameCanvas.readInt();
            this.size += 4;
            byteCount += 4;
        }

        for (remaining = this.network.secondaryValues.length - 1; remaining >= 0; --remaining) {
            index = this.network.secondaryValues.length - 1 - remaining;
            this.network.secondaryValues[index] = GameCanvas.readInt();
            this.size += 4;
            byteCount += 4;
        }

        // Points and entries are read only when their count is positive, as in save, but then over
        // the full array length rather than the count.
        if (this.network.points != null && this.network.pointCount > 0) {
            for (remaining = this.network.points.length - 1; remaining >= 0; --remaining) {
                index = this.network.points.length - 1 - remaining;
                this.network.points[index].pointX = GameCanvas.readInt();
                this.size += 4;
                byteCount += 4;
                this.network.points[index].pointY = GameCanvas.readInt();
                this.size += 4;
                byteCount += 4;
            }
        }

        if (this.network.entries != null && this.network.entryCount > 0) {
            for (remaining = this.network.entries.length - 1; remaining >= 0; --remaining) {
                index = this.network.entries.length - 1 - remaining;
                this.network.entries[index].first = GameCanvas.readInt();
                this.size += 4;
                byteCount += 4;
                this.network.entries[index].second = GameCanvas.readInt();
                this.size += 4;
                this.network.entries[index].third = GameCanvas.readInt();
                this.size += 4;
                this.network.entries[index].fourth = GameCanvas.readInt();
                this.size += 4;
                this.network.entries[index].fifth = GameCanvas.readInt();
                this.size += 4;
                this.network.entries[index].sixth = GameCanvas.readInt();
                this.size += 4;
                this.network.entries[index].seventh = GameCanvas.readInt();
                this.size += 4;
                this.network.entries[index].eighth = GameCanvas.readInt();
                this.size += 4;
                // Seven ints plus the one above give 32 bytes per entry. Example: the 16 header
                // bytes, two primary values and one entry give 16 + 8 + 32 = 56.
                byteCount = byteCount + 4 + 4 + 4 + 4 + 4 + 4 + 4;
            }
        }

        // computeSize adds network.size, so afterwards it reflects the loaded data.
        this.network.size = byteCount;
    }

    /**
     * The null checks let this run on partly built state. size becomes the sum of the reset sizes.
     */
    public final void reset() {
        this.size = 0;
        int remaining;
        if (this.slots != null) {
            for (remaining = this.slotCount - 1; remaining >= 0; --remaining) {
                if (this.slots[this.slotCount - 1 - remaining] != null) {
                    this.slots[this.slotCount - 1 - remaining].reset();
                    this.size += this.slots[this.slotCount - 1 - remaining].size;
                }
            }
        }

        if (this.network != null) {
            this.network.reset();
            this.size += this.network.size;
        }

    }

    /**
     * Must write in exactly the order load reads.
     */
    public final void save() {
        int remaining;
        for (remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            this.slots[this.slotCount - 1 - remaining].save();
        }

        GameCanvas.writeInt(this.network.capacity);
        GameCanvas.writeInt(this.network.pointCount);
        GameCanvas.writeInt(this.network.entryCount);
        GameCanvas.writeInt(this.network.flags);

        int index;
        for (remaining = this.network.primaryValues.length - 1; remaining >= 0; --remaining) {
            index = this.network.primaryValues.length - 1 - remaining;
            GameCanvas.writeInt(this.network.primaryValues[index]);
        }

        for (remaining = this.network.secondaryValues.length - 1; remaining >= 0; --remaining) {
            index = this.network.secondaryValues.length - 1 - remaining;
            GameCanvas.writeInt(this.network.secondaryValues[index]);
        }

        if (this.network.points != null && this.network.pointCount > 0) {
            for (remaining = this.network.points.length - 1; remaining >= 0; --remaining) {
                index = this.network.points.length - 1 - remaining;
                GameCanvas.writeInt(this.network.points[index].pointX);
                GameCanvas.writeInt(this.network.points[index].pointY);
            }
        }

        if (this.network.entries != null && this.network.entryCount > 0) {
            for (remaining = this.network.entries.length - 1; remaining >= 0; --remaining) {
                index = this.network.entries.length - 1 - remaining;
                GameCanvas.writeInt(this.network.entries[index].first);
                GameCanvas.writeInt(this.network.entries[index].second);
                GameCanvas.writeInt(this.network.entries[index].third);
                GameCanvas.writeInt(this.network.entries[index].fourth);
                GameCanvas.writeInt(this.network.entries[index].fifth);
                GameCanvas.writeInt(this.network.entries[index].sixth);
                GameCanvas.writeInt(this.network.entries[index].seventh);
                GameCanvas.writeInt(this.network.entries[index].eighth);
            }
        }

    }
}
