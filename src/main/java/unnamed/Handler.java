package unnamed;
public final class Handler {
  public static final class Player { public byte[] name; public int strength, startFrame, cursorFrame, kind, flags;
    public boolean hasFlag(int m){return (flags&m)==m;} public boolean hasStatus(int m){return (flags&m)==m;} }
  public static final class Team { public Player[] players = new Player[11]; }
  public Team[] teams = new Team[2];
  public Handler(CricketGame g) {}
  public void setTeam(int side, int team) {}
}
