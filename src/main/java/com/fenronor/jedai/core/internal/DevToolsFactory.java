/*
 * Dagger factory that supplies the DevTools object. create stores the module and two providers,
 * and each get call pulls a PoiVisitSimulator and a VisitStore from them, passes both to the
 * module's createDevTools and rejects a null result. The private decode helper builds the message
 * for that null check from the shared charTable. The static cursor and offset counters are
 * advanced by create, get and decode.
 */
package com.fenronor.jedai.core.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.fenronor.jedai.common.DevTools;

import javax.inject.Provider;

public final class DevToolsFactory implements Factory {

   /**
    * cursor and offset are shared by every instance and by decode, and each update keeps them in
    * 0..127 by taking a sum modulo 128.
    */
   private static int cursor = 1;
   private static int offset;
   /**
    * Source characters for decode; layout picks the slice that is copied out, so start plus length
    * must stay inside this array.
    */
   private static char[] charTable = {};
   private final AppModule module;
   private final Provider<PoiVisitSimulator> firstProvider;
   private final Provider<VisitStore> secondProvider;


   public static DevToolsFactory create(AppModule module, Provider<PoiVisitSimulator> simulatorProvider, Provider<VisitStore> visitStoreProvider) {
      DevToolsFactory factory = new DevToolsFactory(module, simulatorProvider, visitStoreProvider);
      int step = cursor + 69;
      offset = step % 128;
      int parity = step % 2;
      return factory;
   }

   @Override
   public final Object get() {
      int step = cursor + 41;
      offset = step % 128;
      int parity = step % 2;
      // The simulator is fetched before the store on every call, so each get may pass new
      // instances. checkNotNull throws NullPointerException with the decoded text if
      // createDevTools returns null.
      DevTools tools = Preconditions.checkNotNull(this.module.createDevTools(this.firstProvider.get(), this.secondProvider.get()), decode(true, new int[]{}, "").intern());
      int exitStep = cursor + 53;
      offset = exitStep % 128;
      if(exitStep % 2 == 0) {
         return tools;
      }
      int trap = 26 / 0;
      return tools;
   }

   private DevToolsFactory(AppModule module, Provider<PoiVisitSimulator> simulatorProvider, Provider<VisitStore> visitStoreProvider) {
      this.module = module;
      this.firstProvider = simulatorProvider;
      this.secondProvider = visitStoreProvider;
   }

   /**
    * layout must hold at least four entries: the start index into charTable, the length, a shift
    * subtracted from every output char, and a rotation. The steps run in a fixed order: unmask,
    * rotate, reverse, shift. The mask is read as ISO-8859-1 bytes and needs at least length bytes,
    * and a null mask skips unmasking.
    */
   private static String decode(boolean reverse, int[] layout, String mask) {
      try {
         Object maskData = mask;
         if(mask != null) {
            int step = offset + 5;
            cursor = step % 128;
            int branch;
            if(step % 2 == 0) {
               branch = 43;
            } else {
               branch = 33;
            }

            if(branch != 33) {
               maskData = mask.getBytes("ISO-8859-1");
               ((DevToolsFactory)null).hashCode();
            } else {
               maskData = mask.getBytes("ISO-8859-1");
            }

            int nextStep = cursor + 105;
            offset = nextStep % 128;
            int nextParity = nextStep % 2;
         }

         byte[] maskBytes = (byte[])maskData;
         int start = layout[0];
         int length = layout[1];
         int shift = layout[2];
         int rotation = layout[3];
         char[] table = charTable;
         char[] chars = new char[length];
         System.arraycopy(table, start, chars, 0, length);
         char[] decoded;
         if(maskBytes != null) {
            decoded = new char[length];
            char previous = 0;

            for(int i = 0; i < length; ++i) {
               int loopStep = cursor + 39;
               offset = loopStep % 128;
               int loopParity = loopStep % 2;
               int marker;
               if(maskBytes[i] == 1) {
                  marker = 91;
               } else {
                  marker = 56;
               }

               if(marker != 91) {
                  // Each output char is twice the table char minus the previous output char, plus
                  // one where the mask byte is 1. For example, table char 5 after output 3 gives
                  // 7, or 8 with the bit set. previous starts at 0, so the first char is simply
                  // doubled.
                  decoded[i] = (char)((chars[i] << 1) - previous);
               } else {
                  decoded[i] = (char)((chars[i] << 1) + 1 - previous);
               }

               previous = decoded[i];
            }
         } else {
            decoded = chars;
         }

         // This is a left rotation by rotation places: with length 4 and rotation 1, abcd becomes
         // bcda. rotation must not exceed length.
         if(rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            System.arraycopy(copy, 0, decoded, length - rotation, rotation);
            System.arraycopy(copy, rotation, decoded, 0, length - rotation);
         }

         char[] result;
         if(reverse) {
            int reverseStep = offset + 9;
            cursor = reverseStep % 128;
            int reverseParity = reverseStep % 2;
            result = new char[length];

            for(int i = 0; i < length; ++i) {
               result[i] = decoded[length - i - 1];
            }
         } else {
            result = decoded;
         }

         if(shift > 0) {
            int shiftStep = cursor + 75;
            offset = shiftStep % 128;
            int shiftParity = shiftStep % 2;
            int index = 0;

            while(true) {
               int marker;
               if(index < length) {
                  marker = 77;
               } else {
                  marker = 74;
               }

               if(marker == 74) {
                  break;
               }

               // This reads layout[2], the same value as shift, so every char drops by that
               // amount.
               result[index] = (char)(result[index] - layout[2]);
               ++index;
            }
         }

         return new String(result);
      } catch (Throwable thrown) {
         // Any failure, including the checked encoding exception from getBytes, leaves through
         // rethrow unchanged; the throw here only tells the compiler that the method ends.
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
