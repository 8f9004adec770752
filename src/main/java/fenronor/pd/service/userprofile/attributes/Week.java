package fenronor.pd.service.userprofile.attributes;

import com.fenronor.jedai.core.internal.CipherMixer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Week implements Serializable {
    Day[] days = new Day[7];
    long weekStart;
    double hours = 0.0d;
    int eventCount = 0;
    int sessionCount = 0;

    public Week(long time) {
        for (int i = 0; i < this.days.length; i++) {
            this.days[i] = new Day();
        }
        this.weekStart = BaseAttributeStatistics.startOfWeek(time);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(this.days);
        out.writeDouble(this.hours);
        out.writeInt(this.eventCount);
        out.writeInt(this.sessionCount);
        out.writeLong(this.weekStart);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        this.days = (Day[]) in.readObject();
        this.hours = in.readDouble();
        this.eventCount = in.readInt();
        this.sessionCount = in.readInt();
        this.weekStart = in.readLong();
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(unscramble("", "", 0, "", '\u0000').intern()).append(this.weekStart).append(unscramble("", "", 555995856, "", '\ue49f').intern()).append(unscramble("", "", -712146584, "", '\ud47f').intern()).append(this.sessionCount).append(unscramble("", "", 555995856, "", '\ue49f').intern()).append(unscramble("", "", 0, "", '\u0000').intern()).append(this.hours).append(unscramble("", "", 555995856, "", '\ue49f').intern()).append(unscramble("", "", 0, "", '\u2400').intern()).append(this.eventCount).append(unscramble("", "", 0, "", (char) 32589).intern());
        flowCounter = (counter + 5) % 128;
        for (Day w : this.days) {
            counter = (flowCounter + 15) % 128;
            sb.append(unscramble("", "", -1364147153, "", '\u02b1').intern()).append(w.hours).append(unscramble("", "", 555995856, "", '\ue49f').intern()).append(unscramble("", "", -1364147153, "", '\u02b1').intern()).append(w.eventCount).append(unscramble("", "", 555995856, "", '\ue49f').intern());
        }
        return sb.append(unscramble("", "", 395024286, "", '\ub669').intern()).toString();
    }

    private static int cipherKey = 1051756154;
    private static int counter = 0;
    private static int flowCounter = 1;

    // Decodes an obfuscated string constant with a rolling key mixed per character.
    private static String unscramble(String offset, String keyT, int noiseHint, String enc, char seed) {
        int counterLocal;
        char[] vt;
        char[] ek = enc.toCharArray();
        counterLocal = counter + 59;
        flowCounter = counterLocal % 128;
        if (counterLocal % 2 != 0) {
            vt = ek;
        } else {
            vt = ek;
        }
        char[] kt = keyT.toCharArray();
        char[] dt = offset.toCharArray();
        char[] keyChars = (char[]) vt.clone();
        char[] stepChars = (char[]) kt.clone();
        keyChars[0] = (char) (keyChars[0] ^ seed);
        stepChars[2] = (char) (stepChars[2] + noiseHint);
        char[] accu = new char[dt.length];
        for (int pos = 0; pos < dt.length; pos++) {
            int step = counter + 37;
            flowCounter = step % 128;
            if (step % 2 == 0) {
            }
            CipherMixer.mixStep(keyChars, stepChars, pos);
            accu[pos] = (char) ((dt[pos] ^ keyChars[(pos + 3) % 4]) ^ cipherKey);
        }
        return new String(accu);
    }
}
