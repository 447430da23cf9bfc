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
            this.size += this.slots[this.slotCount - 1 - remaining].byteOffset;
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
            this.size += this.slots[this.slotCount - 1 - remaining].byteOffset;
        }

        // Read order must match save: the slots, then capacity, pointCount, entryCount, flags and
        // finished, then the primary and secondary values, points as x,y pairs, and entries as eight ints
        // each.
        this.network.clear();
        this.network.reset();
        this.network.type = GameCanvas.readInt();
        this.size += 4;
        this.network.setType(this.network.type);
        this.network.comparatorCount = GameCanvas.readInt();
        this.size += 4;
        this.network.nodeCount = GameCanvas.readInt();
        this.size += 4;
        this.network.cursor = GameCanvas.readInt();
        this.size += 4;
        this.network.finished = GameCanvas.readBoolean();
        this.size += 1;
        // Arrays are filled to their current lengths, so these must equal the lengths at save
        // time.
        remaining = this.network.wireOrder.length - 1;
        // byteCount covers the network alone, starting with the 17 header bytes; size also
        // includes the slots.
        int byteCount = 0 + 4 + 4 + 4 + 4 + 1;

        int index;
        for (; remaining >= 0; --remaining) {
            index = this.network.wireOrder.length - 1 - remaining;
            this.network.wireOrder[index] = GameCanvas.readInt();
            this.size += 4;
            byteCount += 4;
        }

        for (remaining = this.network.sequence.length - 1; remaining >= 0; --remaining) {
            index = this.network.sequence.length - 1 - remaining;
            this.network.sequence[index] = GameCanvas.readInt();
            this.size += 4;
            byteCount += 4;
        }

        // Points and entries are read only when their count is positive, as in save, but then over
        // the full array length rather than the count.
        if (this.network.comparators != null && this.network.comparatorCount > 0) {
            for (remaining = this.network.comparators.length - 1; remaining >= 0; --remaining) {
                index = this.network.comparators.length - 1 - remaining;
                this.network.comparators[index].pointX = GameCanvas.readInt();
                this.size += 4;
                byteCount += 4;
                this.network.comparators[index].pointY = GameCanvas.readInt();
                this.size += 4;
                byteCount += 4;
            }
        }

        if (this.network.nodes != null && this.network.nodeCount > 0) {
            for (remaining = this.network.nodes.length - 1; remaining >= 0; --remaining) {
                index = this.network.nodes.length - 1 - remaining;
                this.network.nodes[index].valueA = GameCanvas.readInt();
                this.size += 4;
                byteCount += 4;
                this.network.nodes[index].valueB = GameCanvas.readInt();
                this.size += 4;
                this.network.nodes[index].valueC = GameCanvas.readInt();
                this.size += 4;
                this.network.nodes[index].valueD = GameCanvas.readInt();
                this.size += 4;
                this.network.nodes[index].valueE = GameCanvas.readInt();
                this.size += 4;
                this.network.nodes[index].valueF = GameCanvas.readInt();
                this.size += 4;
                this.network.nodes[index].valueG = GameCanvas.readInt();
                this.size += 4;
                this.network.nodes[index].valueH = GameCanvas.readInt();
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
                    this.size += this.slots[this.slotCount - 1 - remaining].byteOffset;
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

        GameCanvas.writeInt(this.network.type);
        GameCanvas.writeInt(this.network.comparatorCount);
        GameCanvas.writeInt(this.network.nodeCount);
        GameCanvas.writeInt(this.network.cursor);
        GameCanvas.writeBoolean(this.network.finished);

        int index;
        for (remaining = this.network.wireOrder.length - 1; remaining >= 0; --remaining) {
            index = this.network.wireOrder.length - 1 - remaining;
            GameCanvas.writeInt(this.network.wireOrder[index]);
        }

        for (remaining = this.network.sequence.length - 1; remaining >= 0; --remaining) {
            index = this.network.sequence.length - 1 - remaining;
            GameCanvas.writeInt(this.network.sequence[index]);
        }

        if (this.network.comparators != null && this.network.comparatorCount > 0) {
            for (remaining = this.network.comparators.length - 1; remaining >= 0; --remaining) {
                index = this.network.comparators.length - 1 - remaining;
                GameCanvas.writeInt(this.network.comparators[index].pointX);
                GameCanvas.writeInt(this.network.comparators[index].pointY);
            }
        }

        if (this.network.nodes != null && this.network.nodeCount > 0) {
            for (remaining = this.network.nodes.length - 1; remaining >= 0; --remaining) {
                index = this.network.nodes.length - 1 - remaining;
                GameCanvas.writeInt(this.network.nodes[index].valueA);
                GameCanvas.writeInt(this.network.nodes[index].valueB);
                GameCanvas.writeInt(this.network.nodes[index].valueC);
                GameCanvas.writeInt(this.network.nodes[index].valueD);
                GameCanvas.writeInt(this.network.nodes[index].valueE);
                GameCanvas.writeInt(this.network.nodes[index].valueF);
                GameCanvas.writeInt(this.network.nodes[index].valueG);
                GameCanvas.writeInt(this.network.nodes[index].valueH);
            }
        }

    }
}
