/*
 * Persists two SaveState slots, followed by tournament data held in a SortingNetwork, and tracks
 * how many bytes this takes. save writes each slot, then the network fields, through GameCanvas.
 * load reads them back in the same order, summing bytes into size and storing the network's own
 * byte count in network.size. computeSize and reset total the slot offsets plus network.size. The
 * stream carries no tags, so save and load must keep the same field order.
 */
package unnamed;

public final class SaveState2 {
    /**
     * size is the total byte count over the slots and the network, recomputed by computeSize, load
     * and reset.
     */
    public int size;
    /**
     * slotCount is fixed at 2 by the constructor, and the slots array has exactly this length.
     */
    public int slotCount;
    public SaveState[] slots;
    public SortingNetwork network;

    public SaveState2(SaveData data) {
        this.slotCount = 2;
        this.size = 0;
        this.slots = null;
        this.slots = new SaveState[this.slotCount];

        int remaining;
        // remaining counts down while slotCount - 1 - remaining counts up, so slots are filled in
        // index order 0, then 1. Every loop in this class indexes its arrays this way.
        for (remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            this.slots[this.slotCount - 1 - remaining] = new SaveState(data);
        }

        this.network = null;
        this.network = new SortingNetwork();
        // reset runs only after both slots and the network exist, so size starts as their combined
        // byte count.
        this.reset();
    }

    public final int computeSize() {
        this.size = 0;

        int remaining;
        for (remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            // Each slot's byteOffset is taken as that slot's size. For example, slots of 40 and 40
            // bytes with a network size of 100 give a size of 180.
            this.size += this.slots[this.slotCount - 1 - remaining].byteOffset;
        }

        // network.size is not re-measured here; it holds whatever the last load or reset left in
        // it.
        this.size += this.network.size;
        return this.size;
    }

    // Reads the slots and the network data, tracking the bytes consumed.
    public final void load() {
        this.size = 0;

        int remaining;
        for (remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            // Each slot reads its own record first, so the stream must begin with both slot
            // records.
            this.slots[this.slotCount - 1 - remaining].load();
            this.size += this.slots[this.slotCount - 1 - remaining].byteOffset;
        }

        // Read order must match save: the slots, then capacity, pointCount, entryCount, flags and
        // finished, then the primary and secondary values, points as x,y pairs, and entries as eight ints
        // each.
        this.network.clear();
        this.network.reset();
        this.network.type = GameCanvas.readInt();
        // Each int adds 4 to size and the boolean adds 1.
        this.size += 4;
        this.network.setType(this.network.type);
        this.network.matchCount = GameCanvas.readInt();
        this.size += 4;
        this.network.teamCount = GameCanvas.readInt();
        this.size += 4;
        this.network.cursor = GameCanvas.readInt();
        this.size += 4;
        this.network.finished = GameCanvas.readBoolean();
        this.size += 1;
        // remaining is reused as the countdown for the qualifiers loop.
        remaining = this.network.qualifiers.length - 1;
        // byteCount covers the network alone, starting with the 17 header bytes; size also
        // includes the slots.
        int byteCount = 0 + 4 + 4 + 4 + 4 + 1;

        int index;
        for (; remaining >= 0; --remaining) {
            index = this.network.qualifiers.length - 1 - remaining;
            // The loop lengths come from the network's arrays, not from the stream, so these
            // arrays must have the same sizes they had when save ran.
            this.network.qualifiers[index] = GameCanvas.readInt();
            this.size += 4;
            byteCount += 4;
        }

        for (remaining = this.network.playOrder.length - 1; remaining >= 0; --remaining) {
            index = this.network.playOrder.length - 1 - remaining;
            this.network.playOrder[index] = GameCanvas.readInt();
            this.size += 4;
            byteCount += 4;
        }

        // Match and standing records are read only when their arrays exist and the counts just
        // read are positive, mirroring the guards in save. With matchCount 0, no matches are read
        // even if the array is allocated.
        if (this.network.matches != null && this.network.matchCount > 0) {
            for (remaining = this.network.matches.length - 1; remaining >= 0; --remaining) {
                index = this.network.matches.length - 1 - remaining;
                this.network.matches[index].firstTeam = GameCanvas.readInt();
                this.size += 4;
                byteCount += 4;
                this.network.matches[index].secondTeam = GameCanvas.readInt();
                this.size += 4;
                byteCount += 4;
            }
        }

        if (this.network.standings != null && this.network.teamCount > 0) {
            for (remaining = this.network.standings.length - 1; remaining >= 0; --remaining) {
                index = this.network.standings.length - 1 - remaining;
                this.network.standings[index].team = GameCanvas.readInt();
                this.size += 4;
                // Only the first int of each standing is added to byteCount here; the other seven
                // are added together after movedFrom is read.
                byteCount += 4;
                this.network.standings[index].group = GameCanvas.readInt();
                this.size += 4;
                this.network.standings[index].played = GameCanvas.readInt();
                this.size += 4;
                this.network.standings[index].won = GameCanvas.readInt();
                this.size += 4;
                this.network.standings[index].lost = GameCanvas.readInt();
                this.size += 4;
                this.network.standings[index].drawn = GameCanvas.readInt();
                this.size += 4;
                this.network.standings[index].points = GameCanvas.readInt();
                this.size += 4;
                this.network.standings[index].movedFrom = GameCanvas.readInt();
                this.size += 4;
                // Seven more fours bring byteCount to 32 per standing, one for each of its eight
                // ints; three standings add 96 bytes.
                byteCount = byteCount + 4 + 4 + 4 + 4 + 4 + 4 + 4;
            }
        }

        // network.size ends as the 17-byte header, plus 4 per qualifier and per play-order entry,
        // 8 per match and 32 per standing. For example, 4 qualifiers, 4 play-order entries, 2
        // matches and 4 standings give 17 + 16 + 16 + 16 + 128 = 193.
        this.network.size = byteCount;
    }

    public final void reset() {
        this.size = 0;
        int remaining;
        // A missing slots array, slot or network is skipped, so size counts only the parts that
        // are present.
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
     * Writes in the same order load reads, but counts no bytes, so size is left unchanged.
     */
    public final void save() {
        int remaining;
        for (remaining = this.slotCount - 1; remaining >= 0; --remaining) {
            this.slots[this.slotCount - 1 - remaining].save();
        }

        // The header is type, match count, team count, cursor and the finished flag, which load
        // counts as 17 bytes.
        GameCanvas.writeInt(this.network.type);
        GameCanvas.writeInt(this.network.matchCount);
        GameCanvas.writeInt(this.network.teamCount);
        GameCanvas.writeInt(this.network.cursor);
        GameCanvas.writeBoolean(this.network.finished);

        int index;
        for (remaining = this.network.qualifiers.length - 1; remaining >= 0; --remaining) {
            index = this.network.qualifiers.length - 1 - remaining;
            GameCanvas.writeInt(this.network.qualifiers[index]);
        }

        for (remaining = this.network.playOrder.length - 1; remaining >= 0; --remaining) {
            index = this.network.playOrder.length - 1 - remaining;
            GameCanvas.writeInt(this.network.playOrder[index]);
        }

        // The same guards as load decide whether matches and standings are written. A zero count
        // writes none, and load then expects none.
        if (this.network.matches != null && this.network.matchCount > 0) {
            for (remaining = this.network.matches.length - 1; remaining >= 0; --remaining) {
                index = this.network.matches.length - 1 - remaining;
                GameCanvas.writeInt(this.network.matches[index].firstTeam);
                GameCanvas.writeInt(this.network.matches[index].secondTeam);
            }
        }

        if (this.network.standings != null && this.network.teamCount > 0) {
            for (remaining = this.network.standings.length - 1; remaining >= 0; --remaining) {
                index = this.network.standings.length - 1 - remaining;
                GameCanvas.writeInt(this.network.standings[index].team);
                GameCanvas.writeInt(this.network.standings[index].group);
                GameCanvas.writeInt(this.network.standings[index].played);
                GameCanvas.writeInt(this.network.standings[index].won);
                GameCanvas.writeInt(this.network.standings[index].lost);
                GameCanvas.writeInt(this.network.standings[index].drawn);
                GameCanvas.writeInt(this.network.standings[index].points);
                GameCanvas.writeInt(this.network.standings[index].movedFrom);
            }
        }

    }
}
