package unnamed;

/**
 * The two sides of a match: side 0 is the player's team, side 1 the other. setTeam fills a side
 * with the eleven players of a team from the table of entry 19:0, one record a player, teams one
 * after another: name, strength (0..2), batting frame, bowling frame, bowler kind (0/1) and
 * flags (2 bowls, 16 and 64 the sides they bat and bowl from).
 */
public final class MatchSides {
   public static final int PLAYERS = 11;
   public final Team[] teams = new Team[2];
   private final CricketGame owner;

   public MatchSides(CricketGame owner) {
      this.owner = owner;
      this.teams[0] = new Team();
      this.teams[1] = new Team();
   }

   public void setTeam(int side, int team) {
      ReleasableBuffer[][] cells = this.owner.reader.cells;
      for (int i = 0; i < PLAYERS; i++) {
         int record = team * PLAYERS + i;
         Player player = this.teams[side].players[i];
         player.name = cells[0][record].data;
         player.strength = number(cells[1][record]);
         player.startFrame = number(cells[2][record]);
         player.cursorFrame = number(cells[3][record]);
         player.kind = number(cells[4][record]);
         player.flags = number(cells[5][record]);
      }
   }

   private static int number(ReleasableBuffer cell) {
      return Integer.parseInt(new String(cell.data, 0, cell.size).trim());
   }

   public static final class Team {
      public final Player[] players = new Player[PLAYERS];

      Team() {
         for (int i = 0; i < PLAYERS; i++) {
            this.players[i] = new Player();
         }
      }
   }

   public static final class Player {
      public byte[] name;
      public int strength;
      public int startFrame;
      public int cursorFrame;
      public int kind;
      public int flags;

      public boolean hasFlag(int mask) {
         return (this.flags & mask) == mask;
      }
   }
}
