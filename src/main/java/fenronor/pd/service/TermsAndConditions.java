/*
 * Shows an alert dialog when the activity is created, with a title, message and two button labels
 * produced by decode. The positive button writes a boolean false into private shared preferences,
 * commits it, clears MobilityService.termsPending and finishes the activity. The negative button
 * only finishes it. The positive listener builds its preference name and key with decodeShifted,
 * which depends on that listener's offset field.
 */
package fenronor.pd.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Dialog that shows the terms to the user. <br/>
 * Clicking agree stores the choice and closes the dialog, clicking disagree only closes it.
 */
public class TermsAndConditions extends Activity {
   /**
    * Side length of the square lookup grid; decode takes a character's row and column as quotient
    * and remainder by this value.
    */
   private static char gridSize = '\b';
   /**
    * Row-major grid of gridSize by gridSize characters that decode indexes.
    */
   private static char[] table = {};
   private final String termsText = decode((byte) 106, "", 2489).intern();

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
  alertDialog.setTitle(decode((byte) 39, "", 17).intern());
  alertDialog.setMessage(decode((byte) 106, "", 2489).intern());
  final TermsAndConditions activity = this;
  alertDialog.setButton(decode((byte) 49, "", 6).intern(), new DialogInterface.OnClickListener() {
	   // Subtracted from every character in decodeShifted, so each output character is source plus
	   // base minus offset; with base 100 that is source plus 71.
	   private int offset = 29;

	   @Override
	   public final void onClick(DialogInterface dialog, int which) {
	       SharedPreferences preferences = activity.getSharedPreferences(decodeShifted(100, 6, 3, "").intern(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(decodeShifted(108, 10, 1, "").intern(), false);
			// commit writes synchronously, so the value is stored before the flag is cleared and
			// the activity finishes.
			editor.commit();
			MobilityService.termsPending = false;

			activity.finish();
	   }

	   // shifts every character and then rotates the result left by the given amount
	   private String decodeShifted(int base, int length, int rotation, String encoded) {
	       char[] source = encoded.toCharArray();
	       char[] result = new char[length];
	       for (int i = 0; i < length; i++) {
	           result[i] = (char) (source[i] + base);
	           result[i] -= offset;
	       }
	       // Left rotation: length 4, rotation 1 turns "abcd" into "bcda".
	       if (rotation > 0) {
	           char[] copy = new char[length];
	           System.arraycopy(result, 0, copy, 0, length);
	           System.arraycopy(copy, 0, result, length - rotation, rotation);
	           System.arraycopy(copy, rotation, result, 0, length - rotation);
	       }
	       return new String(result);
	   }
  });
  alertDialog.setButton2(decode((byte) 35, "", 7).intern(), new DialogInterface.OnClickListener() {
	   @Override
	   public final void onClick(DialogInterface dialog, int which) {
	       activity.finish();
	   }
  });
  alertDialog.show();
 }

 // decodes character pairs through the lookup grid; equal pairs and an odd trailing character are only shifted by the key
 private static String decode(byte key, String encoded, int length) {
	  char[] source = encoded.toCharArray();
	  char[] grid = table;
	  char size = gridSize;
	  char[] result = new char[length];
	  // For an odd length the last character is only shifted by the key; with length 5, index 4 is
	  // handled here and the loop covers indices 0 to 3.
	  if (length % 2 != 0) {
		  length--;
		  result[length] = (char) (source[length] - key);
	  }
	  // With fewer than two characters left there is no pair to process.
	  if (length <= 1) {
		  return new String(result);
	  }
	  for (int i = 0; i < length; i += 2) {
		  char first = source[i];
		  char second = source[i + 1];
		  if (first == second) {
			  result[i] = (char) (first - key);
			  result[i + 1] = (char) (second - key);
			  continue;
		  }
		  int row1 = first / size;
		  int col1 = first % size;
		  int row2 = second / size;
		  int col2 = second % size;
		  // Same column: each character becomes the one a row above, and adding size minus 1 wraps
		  // row 0 to the last row.
		  if (col1 == col2) {
			  int prevRow1 = (row1 + size - 1) % size;
			  int prevRow2 = (row2 + size - 1) % size;
			  result[i] = grid[prevRow1 * size + col1];
			  result[i + 1] = grid[prevRow2 * size + col2];
		  } else if (row1 == row2) {
			  int prevCol1 = (col1 + size - 1) % size;
			  int prevCol2 = (col2 + size - 1) % size;
			  result[i] = grid[prevCol1 + row1 * size];
			  result[i + 1] = grid[prevCol2 + row2 * size];
		  } else {
			  result[i] = grid[row1 * size + col2];
			  result[i + 1] = grid[col1 + row2 * size];
		  }
	  }
	  return new String(result);
	}
}
