// Writes the game's resource packs (placeholder data) into src/main/res/raw: exactly the raw
// files R.java names. Formats: ../shared/notes/resources.md; chunk framing and ids: unnamed.ChunkedResource.
// Regenerate from the project root with:
//   javac -d target/gen src/main/java/unnamed/ChunkedResource.java src/main/java/unnamed/MediaTypeIndex.java src/main/java/unnamed/IntHashMap.java src/main/java/unnamed/HashEntry.java tools/PackGenerator.java && java -Djava.awt.headless=true -cp target/gen PackGenerator src/main/res/raw

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

import unnamed.ChunkedResource;
import unnamed.MediaTypeIndex;

public class PackGenerator {
   static final String SANS = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
   static final String BOLD = "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf";
   // MediaTypeIndex type codes: they pick the extension of a media-table entry's file
   static final int RP = -1, PNG = -3, WAV = 1;
   // UI colours (text drawn by the game is white)
   static final int NAVY = 0x12305A, TITLE = 0x1F4F8F, STRIP = 0x2A5D9F, ROW = 0x34495E, FOCUS = 0xB85C1A,
         PRESSED = 0xF0C040, GREEN = 0x2E8B3E, RED = 0xB03030, GREY = 0x707070, FIELD = 0x2E7D32;
   static File dir;
   static Font sans, bold;

   /** One pack entry: its type byte and its bytes. */
   static final class Entry {
      final int type;
      final byte[] data;

      Entry(int type, byte[] data) {
         this.type = type;
         this.data = data;
      }
   }

   public static void main(String[] args) throws Exception {
      dir = new File(args[0]);
      dir.mkdirs();
      for (File f : dir.listFiles()) {
         if (f.getName().startsWith("rp")) {
            f.delete();
         }
      }
      sans = Font.createFont(Font.TRUETYPE_FONT, new File(SANS));
      bold = Font.createFont(Font.TRUETYPE_FONT, new File(BOLD));

      // 1, 2: the toss sounds GameScreen.audio plays (MatchScreen.initMatch); 14: sound events 0-4
      media(1, sound());
      media(2, sound());
      media(14, sound(), sound(), sound(), sound(), sound(), sound());
      plain(3, new Entry(RP, grid()));
      // 4, 10, 15, 16: no present code reads them
      media(4, small(), small(), small());
      media(10, small(), small(), small(), small());
      media(15, small(), small());
      media(16, small(), small());
      pack6();
      // 7: backdrop (footerIcon), wide header, backgroundImage (not drawn), narrow header
      media(7, image(480, 320, 0x1E4D2B, 0, null), image(480, 48, NAVY, 0, "CRICKET"), image(16, 16, GREY, 0, null),
            image(400, 40, NAVY, 0, "CRICKET"));
      // 9: splashes, centred for 3 s: logo, then state 1 and state 0 for wide and narrow screens
      media(9, image(480, 320, 0x202020, 0, "LOGO"), image(480, 320, 0x203050, 0, "SPLASH 2"),
            image(480, 320, 0x302050, 0, "SPLASH 1"), image(400, 240, 0x203050, 0, "SPLASH 2"),
            image(400, 240, 0x302050, 0, "SPLASH 1"));
      // 11: the scrolling strip (camera) animation over the field picture
      media(11, new Entry(RP, anim(700, 320, 10, new int[] {1}, null)), image(700, 320, FIELD, 0, null));
      plain(13, strings(aboutStrings()), strings(helpStrings()));
      plain(19, new Entry(RP, teams()), font(bold, 18), font(sans, 14), font(bold, 15), font(sans, 16),
            strings(stringsA()));
      pack20();
      pack21();
      // 25: 0 not read, 1 the title screen (a tap anywhere continues)
      media(25, small(), image(480, 320, 0x1E4D2B, 0, "TAP TO START"));
      // 35-62: team sheets; team t bats from pack 62 - 2t and bowls from pack 61 - 2t (Game.loadTheme).
      // Each sheet is the one cell of its pack-6 animation; the game draws the batsman mirrored.
      for (int t = 0; t < 14; t++) {
         int c = team(t);
         media(62 - 2 * t, image(40, 80, c, 12, "BAT", true), image(40, 80, c, 12, "NS"), image(20, 40, c, 8, "R"));
         media(61 - 2 * t, image(40, 160, c, 12, "BWL"), image(20, 40, c, 8, "F"), image(40, 60, c, 12, "WK"));
      }
   }

   // ---------------------------------------------------------------- pack contents

   /** Animations (Game.assignSpriteIds) and the images of those that setImageFrame binds. */
   static void pack6() throws IOException {
      Entry none = new Entry(RP, anim(16, 16, 10, new int[] {1}, null));
      int[] body = new int[12], walk = new int[12];
      for (int i = 0; i < 12; i++) {
         body[i] = i < 10 ? 12 : 11;
      }
      walk[10] = 20;
      walk[11] = -20;
      sizeTable(6, 8,
            new Entry(RP, anim(40, 80, 10, body, walk)),                          // 0 batsman; walks 10, 11
            new Entry(RP, anim(40, 160, 18, new int[] {18, 15}, null)),           // 1 bowler run-ups
            image(30, 12, 0xF4F4F4, 0, null),                                     // 2 crease marks (Game.backgroundImage)
            new Entry(RP, anim(20, 40, 10, repeat(40, 8), null)),                  // 3 fielders
            image(120, 120, 0x1B5E20, 16, null),                                  // 4 fielders' map (Game.overlayImage)
            new Entry(RP, anim(40, 60, 8, repeat(4, 8), new int[] {0, 0, 30, 60})), // 5 keeper; dives 2, 3
            new Entry(RP, anim(20, 20, 15, new int[] {20, 4}, null)),             // 6 bowling marker
            new Entry(RP, anim(40, 80, 10, repeat(2, 4), null)),                   // 7 non-striker
            new Entry(RP, anim(20, 40, 10, repeat(4, 8), null)),                   // 8 runners
            new Entry(RP, anim(16, 16, 10, repeat(2, 4), null)),                   // 9 angle bar
            new Entry(RP, anim(120, 16, 4, new int[] {1, 1, 16}, null)),          // 10 power meter (GameScreen.arc1)
            new Entry(RP, anim(32, 64, 10, repeat(5, 6), null)),                   // 11 stumps: near, far, 3 breaks
            new Entry(RP, anim(40, 80, 10, repeat(6, 8), null)),                   // 12 umpire signals
            image(8, 8, 0xFFFFFF, 8, null),                                       // 13 ball (Game.shipSprite)
            none,
            image(20, 20, 0xF0E040, 20, "X"),                                     // 15 marker
            image(16, 16, 0xE0E0E0, 0, null),                                     // 16 angle bar
            image(120, 16, 0xE07020, 0, "POWER"),                                 // 17 power meter
            image(32, 64, 0xE8D8A0, 4, null),                                     // 18 stumps
            image(40, 80, 0xF4F4F4, 12, "UMP"));                                  // 19 umpire
   }

   /** Menu art; only 7-10 are loaded (GameMenu), 0 and 1 hold the two 14-flag strips. */
   static void pack20() throws IOException {
      Entry[] e = new Entry[19];
      for (int i = 0; i < e.length; i++) {
         e[i] = small();
      }
      e[0] = new Entry(PNG, png(flags(20, 14)));
      e[1] = new Entry(PNG, png(flags(60, 40)));
      e[7] = image(300, 28, ROW, 0, null);
      e[8] = image(300, 28, TITLE, 0, null);
      e[9] = new Entry(PNG, png(statLabels(80, 28)));
      e[10] = image(300, 140, ROW, 0, null);
      media(20, e);
   }

   /** UI icons and buttons (CricketGame.init, MenuPanel.loadIcons, GameMenu). */
   static void pack21() throws IOException {
      Entry plain = image(32, 32, GREY, 6, null);
      BufferedImage arrows = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = graphics(arrows);
      g.setColor(new Color(RED));
      g.fillOval(2, 2, 16, 16);
      g.setColor(new Color(GREEN));
      g.fillOval(22, 2, 16, 16);
      g.dispose();
      BufferedImage frame = new BufferedImage(68, 48, BufferedImage.TYPE_INT_ARGB);
      g = graphics(frame);
      g.setColor(Color.WHITE);
      g.setStroke(new BasicStroke(3));
      g.drawRect(1, 1, 65, 45);
      g.dispose();
      media(21,
            image(56, 56, 0x1F7A7A, 12, "INFO"),      // 0 exitButton: its tap opens About
            image(56, 56, 0x5FC8C8, 12, "INFO"),      // 1 pressed
            image(44, 36, GREY, 8, "BACK"),           // 2 backKeyIcon: right soft key, back
            plain,                                    // 3 promptIcon (height only)
            image(64, 48, TITLE, 10, null),           // 4 barIcon: soft-key bar and tap target
            plain, plain,                             // 5 noArrowPressed, 6 noArrow
            image(56, 56, RED, 12, "QUIT"),           // 7 aboutButton: its tap opens the quit prompt
            image(56, 56, 0xF07070, 12, "QUIT"),      // 8 pressed
            image(300, 32, TITLE, 0, null),           // 9 menu title bar
            image(300, 26, STRIP, 0, null),           // 10 title strip; panel width
            image(56, 56, PRESSED, 12, "SOUND"),      // 11 sound button pressed
            image(240, 30, FOCUS, 6, null),           // 12 focused main-menu row; touch frame
            image(240, 30, ROW, 6, null),             // 13 main-menu row
            image(300, 28, FOCUS, 6, null),           // 14 selected row
            image(300, 28, ROW, 6, null),             // 15 row
            image(60, 40, GREY, 0, "?"),              // 16 unknown opponent flag (World Cup)
            new Entry(PNG, png(arrows)),              // 17 level lock: left half locked, right half open
            image(44, 36, 0x2060C0, 8, "OK"),         // 18 selectKeyIcon: left soft key, select
            image(44, 36, RED, 8, "NO"),              // 19 noKeyIcon: right soft key, no
            image(64, 48, PRESSED, 10, null),         // 20 pressedKeyIcon: soft-key bar pressed
            image(56, 56, GREY, 12, "SND OFF"),       // 21 sound off
            image(56, 56, GREEN, 12, "SND ON"),       // 22 sound on
            plain,                                    // 23 iconF
            image(26, 44, 0x2060C0, 6, "<"),          // 24 team arrow (drawn mirrored on the right)
            image(26, 44, GREY, 6, "<"),              // 25 team arrow disabled
            image(26, 44, PRESSED, 6, "<"),           // 26 team arrow pressed
            image(40, 40, FOCUS, 40, "VS"),           // 27 between the two teams
            image(24, 24, GREY, 6, null),             // 28 yesArrow (width only)
            plain, plain,                             // 29 yesArrowPressed, 30 not read
            new Entry(PNG, png(frame)),               // 31 frame around a flag
            image(44, 36, GREEN, 8, "YES"));          // 32 yesKeyIcon: left soft key, yes
   }

   /** Challenge table: target, runs, wickets, overs and balls bowled; 20 rows (MatchScreen.showSummary). */
   static byte[] grid() {
      StringBuilder s = new StringBuilder();
      for (int i = 0; i < 20; i++) {
         int target = 150 + 3 * i;
         s.append(target).append(',').append(target - 20 - i).append(',').append(2 + i / 3).append(',')
               .append(14 + i / 5).append(',').append(i % 6).append(",\n");
      }
      return ascii(s.append('$').toString());
   }

   /**
    * Entry 19:0, the TSV that TsvReader parses: one record per player, team t's player p at record
    * 11t + p. Cells: name, strength 0..2, batting stance frame 0..2, bowling frame 0..2, kind
    * (bowler type 0/1), flags (2 can bowl, 16 left-handed / other side, 64 other arm). Cells end
    * with a tab, records with CR LF.
    */
   static byte[] teams() {
      StringBuilder s = new StringBuilder();
      for (int t = 0; t < 14; t++) {
         for (int p = 0; p < 11; p++) {
            int flags = (p >= 5 ? 2 | 16 : 0) | (p == 8 ? 64 : 0);
            s.append("T").append(t + 1).append(" Player ").append(p + 1).append('\t').append((t + p) % 3).append('\t')
                  .append(p % 3).append('\t').append((p + 1) % 3).append('\t').append(p >= 6 ? p % 2 : 0).append('\t')
                  .append(flags).append("\r\n");
         }
      }
      return ascii(s.toString());
   }

   /** Main string table 19:5 (CricketGame.stringsA); an index no code reads holds "Text N". */
   static String[] stringsA() {
      String[] a = new String[240];
      for (int i = 0; i < a.length; i++) {
         a[i] = "Text " + i;
      }
      String[] roles = {
            "1 Select", "2 Next", "3 Yes", "4 No", "6 Back", "7 Cancel",
            "14 Quick Match", "15 Options", "16 Help", "19 Sound On", "20 Sound Off", "21 Setting On", "22 Setting Off",
            "31 World Cup", "39 New Game", "40 Continue", "41 Overs", "44 Assist", "47 Batting Assist", "48 On", "49 Off",
            "50 Challenges", "51 Vibration On", "52 Vibration Off", "54 Main Menu", "55 Saved Quick Match",
            "56 Game Options", "57 How to Play", "58 About", "59 Quit", "60 Select Team", "75 Saved World Cup",
            "76 World Cup Groups", "88 Tournament Info", "95 Enable sound?", "96 Quit the game?",
            "102 Message line 1", "103 Message line 2",
            "108 Not out", "109 Bowled", "110 Caught", "111 Run out", "112 Stumped", "113 LBW", "114 NO BALL",
            "115 WIDE", "116 FOUR!", "117 SIX!", "118 End of over", "119 Innings over", "120 Target reached",
            "121 Maiden over", "122 Hat-trick!", "123 Free hit",
            "144 Fallback shot", "145 Wrong direction", "146 Too early", "147 Too late", "148 Good timing",
            "184 Group A", "185 Group B", "197 Shot Chart", "227 Toss", "228 Heads", "230 Tails",
            "233 Get More Games", "234 More Acme Games", "235 More Games", "236 Visit the web site for more games?",
            "237 Start a new game? The saved game will be lost."};
      for (String r : roles) {
         int space = r.indexOf(' ');
         a[Integer.parseInt(r.substring(0, space))] = r.substring(space + 1);
      }
      for (int t = 0; t < 14; t++) {
         a[152 + t] = "Team " + (t + 1);
      }
      return a;
   }

   /** 13:0: the About text is MIDlet-Name + [1] + MIDlet-Version + [2]. */
   static String[] aboutStrings() {
      return new String[] {"Text 0", " version ", "~About: placeholder text for the cricket game."};
   }

   /** 13:1: [1] help text, [3] World Cup intro; '~' breaks a line. */
   static String[] helpStrings() {
      return new String[] {"Text 0",
            "Help: tap a row to choose it.~The bottom left button accepts, the bottom right button goes back.~"
                  + "In a match, tap to bat or to set the bowling mark.",
            "Text 2",
            "World Cup: 14 teams play in two groups.~The best teams go on to the knockout rounds."};
   }

   // ---------------------------------------------------------------- pack formats

   /** Plain pack rpN.rp: header, data length, data (ResourceReader.parseHeader). */
   static void plain(int pack, Entry... entries) throws IOException {
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      for (Entry e : entries) {
         data.write(e.data);
      }
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(b);
      out.write(header(entries));
      out.writeInt(data.size());
      data.writeTo(out);
      write("rp" + pack + ".rp", b.toByteArray());
   }

   /** Chunked pack whose entries lie end to end in parts 1..parts (.rp), cut evenly. */
   static void sizeTable(int pack, int parts, Entry... entries) throws IOException {
      ByteArrayOutputStream all = new ByteArrayOutputStream();
      for (Entry e : entries) {
         all.write(e.data);
      }
      byte[] data = all.toByteArray();
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      DataOutputStream table = new DataOutputStream(b);
      table.writeInt(data.length);
      table.writeInt(parts);
      for (int i = 0; i < parts; i++) {
         int from = (int) ((long) data.length * i / parts), to = (int) ((long) data.length * (i + 1) / parts);
         table.writeInt(to - from);
         byte[] part = new byte[to - from];
         System.arraycopy(data, from, part, 0, part.length);
         write("rp" + pack + "part" + (i + 1) + ".rp", part);
      }
      part0(pack, chunk(ChunkedResource.HEADER, header(entries)), chunk(ChunkedResource.SIZE_TABLE, b.toByteArray()));
   }

   /** Chunked pack with a media table: entry i is the whole file part(i+1), extension from its type. */
   static void media(int pack, Entry... entries) throws IOException {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      DataOutputStream table = new DataOutputStream(b);
      table.writeInt(0);
      table.writeInt(entries.length);
      for (int i = 0; i < entries.length; i++) {
         table.writeByte(entries[i].type);
         table.writeByte(0);
         table.writeChar(i + 1);
         table.writeInt(0);   // offset 0: an image is loaded from the file by its path
         table.writeInt(0);
      }
      byte[] chunk = chunk(ChunkedResource.MEDIA_TABLE, b.toByteArray());
      // The game's own reader names the files.
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(chunk, 4, chunk.length - 4));
      MediaTypeIndex index = new MediaTypeIndex(in);
      for (int i = 0; i < entries.length; i++) {
         write("rp" + pack + "part" + index.getEntryId(i) + "." + index.getExtension(i), entries[i].data);
      }
      part0(pack, chunk(ChunkedResource.HEADER, header(entries)), chunk);
   }

   /** Entry count, 32-bit sizes and type bytes (flags bit 0 set). */
   static byte[] header(Entry[] entries) throws IOException {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(b);
      out.writeByte(1);
      out.writeChar(entries.length);
      for (Entry e : entries) {
         out.writeInt(e.data.length);
      }
      for (Entry e : entries) {
         out.writeByte(e.type);
      }
      return b.toByteArray();
   }

   /** One chunk as ChunkedResource reads it: int id, int length, payload. */
   static byte[] chunk(int id, byte[] payload) throws IOException {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(b);
      out.writeInt(id);
      out.writeInt(payload.length);
      out.write(payload);
      return b.toByteArray();
   }

   /** rpNpart0.rp: marker, version 4, chunk count, chunks; read back through ChunkedResource. */
   static void part0(int pack, byte[]... chunks) throws IOException {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(b);
      out.writeInt(ChunkedResource.FILE_MARKER);
      out.writeChar(4);
      out.writeChar(chunks.length);
      for (byte[] c : chunks) {
         out.write(c);
      }
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(b.toByteArray(), 8, b.size() - 8));
      for (int i = 0; i < chunks.length; i++) {
         ChunkedResource.readFrom(in);
      }
      if (in.available() != 0) {
         throw new IOException("chunk framing differs from ChunkedResource");
      }
      write("rp" + pack + "part0.rp", b.toByteArray());
   }

   static void write(String name, byte[] data) throws IOException {
      File f = new File(dir, name);
      if (f.exists()) {
         throw new IOException("written twice: " + name);
      }
      FileOutputStream out = new FileOutputStream(f);
      out.write(data);
      out.close();
   }

   // ---------------------------------------------------------------- entry formats

   /**
    * AnimationPlayer.load format, little-endian: one layer with one cell (0,0,w,h), the whole
    * sheet; sequence s has frames[s] frames of w x h and duration x 10 ms, each drawing that cell
    * at (0,0) on layer 0. travel[s] moves the anchor x from travel[s] to 0 over the sequence
    * (a walk or dive), else it stays 0.
    */
   static byte[] anim(int w, int h, int duration, int[] frames, int[] travel) {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      b.write(1);
      le(b, 8, 0, 0, w, h);
      le(b, frames.length);
      for (int s = 0; s < frames.length; s++) {
         int n = frames[s], move = travel == null ? 0 : travel[s];
         le(b, n, w, h);
         for (int f = 0; f < n; f++) {
            le(b, 1, w, h, duration, n > 1 ? move - move * f / (n - 1) : 0, 0);
            le(b, 0, 0, 0);
            b.write(0);
            b.write(0);
         }
      }
      return b.toByteArray();
   }

   static void le(ByteArrayOutputStream b, int... shorts) {
      for (int v : shorts) {
         b.write(v);
         b.write(v >> 8);
      }
   }

   static int[] repeat(int count, int value) {
      int[] a = new int[count];
      java.util.Arrays.fill(a, value);
      return a;
   }

   /** JFNT (BitmapFont.parse): glyphs 32-126 rasterised white on transparent, height px per line. */
   static Entry font(Font base, int height) throws IOException {
      Graphics2D probe = graphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
      Font f;
      FontMetrics m;
      float size = height;
      do {
         f = base.deriveFont(size);
         m = probe.getFontMetrics(f);
         size -= 0.5F;
      } while (m.getAscent() + m.getDescent() > height);
      probe.dispose();
      int[] x = new int[96];
      for (int c = 32; c < 127; c++) {
         x[c - 31] = x[c - 32] + m.charWidth(c) + 1;
      }
      BufferedImage img = new BufferedImage(x[95], height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = graphics(img);
      g.setFont(f);
      g.setColor(Color.WHITE);
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      b.write(ascii("JFNT"), 0, 4);
      le(b, height, 95);
      for (int c = 32; c < 127; c++) {
         g.drawString(String.valueOf((char) c), x[c - 32], m.getAscent() + (height - m.getAscent() - m.getDescent()) / 2);
         b.write(c);
         le(b, x[c - 32], 0, x[c - 31] - x[c - 32]);
      }
      g.dispose();
      b.write(png(img));
      return new Entry(RP, b.toByteArray());
   }

   /** String table (CricketGame.loadStrings): one line per index, LF, then '#'. */
   static Entry strings(String[] lines) {
      StringBuilder s = new StringBuilder();
      for (String l : lines) {
         if (l.isEmpty() || l.indexOf('#') >= 0 || l.indexOf('\n') >= 0 || l.indexOf('\r') >= 0) {
            throw new IllegalArgumentException(l);
         }
         s.append(l).append('\n');
      }
      return new Entry(RP, ascii(s.append('#').toString()));
   }

   /** The shortest silence: an 8-bit mono 8 kHz PCM WAV of 80 samples. */
   static Entry sound() {
      int n = 80;
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      b.write(ascii("RIFF"), 0, 4);
      le32(b, 36 + n);
      b.write(ascii("WAVEfmt "), 0, 8);
      le32(b, 16);
      le(b, 1, 1);
      le32(b, 8000);
      le32(b, 8000);
      le(b, 1, 8);
      b.write(ascii("data"), 0, 4);
      le32(b, n);
      for (int i = 0; i < n; i++) {
         b.write(128);
      }
      return new Entry(WAV, b.toByteArray());
   }

   static void le32(ByteArrayOutputStream b, int v) {
      le(b, v, v >> 16);
   }

   // ---------------------------------------------------------------- art

   /** One solid shape w x h (corner arc round; 0 = rectangle) with an optional word in its middle. */
   static Entry image(int w, int h, int rgb, int round, String word) throws IOException {
      return image(w, h, rgb, round, word, false);
   }

   /** mirrored: drawn flipped left to right, for a sprite the game draws mirrored, so its word reads right. */
   static Entry image(int w, int h, int rgb, int round, String word, boolean mirrored) throws IOException {
      BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = graphics(img);
      if (mirrored) {
         g.translate(w, 0);
         g.scale(-1, 1);
      }
      g.setColor(new Color(rgb));
      if (round == 0) {
         g.fillRect(0, 0, w, h);
      } else {
         g.fillRoundRect(0, 0, w, h, round, round);
      }
      if (word != null) {
         label(g, word, rgb, 0, 0, w, h);
      }
      g.dispose();
      return new Entry(PNG, png(img));
   }

   /** The plainest image entry, for entries no code reads. */
   static Entry small() throws IOException {
      return image(16, 16, GREY, 0, null);
   }

   /** 14 equal flags side by side, team t in cell t (CricketGame.flagStrip / largeFlagStrip). */
   static BufferedImage flags(int w, int h) {
      BufferedImage img = new BufferedImage(14 * w, h, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = graphics(img);
      for (int t = 0; t < 14; t++) {
         g.setColor(new Color(team(t)));
         g.fillRect(t * w, 0, w, h);
         label(g, String.valueOf(t + 1), team(t), t * w, 0, w, h);
      }
      g.dispose();
      return img;
   }

   /** The label column beside the five team stat bars, one row each (GameMenu.drawTeamSelect). */
   static BufferedImage statLabels(int w, int row) {
      BufferedImage img = new BufferedImage(w, 5 * row, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = graphics(img);
      g.setColor(new Color(NAVY));
      g.fillRoundRect(0, 0, w, 5 * row, 8, 8);
      for (int i = 0; i < 5; i++) {
         label(g, "STAT " + (i + 1), NAVY, 0, i * row, w, row);
      }
      g.dispose();
      return img;
   }

   /** A team's colour: 14 hues around the wheel. */
   static int team(int t) {
      return Color.HSBtoRGB(t / 14F, 0.75F, 0.85F) & 0xFFFFFF;
   }

   /** Draws word centred in the box, black on light colours and white on dark ones. */
   static void label(Graphics2D g, String word, int rgb, int x, int y, int w, int h) {
      int light = ((rgb >> 16 & 255) * 299 + (rgb >> 8 & 255) * 587 + (rgb & 255) * 114) / 1000;
      g.setColor(light > 150 ? Color.BLACK : Color.WHITE);
      float size = Math.min(h * 0.6F, 32);
      FontMetrics m;
      do {
         g.setFont(bold.deriveFont(size));
         m = g.getFontMetrics();
         size -= 0.5F;
      } while (m.stringWidth(word) > w - 4 && size > 6);
      g.drawString(word, x + (w - m.stringWidth(word)) / 2, y + (h - m.getAscent() - m.getDescent()) / 2 + m.getAscent());
   }

   static Graphics2D graphics(BufferedImage img) {
      Graphics2D g = img.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      return g;
   }

   static byte[] png(BufferedImage img) throws IOException {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      ImageIO.write(img, "png", b);
      return b.toByteArray();
   }

   static byte[] ascii(String s) {
      return s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
   }
}
