package unnamed;

/**
 * A staged network of nodes (Snapshot) and the comparators (PointRecord) played between them.
 * Type 0 holds 14 nodes and 42 comparators; types 1, 2 and 3 keep the leading nodes of the
 * previous stage (8, 4 and 2 nodes with 4, 2 and 1 comparators). Nodes are ranked by valueG.
 */
public final class SortingNetwork {

    /** Approximate size in bytes of the network state. */
    public int size;

    /** Network type (stage), or -1 when unset. */
    public int type;

    /** Total number of comparators in the network. */
    public int comparatorCount;

    /** Number of snapshot nodes in the network. */
    public int nodeCount;

    /** Current position (comparator index) in the sorting sequence. */
    public int cursor;

    /** Array of comparator specifications defining pair comparisons. */
    public PointRecord[] comparators;

    /** Array of nodes (snapshots) to be sorted by the network. */
    public Snapshot[] nodes;

    /** Node ids carried over into the current stage (42 integers). */
    public int[] wireOrder;

    /** Order in which the comparators are played (42 integers). */
    public int[] sequence;

    /** Whether the network has completed the sorting process. */
    public boolean finished;

    /**
     * Default constructor. Initializes the sorting network with default parameters.
     */
    public SortingNetwork() {
        cursor = 0;
        comparators = null;
        nodes = null;
        // Both arrays must exist before reset(), which walks their full length. The rest of the
        // class only writes into these 42 slots and does not replace the arrays.
        wireOrder = new int[42];
        sequence = new int[42];
        reset();
    }

    /**
     * Classifies a snapshot node into valueB based on its valueA.
     * Snapshots with valueA in [0-6] are classified into category 0;
     * snapshots with valueA in [7-13] are classified into category 1.
     *
     * @param node the snapshot node to classify
     */
    private static void setClass(Snapshot node) {
        // Ids outside 0..13 leave valueB unchanged.
        switch (node.valueA) {
            default:
                break;

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                node.valueB = 0;
                break;

            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                node.valueB = 1;
                break;
        }
    }

    /**
     * Copies all state from another sorting network into this one.
     * This includes type, counts, cursor, finished flag, and all nodes and comparators.
     *
     * @param src the source sorting network to copy from
     */
    public final void copyFrom(SortingNetwork src) {
        size = 0;
        // setType() discards the old arrays and allocates empty comparators and nodes sized to
        // src's counts, so the copy loops below have targets. Its reset() also leaves size at 356
        // before the additions below.
        setType(src.type);
        size += 4;
        type = src.type;
        size += 4;
        comparatorCount = src.comparatorCount;
        size += 4;
        nodeCount = src.nodeCount;
        size += 4;
        finished = src.finished;
        size += 4;

        // Copy comparators
        for (int i = src.comparatorCount - 1; i >= 0; i--) {
            int j = src.comparatorCount - 1 - i;
            comparators[j].copyFrom(src.comparators[j]);
            size += comparators[j].size;
        }

        // Copy nodes
        for (int i = src.nodeCount - 1; i >= 0; i--) {
            int k = src.nodeCount - 1 - i;
            nodes[k].copyFrom(src.nodes[k]);
            size += nodes[k].byteSize;
        }

        // Copy mapping arrays
        for (int i = src.wireOrder.length - 1; i >= 0; i--) {
            int l = src.wireOrder.length - 1 - i;
            wireOrder[l] = src.wireOrder[l];
            size += 4;
        }
        for (int i = src.sequence.length - 1; i >= 0; i--) {
            int i1 = src.sequence.length - 1 - i;
            sequence[i1] = src.sequence[i1];
            size += 4;
        }

        // Copy cursor state
        cursor = src.cursor;
        size += 4;
    }

    /**
     * Splits the nodes into the given number of equal groups and sorts each group
     * by valueG, highest first, using a bubble sort.
     *
     * @param rounds the number of groups to sort
     */
    public final void sortNodes(int rounds) {
        // i is the last index of the current group and k its first. With 14 nodes and rounds 2 the
        // groups are 0..6 and 7..13. With 8 nodes and rounds 1 there is one group, 0..7. nodes
        // must be allocated and rounds nonzero.
        int i = (nodeCount / rounds) - 1;
        // A quotient of 1 would give one-node groups; widening makes a pair, e.g. 2 nodes with
        // rounds 2 sort as the single group 0..1.
        if (i == 0) {
            i = 1;
        }
        if (i < nodes.length) {
            int k = 0;
            // Stops after rounds groups, or earlier when the next group would be empty (k == i).
            for (int j = 0; j < rounds && k != i; j++) {
                // Reset all valueH markers in this group
                for (int l = i; l >= k; l--) {
                    // Only this group's markers are cleared.
                    nodes[l].valueH = 0;
                }

                // Bubble nodes with a higher valueG towards the front of the group
                for (i = (i + 1) - 1; k < i; k++) {
                    for (int i1 = i; i1 > k; i1--) {
                        boolean flag3 = false;
                        // A strict comparison keeps equal nodes in order. The one exception: when
                        // CricketGame.initialized is false, the node whose valueA equals
                        // CricketGame.userTeam moves ahead of an equal neighbour.
                        if (nodes[i1].valueG > nodes[i1 - 1].valueG) {
                            flag3 = true;
                        } else if (nodes[i1].valueA == CricketGame.userTeam
                                && !CricketGame.initialized
                                && nodes[i1].valueG == nodes[i1 - 1].valueG) {
                            flag3 = true;
                        }
                        // A node swapped forward gets valueH set to the index it left, which is at
                        // least 1. After the call, a nonzero valueH marks a node that moved up at
                        // least once in this group.
                        if (flag3) {
                            // Record the position the node moved up from
                            nodes[i1].valueH = (i1 - 1) + 1;

                            // Swap nodes
                            Snapshot node = nodes[i1];
                            nodes[i1] = nodes[i1 - 1];
                            nodes[i1 - 1] = node;
                        }
                    }
                }
                // Swaps never cross group bounds, so with the same node count and rounds a node
                // stays in its group across calls. In type 0, ids 0..6 stay in positions 0..6.
                k = i + 1;
                i += nodeCount / rounds;
            }
        }
    }

    /**
     * Resets the network and allocates empty comparators and nodes for the given type.
     * Types 0 to 4 hold 14, 8, 4, 2 and 0 nodes; any other type leaves the network empty.
     *
     * @param type the desired network type
     */
    public final void setType(int type) {
        // setType() sets no node ids and no comparator points; build() is what fills them.
        clear();
        reset();

        switch (type) {
            case 0:
                // Full sorting network with 14 nodes and 42 comparators
                this.type = 0;
                comparatorCount = 42;
                nodeCount = 14;
                break;

            case 1:
                // 8-node network with 4 comparators
                this.type = 1;
                comparatorCount = 4;
                nodeCount = 8;
                break;

            case 2:
                // 4-node network with 2 comparators
                this.type = 2;
                comparatorCount = 2;
                nodeCount = 4;
                break;

            case 3:
                // 2-node network with 1 comparator
                this.type = 3;
                comparatorCount = 1;
                nodeCount = 2;
                break;

            case 4:
                // Network without nodes or comparators
                this.type = 4;
                comparatorCount = 0;
                nodeCount = 0;
                break;

            default:
                // Invalid network type
                this.type = -1;
                cursor = -1;
                comparatorCount = 0;
                nodeCount = 0;
                comparators = null;
                nodes = null;
                break;
        }

        // Allocate comparator array
        if (comparatorCount > 0) {
            comparators = new PointRecord[comparatorCount];
            for (int i = comparatorCount - 1; i >= 0; i--) {
                comparators[i] = new PointRecord(this);
            }
        }

        // Allocate nodes array
        if (nodeCount > 0) {
            nodes = new Snapshot[nodeCount];
            for (int j = nodeCount - 1; j >= 0; j--) {
                nodes[j] = new Snapshot(this);
            }
        }
    }

    /**
     * Copies all state from this sorting network into another sorting network.
     * Inverse operation of {@link #copyFrom(SortingNetwork)}.
     *
     * @param dest the destination sorting network to copy to
     */
    public final void copyTo(SortingNetwork dest) {
        // setType() clears dest, including cursor and finished, so those are written only after
        // it.
        dest.setType(type);
        dest.type = type;
        dest.comparatorCount = comparatorCount;
        dest.nodeCount = nodeCount;

        // Copy comparators
        for (int i = comparatorCount - 1; i >= 0; i--) {
            int j = comparatorCount - 1 - i;
            dest.comparators[j].copyFrom(comparators[j]);
        }

        // Copy nodes
        for (int i = nodeCount - 1; i >= 0; i--) {
            int k = nodeCount - 1 - i;
            dest.nodes[k].copyFrom(nodes[k]);
        }

        // Copy mapping arrays
        for (int i = wireOrder.length - 1; i >= 0; i--) {
            int l = wireOrder.length - 1 - i;
            dest.wireOrder[l] = wireOrder[l];
        }
        for (int i = sequence.length - 1; i >= 0; i--) {
            int i1 = sequence.length - 1 - i;
            dest.sequence[i1] = sequence[i1];
        }

        // Copy cursor state
        dest.cursor = cursor;
        dest.finished = finished;
        // size is copied as is, while copyFrom() recomputes it.
        dest.size = size;
    }

    /**
     * Clears the nodes, comparators and sequence array of this sorting network.
     * The node and comparator references are set to null.
     */
    public final void clear() {
        // wireOrder is not touched here: build() stores the surviving ids in it before calling
        // clear() and reads them back afterwards.
        cursor = -1;
        finished = false;

        // Clear comparators
        if (comparators != null) {
            for (int i = comparators.length - 1; i >= 0; i--) {
                if (comparators[i] != null) {
                    comparators[i] = null;
                }
            }
            comparators = null;
        }

        // Clear nodes
        if (nodes != null) {
            for (int j = nodes.length - 1; j >= 0; j--) {
                if (nodes[j] != null) {
                    nodes[j] = null;
                }
            }
            nodes = null;
        }

        // Reset sequence array
        if (sequence != null) {
            // Slots past comparatorCount stay -1 after a rebuild, because build() fills only the
            // first comparatorCount entries.
            for (int k = sequence.length - 1; k >= 0; k--) {
                sequence[k] = -1;
            }
        }
    }

    /**
     * Builds the sorting network for the specified type.
     * Type 0 creates the full network; types 1 to 3 rank the current nodes and
     * keep the leading ones for a smaller network.
     *
     * @param networkType the type of network to build
     */
    public final void build(int networkType) {
        // Cases 1 to 3 read the nodes left by the previous stage. Case 1 reads up to position 10,
        // so it needs type 0's 14 nodes; case 2 needs at least 4 and case 3 at least 2.
        type = networkType;

        switch (type) {
            case 0:
                // Build full 14-node sorting network (42 comparators)
                clear();
                comparatorCount = 42;
                nodeCount = 14;
                comparators = new PointRecord[comparatorCount];
                for (int i = comparatorCount - 1; i >= 0; i--) {
                    comparators[i] = new PointRecord(this);
                }
                nodes = new Snapshot[nodeCount];
                for (int j = nodeCount - 1; j >= 0; j--) {
                    nodes[j] = new Snapshot(this);
                    nodes[j].valueA = j;
                    setClass(nodes[j]);
                    wireOrder[j] = j;
                }
                sortNodes(2);
                // Every comparator pairs two ids from the same half. Each half's 21 comparators
                // cover all 7*6/2 pairs once, so each node meets the other 6 of its half exactly
                // once. Ids are stored, not positions, so sorting never changes who meets whom.
                comparators[0].set(7, 11);
                comparators[1].set(3, 5);
                comparators[2].set(2, 6);
                comparators[3].set(0, 4);
                comparators[4].set(9, 13);
                comparators[5].set(1, 6);
                comparators[6].set(8, 10);
                comparators[7].set(0, 2);
                comparators[8].set(11, 12);
                comparators[9].set(1, 3);
                comparators[10].set(7, 9);
                comparators[11].set(10, 13);
                comparators[12].set(4, 5);
                comparators[13].set(3, 6);
                comparators[14].set(9, 12);
                comparators[15].set(1, 5);
                comparators[16].set(8, 13);
                comparators[17].set(2, 4);
                comparators[18].set(11, 10);
                comparators[19].set(0, 3);
                comparators[20].set(8, 9);
                comparators[21].set(7, 12);
                comparators[22].set(5, 6);
                comparators[23].set(1, 2);
                comparators[24].set(7, 13);
                comparators[25].set(3, 4);
                comparators[26].set(10, 12);
                comparators[27].set(11, 9);
                comparators[28].set(7, 8);
                comparators[29].set(0, 6);
                comparators[30].set(2, 5);
                comparators[31].set(11, 13);
                comparators[32].set(1, 4);
                comparators[33].set(8, 12);
                comparators[34].set(0, 5);
                comparators[35].set(9, 10);
                comparators[36].set(13, 12);
                comparators[37].set(2, 3);
                comparators[38].set(0, 1);
                comparators[39].set(11, 8);
                comparators[40].set(7, 10);
                comparators[41].set(4, 6);
                // Comparators are played in array order.
                sequence[0] = 0;
                sequence[1] = 1;
                sequence[2] = 2;
                sequence[3] = 3;
                sequence[4] = 4;
                sequence[5] = 5;
                sequence[6] = 6;
                sequence[7] = 7;
                sequence[8] = 8;
                sequence[9] = 9;
                sequence[10] = 10;
                sequence[11] = 11;
                sequence[12] = 12;
                sequence[13] = 13;
                sequence[14] = 14;
                sequence[15] = 15;
                sequence[16] = 16;
                sequence[17] = 17;
                sequence[18] = 18;
                sequence[19] = 19;
                sequence[20] = 20;
                sequence[21] = 21;
                sequence[22] = 22;
                sequence[23] = 23;
                sequence[24] = 24;
                sequence[25] = 25;
                sequence[26] = 26;
                sequence[27] = 27;
                sequence[28] = 28;
                sequence[29] = 29;
                sequence[30] = 30;
                sequence[31] = 31;
                sequence[32] = 32;
                sequence[33] = 33;
                sequence[34] = 34;
                sequence[35] = 35;
                sequence[36] = 36;
                sequence[37] = 37;
                sequence[38] = 38;
                sequence[39] = 39;
                sequence[40] = 40;
                sequence[41] = 41;
                break;

            case 1:
                // Build reduced 8-node sorting network (4 comparators)
                sortNodes(2);
                for (int j = wireOrder.length - 1; j >= 0; j--) {
                    wireOrder[j] = -1;
                }
                wireOrder[0] = nodes[0].valueA;
                wireOrder[1] = nodes[1].valueA;
                wireOrder[2] = nodes[2].valueA;
                wireOrder[3] = nodes[3].valueA;
                wireOrder[4] = nodes[7].valueA;
                wireOrder[5] = nodes[8].valueA;
                wireOrder[6] = nodes[9].valueA;
                wireOrder[7] = nodes[10].valueA;
                // The ids must be copied out before clear() drops the nodes; wireOrder survives
                // clear().
                clear();
                comparatorCount = 4;
                nodeCount = 8;
                comparators = new PointRecord[comparatorCount];
                for (int k = comparatorCount - 1; k >= 0; k--) {
                    comparators[k] = new PointRecord(this);
                }
                nodes = new Snapshot[nodeCount];
                for (int l = nodeCount - 1; l >= 0; l--) {
                    // Fresh nodes: only the id and its class carry over from the previous stage.
                    nodes[l] = new Snapshot(this);
                    nodes[l].valueA = wireOrder[l];
                    setClass(nodes[l]);
                }
                // Groups are positions 0..3 (first half's qualifiers) and 4..7 (second half's).
                sortNodes(2);
                // Crossover pairing. For wireOrder {a0,a1,a2,a3,b0,b1,b2,b3} the matches are
                // a0-b3, a1-b2, a2-b1 and a3-b0.
                comparators[0].set(wireOrder[0], wireOrder[7]);
                comparators[1].set(wireOrder[1], wireOrder[6]);
                comparators[2].set(wireOrder[2], wireOrder[5]);
                comparators[3].set(wireOrder[3], wireOrder[4]);
                sequence[0] = 0;
                sequence[1] = 1;
                sequence[2] = 2;
                sequence[3] = 3;
                break;

            case 2:
                // Build reduced 4-node sorting network (2 comparators)
                sortNodes(1);
                for (int i = wireOrder.length - 1; i >= 0; i--) {
                    wireOrder[i] = -1;
                }
                wireOrder[0] = nodes[0].valueA;
                wireOrder[1] = nodes[1].valueA;
                wireOrder[2] = nodes[2].valueA;
                wireOrder[3] = nodes[3].valueA;
                clear();
                comparatorCount = 2;
                nodeCount = 4;
                comparators = new PointRecord[comparatorCount];
                for (int j = comparatorCount - 1; j >= 0; j--) {
                    comparators[j] = new PointRecord(this);
                }
                nodes = new Snapshot[nodeCount];
                for (int k1 = nodeCount - 1; k1 >= 0; k1--) {
                    nodes[k1] = new Snapshot(this);
                    nodes[k1].valueA = wireOrder[k1];
                    setClass(nodes[k1]);
                }
                // Ranked 1st meets 3rd, and 2nd meets 4th.
                comparators[0].set(wireOrder[0], wireOrder[2]);
                comparators[1].set(wireOrder[1], wireOrder[3]);
                sequence[0] = 0;
                sequence[1] = 1;
                break;

            case 3:
                // Build minimal 2-node sorting network (1 comparator)
                sortNodes(1);
                for (int i1 = wireOrder.length - 1; i1 >= 0; i1--) {
                    wireOrder[i1] = -1;
                }
                wireOrder[0] = nodes[0].valueA;
                wireOrder[1] = nodes[1].valueA;
                clear();
                comparatorCount = 1;
                nodeCount = 2;
                comparators = new PointRecord[comparatorCount];
                for (int l1 = comparatorCount - 1; l1 >= 0; l1--) {
                    comparators[l1] = new PointRecord(this);
                }
                nodes = new Snapshot[nodeCount];
                for (int i2 = nodeCount - 1; i2 >= 0; i2--) {
                    nodes[i2] = new Snapshot(this);
                    nodes[i2].valueA = wireOrder[i2];
                    setClass(nodes[i2]);
                }
                comparators[0].set(wireOrder[0], wireOrder[1]);
                sequence[0] = 0;
                break;

            case 4:
                // No nodes or comparators, as setType(4) gives; the arrays and cursor keep their
                // values.
                comparatorCount = 0;
                nodeCount = 0;
                break;

            default:
                // Invalid network type - remains non-functional
                clear();
                type = -1;
                finished = false;
                comparatorCount = 0;
                nodeCount = 0;
                comparators = null;
                nodes = null;
                break;
        }
    }

    /**
     * Returns a copy of the comparator at the current cursor position.
     * The returned comparator is a deep copy that can be safely modified
     * without affecting the network.
     *
     * @return a copy of the current comparator, or an uninitialized one if cursor is out of bounds
     */
    public final PointRecord currentComparator() {
        // cursor indexes the play order in sequence, not comparators directly. Before the first
        // position (-1 after build()) and past the last, an unset PointRecord is returned.
        PointRecord result = new PointRecord(this);
        if (cursor >= 0 && cursor < comparatorCount) {
            result.copyFrom(comparators[sequence[cursor]]);
        }
        return result;
    }

    /**
     * Returns a deep copy of all comparators in this network.
     * Modifications to the returned array will not affect the network.
     *
     * @return a copy of all comparators, or null if no comparators exist
     */
    public final PointRecord[] copyComparators() {
        PointRecord[] result = (PointRecord[]) null;
        if (comparatorCount > 0) {
            result = new PointRecord[comparatorCount];
            // Copies keep array order, not play order.
            for (int i = comparatorCount - 1; i >= 0; i--) {
                result[i] = new PointRecord(this);
                result[i].copyFrom(comparators[i]);
            }
            return result;
        }
        return result;
    }

    /**
     * Returns a deep copy of all sorting nodes in this network.
     * Modifications to the returned array will not affect the network.
     *
     * @return a copy of all nodes, or null if no nodes exist
     */
    public final Snapshot[] copyNodes() {
        Snapshot[] result = (Snapshot[]) null;
        if (nodeCount > 0) {
            result = new Snapshot[nodeCount];
            for (int i = nodeCount - 1; i >= 0; i--) {
                result[i] = new Snapshot(this);
                result[i].copyFrom(nodes[i]);
            }
            return result;
        }
        return result;
    }

    /**
     * Advances to the next comparator involving {@link CricketGame#userTeam}, resolving
     * every comparator passed on the way with a random result, and returns the other
     * node of that comparator.
     * <p>
     * For types >= 4, returns -1. When no such comparator remains, marks the network
     * as finished and performs a final sort.
     *
     * @return the opposing node, or -1 if there is none
     */
    public final int advance() {
        int returnValue = -1;

        if (type >= 4) {
            return returnValue;
        }

        boolean advanceFailed = false;
        // build() leaves cursor at -1, so the first call starts at play position 0.
        if (cursor < comparatorCount - 1) {
            cursor++;

            // Resolve comparators that don't involve CricketGame.userTeam
            while (comparators[sequence[cursor]].pointX != CricketGame.userTeam
                    && comparators[sequence[cursor]].pointY != CricketGame.userTeam
                    && cursor <= comparatorCount - 1) {
                // Comparators without the CricketGame.userTeam id are resolved at random on the way.
                // The loop tests the cursor bound only after reading the comparator, so the clamp
                // below keeps the index in range.
                connect(comparators[sequence[cursor]].pointX, comparators[sequence[cursor]].pointY, -1);
                cursor++;
                // The last comparator was already resolved above, so the check below finds no
                // userTeam id and the network finishes.
                if (cursor > comparatorCount - 1) {
                    // Reached end of comparators
                    cursor = comparatorCount - 1;
                    advanceFailed = true;
                    break;
                }
            }

            // Return the other side of a comparator involving CricketGame.userTeam
            if (comparators[sequence[cursor]].pointX == CricketGame.userTeam) {
                // The comparator holding the userTeam id is not resolved here. The next call moves
                // past it, so unless its result goes through connect() it is never scored.
                returnValue = comparators[sequence[cursor]].pointY;
            } else if (comparators[sequence[cursor]].pointY == CricketGame.userTeam) {
                returnValue = comparators[sequence[cursor]].pointX;
            } else {
                advanceFailed = true;
            }
        } else {
            advanceFailed = true;
        }

        // Also reached when cursor is already on the last comparator. If no comparator holds the
        // userTeam id, one call plays all remaining ones at random.
        if (advanceFailed) {
            // No more comparators - sorting is complete
            finished = true;
            sortNodes(2);
        }

        return returnValue;
    }

    /**
     * Applies the result of a comparison between two nodes.
     * The result is given by gmod, or chosen randomly if gmod is -1.
     * The winner's valueG score is increased by 2, a draw adds 1 to both.
     * <p>
     * The nodes are re-sorted unless the result was random and comparators remain.
     *
     * @param nodeA1  valueA of the first node
     * @param nodeB1  valueA of the second node
     * @param gmod    result: 0 = second node wins, 1 = draw, 2 = first node wins, -1 = random
     */
    public final void connect(int nodeA1, int nodeB1, int gmod) {
        // -1 is what cleared wireOrder slots and advance() use for "no node".
        if (nodeA1 == -1 || nodeB1 == -1 || nodeA1 == nodeB1) {
            return;
        }

        // Find actual array indices for given node IDs
        int indexA = -1;
        int indexB = -1;
        int k = nodeCount - 1;
        // Lookup is by id (valueA), so the order sortNodes() leaves does not matter. Ids missing
        // from this stage skip scoring entirely.
        while (k >= 0) {
            if (nodes[k].valueA == nodeA1) {
                indexA = k;
            } else if (nodes[k].valueA == nodeB1) {
                indexB = k;
            }
            k--;
        }

        if (indexA != -1 && indexB != -1) {
            // Games are counted even for a result outside 0..2, which changes nothing else.
            nodes[indexA].valueC++;
            nodes[indexB].valueC++;

            // Determine match result if not predetermined
            int result = gmod;
            if (result == -1) {
                result = CricketGame.randomBelow(79) % 3;
            }

            // Update snapshots based on result
            switch (result) {
                // Each game hands out 2 valueG in total: 2-0 for a win and 1-1 for a draw. valueD
                // counts wins, valueE losses and valueF draws.
                case 0: // Second node wins
                    nodes[indexA].valueG += 0;
                    nodes[indexA].valueE++;
                    nodes[indexB].valueG += 2;
                    nodes[indexB].valueD++;
                    break;

                case 1: // Draw
                    nodes[indexA].valueG++;
                    nodes[indexA].valueF++;
                    nodes[indexB].valueG++;
                    nodes[indexB].valueF++;
                    break;

                case 2: // First node wins
                    nodes[indexA].valueG += 2;
                    nodes[indexA].valueD++;
                    nodes[indexB].valueG += 0;
                    nodes[indexB].valueE++;
                    break;
            }
        }

        // Re-sort nodes unless a random result was applied while comparators remain
        if (gmod != -1 || cursor >= comparatorCount - 1) {
            // Random results inside advance() leave the order alone until the last comparator;
            // explicit results re-sort at once.
            sortNodes(2);
        }
    }

    /**
     * Resets the sorting network to its initial state.
     * Clears all references, resets counters, and marks the network as unfinished.
     * Updates the size field to reflect the size of all reset fields.
     */
    public final void reset() {
        clear();
        // size ends at 356: five 4-byte fields (20) plus 42 ints in each of wireOrder and sequence
        // (336).
        size = 0;
        type = -1;
        size += 4;
        comparatorCount = 0;
        size += 4;
        nodeCount = 0;
        size += 4;
        cursor = -1;
        size += 4;
        finished = false;
        size += 4;

        // Reset mapping arrays
        for (int j = wireOrder.length - 1; j >= 0; j--) {
            wireOrder[j] = -1;
            size += 4;
        }
        for (int k = sequence.length - 1; k >= 0; k--) {
            sequence[k] = -1;
            size += 4;
        }
    }
}
