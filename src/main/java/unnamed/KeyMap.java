/*
 * Translates Android key codes into the game's own key values by direct array lookup. One table is
 * used for plain presses and another when Alt is held. Digit keys become '0'..'9' and letter keys
 * become 'a'..'z'. The D-pad up, down, left, right and centre give -1, -2, -3, -4 and -5, and keys
 * such as back, menu, call and volume get other negative codes. Enter, delete, space and some
 * punctuation map to ASCII values, and the Alt table gives shifted symbols. Any code without an
 * entry maps to 0.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyMap {
   public static final int[] keyCodes = new int[85];
   public static final int[] altKeyCodes = new int[85];

   static {
      // KEYCODE_0..KEYCODE_9 (7..16) map to '0'..'9'. Star and pound map to '*' and '#'.
      keyCodes[7] = 48;
      keyCodes[8] = 49;
      keyCodes[9] = 50;
      keyCodes[10] = 51;
      keyCodes[11] = 52;
      keyCodes[12] = 53;
      keyCodes[13] = 54;
      keyCodes[14] = 55;
      keyCodes[15] = 56;
      keyCodes[16] = 57;
      keyCodes[18] = 35;
      keyCodes[17] = 42;
      keyCodes[20] = -2;
      keyCodes[19] = -1;
      keyCodes[21] = -3;
      keyCodes[22] = -4;
      keyCodes[23] = -5;

      // Android letter keys map to lowercase 'a'..'z'
      for (int code = 29; code <= 54; code++) {
         keyCodes[code] = 97 + (code - 29);
      }

      keyCodes[4] = -9;
      keyCodes[82] = -8;
      keyCodes[5] = -10;
      keyCodes[6] = -11;
      keyCodes[66] = 10;
      keyCodes[56] = 46;
      keyCodes[55] = 44;
      keyCodes[77] = 64;
      keyCodes[67] = 8;
      keyCodes[62] = 32;
      keyCodes[24] = -36;
      keyCodes[25] = -37;
      altKeyCodes[7] = 41;
      altKeyCodes[8] = 33;
      altKeyCodes[9] = 64;
      altKeyCodes[10] = 35;
      altKeyCodes[11] = 36;
      altKeyCodes[12] = 37;
      altKeyCodes[13] = 94;
      altKeyCodes[14] = 38;
      altKeyCodes[15] = 42;
      altKeyCodes[16] = 40;
      altKeyCodes[29] = 0;
      altKeyCodes[30] = 93;
      altKeyCodes[31] = 0;
      altKeyCodes[32] = 92;
      altKeyCodes[33] = 95;
      altKeyCodes[34] = 123;
      altKeyCodes[35] = 125;
      altKeyCodes[36] = 58;
      altKeyCodes[37] = 45;
      altKeyCodes[38] = 59;
      altKeyCodes[39] = 34;
      altKeyCodes[40] = 39;
      altKeyCodes[41] = 62;
      altKeyCodes[42] = 60;
      altKeyCodes[43] = 43;
      altKeyCodes[44] = 61;
      altKeyCodes[45] = 9;
      altKeyCodes[46] = 0;
      altKeyCodes[47] = 124;
      altKeyCodes[48] = 0;
      altKeyCodes[49] = 0;
      altKeyCodes[50] = 91;
      altKeyCodes[51] = 96;
      altKeyCodes[52] = 0;
      altKeyCodes[53] = 0;
      altKeyCodes[54] = 0;
      altKeyCodes[56] = 47;
      altKeyCodes[55] = 63;
      altKeyCodes[77] = 126;
   }

   /**
    * keyCode must be below 85, or the lookup throws ArrayIndexOutOfBoundsException. For example,
    * KEYCODE_1 gives 49 ('1'), and with Alt held it gives 33 ('!'). Letters whose Alt entry is 0
    * give 0 when Alt is held.
    */
   public static int mapKey(int keyCode, KeyEvent event) {
      return event.isAltPressed() ? altKeyCodes[keyCode] : keyCodes[keyCode];
   }
}
