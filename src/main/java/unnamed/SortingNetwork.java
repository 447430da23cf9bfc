package unnamed;

/**
 * The world cup: each team's standing (Snapshot) and the matches (PointRecord) played between them.
 * Type 0, the group stage, holds 14 teams and 42 matches; types 1, 2 and 3 keep the leading teams of the
 * previous stage (8, 4 and 2 teams with 4, 2 and 1 matches). Teams are ranked by points.
 */
public final class SortingNetwork {

    /** Approximate size in bytes of the network state. */
    public int size;

    /** Network type (stage), or -1 when unset. */
    public int type;

    /** Total number of matches in the network. */
    public int matchCount;

    /** Number of teams (standings) in the cup. */
    public int teamCount;

    /** Current position (match index) in playOrder. */
    public int cursor;

    /** Array of comparator specifications defining pair comparisons. */
    public PointRecord[] matches;

    /** The teams' standings, ranked by rankGroups. */
    public Snapshot[] standings;

    /** Node ids carried over into the current stage (42 integers). */
    public int[] qualifiers;

    /** Order in which the matches are played (42 integers). */
    public int[] playOrder;

    /** Whether the network has completed the sorting process. */
    public boolean finished;

    /**
     * Default constructor. Initializes the sorting network with default parameters.
     */
    public SortingNetwork() {
        cursor = 0;
        matches = null;
        standings = null;
        // Both arrays must exist before reset(), which walks their full length. The rest of the
        // class only writes into these 42 slots and does not replace the arrays.
        qualifiers = new int[42];
        playOrder = new int[42];
        reset();
    }

    /**
     * Classifies a snapshot node into group based on its team.
     * Snapshots with team in [0-6] are classified into category 0;
     * snapshots with team in [7-13] are classified into category 1.
     *
     * @param node the snapshot node to classify
     */
    private static void setClass(Snapshot node) {
        // Ids outside 0..13 leave group unchanged.
        switch (node.team) {
            default:
                break;

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                node.group = 0;
                break;

            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                node.group = 1;
                break;
        }
    }

    /**
     * Copies all state from another sorting network into this one.
     * This includes type, counts, cursor, finished flag, and all standings and matches.
     *
     * @param src the source sorting network to copy from
     */
    public final void copyFrom(SortingNetwork src) {
        size = 0;
        // setType() discards the old arrays and allocates empty matches and standings sized to
        // src's counts, so the copy loops below have targets. Its reset() also leaves size at 356
        // before the additions below.
        setType(src.type);
        size += 4;
        type = src.type;
        size += 4;
        matchCount = src.matchCount;
        size += 4;
        teamCount = src.teamCount;
        size += 4;
        finished = src.finished;
        size += 4;

        // Copy matches
        for (int i = src.matchCount - 1; i >= 0; i--) {
            int j = src.matchCount - 1 - i;
            matches[j].copyFrom(src.matches[j]);
            size += matches[j].size;
        }

        // Copy standings
        for (int i = src.teamCount - 1; i >= 0; i--) {
            int k = src.teamCount - 1 - i;
            standings[k].copyFrom(src.standings[k]);
            size += standings[k].byteSize;
        }

        // Copy mapping arrays
        for (int i = src.qualifiers.length - 1; i >= 0; i--) {
            int l = src.qualifiers.length - 1 - i;
            qualifiers[l] = src.qualifiers[l];
            size += 4;
        }
        for (int i = src.playOrder.length - 1; i >= 0; i--) {
            int i1 = src.playOrder.length - 1 - i;
            playOrder[i1] = src.playOrder[i1];
            size += 4;
        }

        // Copy cursor state
        cursor = src.cursor;
        size += 4;
    }

    /**
     * Splits the standings into the given number of equal groups and sorts each group
     * by points, highest first, using a bubble sort.
     *
     * @param rounds the number of groups to sort
     */
    public final void rankGroups(int rounds) {
        // i is the last index of the current group and k its first. With 14 teams and rounds 2 the
        // groups are 0..6 and 7..13. With 8 teams and rounds 1 there is one group, 0..7. standings
        // must be allocated and rounds nonzero.
        int i = (teamCount / rounds) - 1;
        // A quotient of 1 would give one-node groups; widening makes a pair, e.g. 2 teams with
        // rounds 2 sort as the single group 0..1.
        if (i == 0) {
            i = 1;
        }
        if (i < standings.length) {
            int k = 0;
            // Stops after rounds groups, or earlier when the next group would be empty (k == i).
            for (int j = 0; j < rounds && k != i; j++) {
                // Reset all movedFrom markers in this group
                for (int l = i; l >= k; l--) {
                    // Only this group's markers are cleared.
                    standings[l].movedFrom = 0;
                }

                // Bubble standings with more points towards the front of the group
                for (i = (i + 1) - 1; k < i; k++) {
                    for (int i1 = i; i1 > k; i1--) {
                        boolean flag3 = false;
                        // A strict comparison keeps equal standings in order. The one exception: when
                        // CricketGame.initialized is false, the node whose team equals
                        // CricketGame.userTeam moves ahead of an equal neighbour.
                        if (standings[i1].points > standings[i1 - 1].points) {
                            flag3 = true;
                        } else if (standings[i1].team == CricketGame.userTeam
                                && !CricketGame.initialized
                                && standings[i1].points == standings[i1 - 1].points) {
                            flag3 = true;
                        }
                        // A node swapped forward gets movedFrom set to the index it left, which is at
                        // least 1. After the call, a nonzero movedFrom marks a node that moved up at
                        // least once in this group.
                        if (flag3) {
                            // Record the position the node moved up from
                            standings[i1].movedFrom = (i1 - 1) + 1;

                            // Swap standings
                            Snapshot node = standings[i1];
                            standings[i1] = standings[i1 - 1];
                            standings[i1 - 1] = node;
                        }
                    }
                }
                // Swaps never cross group bounds, so with the same node count and rounds a node
                // stays in its group across calls. In type 0, ids 0..6 stay in positions 0..6.
                k = i + 1;
                i += teamCount / rounds;
            }
        }
    }

    /**
     * Resets the network and allocates empty matches and standings for the given type.
     * Types 0 to 4 hold 14, 8, 4, 2 and 0 teams; any other type leaves the network empty.
     *
     * @param type the desired network type
     */
    public final void setType(int type) {
        // setType() sets no node ids and no comparator points; build() is what fills them.
        clear();
        reset();

        switch (type) {
            case 0:
                // Group stage with 14 teams and 42 matches
                this.type = 0;
                matchCount = 42;
                teamCount = 14;
                break;

            case 1:
                // 8-node network with 4 matches
                this.type = 1;
                matchCount = 4;
                teamCount = 8;
                break;

            case 2:
                // 4-node network with 2 matches
                this.type = 2;
                matchCount = 2;
                teamCount = 4;
                break;

            case 3:
                // 2-node network with 1 comparator
                this.type = 3;
                matchCount = 1;
                teamCount = 2;
                break;

            case 4:
                // Network without standings or matches
                this.type = 4;
                matchCount = 0;
                teamCount = 0;
                break;

            default:
                // Invalid network type
                this.type = -1;
                cursor = -1;
                matchCount = 0;
                teamCount = 0;
                matches = null;
                standings = null;
                break;
        }

        // Allocate comparator array
        if (matchCount > 0) {
            matches = new PointRecord[matchCount];
            for (int i = matchCount - 1; i >= 0; i--) {
                matches[i] = new PointRecord(this);
            }
        }

        // Allocate standings array
        if (teamCount > 0) {
            standings = new Snapshot[teamCount];
            for (int j = teamCount - 1; j >= 0; j--) {
                standings[j] = new Snapshot(this);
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
        dest.matchCount = matchCount;
        dest.teamCount = teamCount;

        // Copy matches
        for (int i = matchCount - 1; i >= 0; i--) {
            int j = matchCount - 1 - i;
            dest.matches[j].copyFrom(matches[j]);
        }

        // Copy standings
        for (int i = teamCount - 1; i >= 0; i--) {
            int k = teamCount - 1 - i;
            dest.standings[k].copyFrom(standings[k]);
        }

        // Copy mapping arrays
        for (int i = qualifiers.length - 1; i >= 0; i--) {
            int l = qualifiers.length - 1 - i;
            dest.qualifiers[l] = qualifiers[l];
        }
        for (int i = playOrder.length - 1; i >= 0; i--) {
            int i1 = playOrder.length - 1 - i;
            dest.playOrder[i1] = playOrder[i1];
        }

        // Copy cursor state
        dest.cursor = cursor;
        dest.finished = finished;
        // size is copied as is, while copyFrom() recomputes it.
        dest.size = size;
    }

    /**
     * Clears the standings, matches and playOrder array of this sorting network.
     * The node and comparator references are set to null.
     */
    public final void clear() {
        // qualifiers is not touched here: build() stores the surviving ids in it before calling
        // clear() and reads them back afterwards.
        cursor = -1;
        finished = false;

        // Clear matches
        if (matches != null) {
            for (int i = matches.length - 1; i >= 0; i--) {
                if (matches[i] != null) {
                    matches[i] = null;
                }
            }
            matches = null;
        }

        // Clear standings
        if (standings != null) {
            for (int j = standings.length - 1; j >= 0; j--) {
                if (standings[j] != null) {
                    standings[j] = null;
                }
            }
            standings = null;
        }

        // Reset playOrder array
        if (playOrder != null) {
            // Slots past matchCount stay -1 after a rebuild, because build() fills only the
            // first matchCount entries.
            for (int k = playOrder.length - 1; k >= 0; k--) {
                playOrder[k] = -1;
            }
        }
    }

    /**
     * Builds the sorting network for the specified type.
     * Type 0 creates the full network; types 1 to 3 rank the current standings and
     * keep the leading ones for a smaller network.
     *
     * @param networkType the type of network to build
     */
    public final void build(int networkType) {
        // Cases 1 to 3 read the standings left by the previous stage. Case 1 reads up to position 10,
        // so it needs type 0's 14 standings; case 2 needs at least 4 and case 3 at least 2.
        type = networkType;

        switch (type) {
            case 0:
                // Build full 14-node sorting network (42 matches)
                clear();
                matchCount = 42;
                teamCount = 14;
                matches = new PointRecord[matchCount];
                for (int i = matchCount - 1; i >= 0; i--) {
                    matches[i] = new PointRecord(this);
                }
                standings = new Snapshot[teamCount];
                for (int j = teamCount - 1; j >= 0; j--) {
                    standings[j] = new Snapshot(this);
                    standings[j].team = j;
                    setClass(standings[j]);
                    qualifiers[j] = j;
                }
                rankGroups(2);
                // Every comparator pairs two ids from the same half. Each half's 21 matches
                // cover all 7*6/2 pairs once, so each node meets the other 6 of its half exactly
                // once. Ids are stored, not positions, so sorting never changes who meets whom.
                matches[0].set(7, 11);
                matches[1].set(3, 5);
                matches[2].set(2, 6);
                matches[3].set(0, 4);
                matches[4].set(9, 13);
                matches[5].set(1, 6);
                matches[6].set(8, 10);
                matches[7].set(0, 2);
                matches[8].set(11, 12);
                matches[9].set(1, 3);
                matches[10].set(7, 9);
                matches[11].set(10, 13);
                matches[12].set(4, 5);
                matches[13].set(3, 6);
                matches[14].set(9, 12);
                matches[15].set(1, 5);
                matches[16].set(8, 13);
                matches[17].set(2, 4);
                matches[18].set(11, 10);
                matches[19].set(0, 3);
                matches[20].set(8, 9);
                matches[21].set(7, 12);
                matches[22].set(5, 6);
                matches[23].set(1, 2);
                matches[24].set(7, 13);
                matches[25].set(3, 4);
                matches[26].set(10, 12);
                matches[27].set(11, 9);
                matches[28].set(7, 8);
                matches[29].set(0, 6);
                matches[30].set(2, 5);
                matches[31].set(11, 13);
                matches[32].set(1, 4);
                matches[33].set(8, 12);
                matches[34].set(0, 5);
                matches[35].set(9, 10);
                matches[36].set(13, 12);
                matches[37].set(2, 3);
                matches[38].set(0, 1);
                matches[39].set(11, 8);
                matches[40].set(7, 10);
                matches[41].set(4, 6);
                // Comparators are played in array order.
                playOrder[0] = 0;
                playOrder[1] = 1;
                playOrder[2] = 2;
                playOrder[3] = 3;
                playOrder[4] = 4;
                playOrder[5] = 5;
                playOrder[6] = 6;
                playOrder[7] = 7;
                playOrder[8] = 8;
                playOrder[9] = 9;
                playOrder[10] = 10;
                playOrder[11] = 11;
                playOrder[12] = 12;
                playOrder[13] = 13;
                playOrder[14] = 14;
                playOrder[15] = 15;
                playOrder[16] = 16;
                playOrder[17] = 17;
                playOrder[18] = 18;
                playOrder[19] = 19;
                playOrder[20] = 20;
                playOrder[21] = 21;
                playOrder[22] = 22;
                playOrder[23] = 23;
                playOrder[24] = 24;
                playOrder[25] = 25;
                playOrder[26] = 26;
                playOrder[27] = 27;
                playOrder[28] = 28;
                playOrder[29] = 29;
                playOrder[30] = 30;
                playOrder[31] = 31;
                playOrder[32] = 32;
                playOrder[33] = 33;
                playOrder[34] = 34;
                playOrder[35] = 35;
                playOrder[36] = 36;
                playOrder[37] = 37;
                playOrder[38] = 38;
                playOrder[39] = 39;
                playOrder[40] = 40;
                playOrder[41] = 41;
                break;

            case 1:
                // Build reduced 8-node sorting network (4 matches)
                rankGroups(2);
                for (int j = qualifiers.length - 1; j >= 0; j--) {
                    qualifiers[j] = -1;
                }
                qualifiers[0] = standings[0].team;
                qualifiers[1] = standings[1].team;
                qualifiers[2] = standings[2].team;
                qualifiers[3] = standings[3].team;
                qualifiers[4] = standings[7].team;
                qualifiers[5] = standings[8].team;
                qualifiers[6] = standings[9].team;
                qualifiers[7] = standings[10].team;
                // The ids must be copied out before clear() drops the standings; qualifiers survives
                // clear().
                clear();
                matchCount = 4;
                teamCount = 8;
                matches = new PointRecord[matchCount];
                for (int k = matchCount - 1; k >= 0; k--) {
                    matches[k] = new PointRecord(this);
                }
                standings = new Snapshot[teamCount];
                for (int l = teamCount - 1; l >= 0; l--) {
                    // Fresh standings: only the id and its class carry over from the previous stage.
                    standings[l] = new Snapshot(this);
                    standings[l].team = qualifiers[l];
                    setClass(standings[l]);
                }
                // Groups are positions 0..3 (first half's qualifiers) and 4..7 (second half's).
                rankGroups(2);
                // Crossover pairing. For qualifiers {a0,a1,a2,a3,b0,b1,b2,b3} the matches are
                // a0-b3, a1-b2, a2-b1 and a3-b0.
                matches[0].set(qualifiers[0], qualifiers[7]);
                matches[1].set(qualifiers[1], qualifiers[6]);
                matches[2].set(qualifiers[2], qualifiers[5]);
                matches[3].set(qualifiers[3], qualifiers[4]);
                playOrder[0] = 0;
                playOrder[1] = 1;
                playOrder[2] = 2;
                playOrder[3] = 3;
                break;

            case 2:
                // Build reduced 4-node sorting network (2 matches)
                rankGroups(1);
                for (int i = qualifiers.length - 1; i >= 0; i--) {
                    qualifiers[i] = -1;
                }
                qualifiers[0] = standings[0].team;
                qualifiers[1] = standings[1].team;
                qualifiers[2] = standings[2].team;
                qualifiers[3] = standings[3].team;
                clear();
                matchCount = 2;
                teamCount = 4;
                matches = new PointRecord[matchCount];
                for (int j = matchCount - 1; j >= 0; j--) {
                    matches[j] = new PointRecord(this);
                }
                standings = new Snapshot[teamCount];
                for (int k1 = teamCount - 1; k1 >= 0; k1--) {
                    standings[k1] = new Snapshot(this);
                    standings[k1].team = qualifiers[k1];
                    setClass(standings[k1]);
                }
                // Ranked 1st meets 3rd, and 2nd meets 4th.
                matches[0].set(qualifiers[0], qualifiers[2]);
                matches[1].set(qualifiers[1], qualifiers[3]);
                playOrder[0] = 0;
                playOrder[1] = 1;
                break;

            case 3:
                // Build minimal 2-node sorting network (1 comparator)
                rankGroups(1);
                for (int i1 = qualifiers.length - 1; i1 >= 0; i1--) {
                    qualifiers[i1] = -1;
                }
                qualifiers[0] = standings[0].team;
                qualifiers[1] = standings[1].team;
                clear();
                matchCount = 1;
                teamCount = 2;
                matches = new PointRecord[matchCount];
                for (int l1 = matchCount - 1; l1 >= 0; l1--) {
                    matches[l1] = new PointRecord(this);
                }
                standings = new Snapshot[teamCount];
                for (int i2 = teamCount - 1; i2 >= 0; i2--) {
                    standings[i2] = new Snapshot(this);
                    standings[i2].team = qualifiers[i2];
                    setClass(standings[i2]);
                }
                matches[0].set(qualifiers[0], qualifiers[1]);
                playOrder[0] = 0;
                break;

            case 4:
                // No standings or matches, as setType(4) gives; the arrays and cursor keep their
                // values.
                matchCount = 0;
                teamCount = 0;
                break;

            default:
                // Invalid network type - remains non-functional
                clear();
                type = -1;
                finished = false;
                matchCount = 0;
                teamCount = 0;
                matches = null;
                standings = null;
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
    public final PointRecord currentMatch() {
        // cursor indexes the play order in playOrder, not matches directly. Before the first
        // position (-1 after build()) and past the last, an unset PointRecord is returned.
        PointRecord result = new PointRecord(this);
        if (cursor >= 0 && cursor < matchCount) {
            result.copyFrom(matches[playOrder[cursor]]);
        }
        return result;
    }

    /**
     * Returns a deep copy of all matches in this network.
     * Modifications to the returned array will not affect the network.
     *
     * @return a copy of all matches, or null if no matches exist
     */
    public final PointRecord[] copyMatches() {
        PointRecord[] result = (PointRecord[]) null;
        if (matchCount > 0) {
            result = new PointRecord[matchCount];
            // Copies keep array order, not play order.
            for (int i = matchCount - 1; i >= 0; i--) {
                result[i] = new PointRecord(this);
                result[i].copyFrom(matches[i]);
            }
            return result;
        }
        return result;
    }

    /**
     * Returns a deep copy of all standings in this network.
     * Modifications to the returned array will not affect the network.
     *
     * @return a copy of all standings, or null if no standings exist
     */
    public final Snapshot[] copyStandings() {
        Snapshot[] result = (Snapshot[]) null;
        if (teamCount > 0) {
            result = new Snapshot[teamCount];
            for (int i = teamCount - 1; i >= 0; i--) {
                result[i] = new Snapshot(this);
                result[i].copyFrom(standings[i]);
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
    public final int nextOpponent() {
        int returnValue = -1;

        if (type >= 4) {
            return returnValue;
        }

        boolean advanceFailed = false;
        // build() leaves cursor at -1, so the first call starts at play position 0.
        if (cursor < matchCount - 1) {
            cursor++;

            // Resolve matches that don't involve CricketGame.userTeam
            while (matches[playOrder[cursor]].firstTeam != CricketGame.userTeam
                    && matches[playOrder[cursor]].secondTeam != CricketGame.userTeam
                    && cursor <= matchCount - 1) {
                // Comparators without the CricketGame.userTeam id are resolved at random on the way.
                // The loop tests the cursor bound only after reading the comparator, so the clamp
                // below keeps the index in range.
                recordResult(matches[playOrder[cursor]].firstTeam, matches[playOrder[cursor]].secondTeam, -1);
                cursor++;
                // The last comparator was already resolved above, so the check below finds no
                // userTeam id and the network finishes.
                if (cursor > matchCount - 1) {
                    // Reached end of matches
                    cursor = matchCount - 1;
                    advanceFailed = true;
                    break;
                }
            }

            // Return the other side of a comparator involving CricketGame.userTeam
            if (matches[playOrder[cursor]].firstTeam == CricketGame.userTeam) {
                // The comparator holding the userTeam id is not resolved here. The next call moves
                // past it, so unless its result goes through recordResult() it is never scored.
                returnValue = matches[playOrder[cursor]].secondTeam;
            } else if (matches[playOrder[cursor]].secondTeam == CricketGame.userTeam) {
                returnValue = matches[playOrder[cursor]].firstTeam;
            } else {
                advanceFailed = true;
            }
        } else {
            advanceFailed = true;
        }

        // Also reached when cursor is already on the last comparator. If no comparator holds the
        // userTeam id, one call plays all remaining ones at random.
        if (advanceFailed) {
            // No more matches - sorting is complete
            finished = true;
            rankGroups(2);
        }

        return returnValue;
    }

    /**
     * Applies the result of a comparison between two teams.
     * The result is given by gmod, or chosen randomly if gmod is -1.
     * The winner's points score is increased by 2, a draw adds 1 to both.
     * <p>
     * The standings are re-sorted unless the result was random and matches remain.
     *
     * @param nodeA1  team of the first node
     * @param nodeB1  team of the second node
     * @param gmod    result: 0 = second node wins, 1 = draw, 2 = first node wins, -1 = random
     */
    public final void recordResult(int nodeA1, int nodeB1, int gmod) {
        // -1 is what cleared qualifiers slots and nextOpponent() use for "no node".
        if (nodeA1 == -1 || nodeB1 == -1 || nodeA1 == nodeB1) {
            return;
        }

        // Find actual array indices for given node IDs
        int indexA = -1;
        int indexB = -1;
        int k = teamCount - 1;
        // Lookup is by id (team), so the order rankGroups() leaves does not matter. Ids missing
        // from this stage skip scoring entirely.
        while (k >= 0) {
            if (standings[k].team == nodeA1) {
                indexA = k;
            } else if (standings[k].team == nodeB1) {
                indexB = k;
            }
            k--;
        }

        if (indexA != -1 && indexB != -1) {
            // Games are counted even for a result outside 0..2, which changes nothing else.
            standings[indexA].played++;
            standings[indexB].played++;

            // Determine match result if not predetermined
            int result = gmod;
            if (result == -1) {
                result = CricketGame.randomBelow(79) % 3;
            }

            // Update snapshots based on result
            switch (result) {
                // Each game hands out 2 points in total: 2-0 for a win and 1-1 for a draw. won
                // counts wins, lost losses and drawn draws.
                case 0: // Second node wins
                    standings[indexA].points += 0;
                    standings[indexA].lost++;
                    standings[indexB].points += 2;
                    standings[indexB].won++;
                    break;

                case 1: // Draw
                    standings[indexA].points++;
                    standings[indexA].drawn++;
                    standings[indexB].points++;
                    standings[indexB].drawn++;
                    break;

                case 2: // First node wins
                    standings[indexA].points += 2;
                    standings[indexA].won++;
                    standings[indexB].points += 0;
                    standings[indexB].lost++;
                    break;
            }
        }

        // Re-sort standings unless a random result was applied while matches remain
        if (gmod != -1 || cursor >= matchCount - 1) {
            // Random results inside nextOpponent() leave the order alone until the last comparator;
            // explicit results re-sort at once.
            rankGroups(2);
        }
    }

    /**
     * Resets the sorting network to its initial state.
     * Clears all references, resets counters, and marks the network as unfinished.
     * Updates the size field to reflect the size of all reset fields.
     */
    public final void reset() {
        clear();
        // size ends at 356: five 4-byte fields (20) plus 42 ints in each of qualifiers and playOrder
        // (336).
        size = 0;
        type = -1;
        size += 4;
        matchCount = 0;
        size += 4;
        teamCount = 0;
        size += 4;
        cursor = -1;
        size += 4;
        finished = false;
        size += 4;

        // Reset mapping arrays
        for (int j = qualifiers.length - 1; j >= 0; j--) {
            qualifiers[j] = -1;
            size += 4;
        }
        for (int k = playOrder.length - 1; k >= 0; k--) {
            playOrder[k] = -1;
            size += 4;
        }
    }
}
