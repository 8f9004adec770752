/*
 * Keeps activity history as a rolling list of up to 16 weekly buckets, each split into seven days,
 * plus running totals. addWeek appends a new week, and recordEvent adds one event's duration and
 * counts to a given day, its week and the totals. matchesRule checks each criterion of a rule
 * against recent weeks, four-week months or days of the newest week.
 */
package fenronor.pd.service.userprofile.attributes;

import fenronor.pd.internal.StatisticCriterion;
import fenronor.pd.internal.StatisticRule;
import fenronor.pd.service.userprofile.config.poi.PoiPeriod;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

public class BaseAttributeStatistics implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Oldest first, newest always last, which the index arithmetic in matchesFrom relies on.
     */
    LinkedList<Week> weeks = new LinkedList<>();
    /**
     * These totals cover every recorded event and are not reduced when addWeek evicts a week.
     */
    double totalHours = 0.0d;
    int eventCount = 0;
    int sessionCount = 0;

    public BaseAttributeStatistics(long firstDate) {
        this.weeks.add(new Week(firstDate));
        this.weekStart = startOfWeek(firstDate);
    }

    /**
     * readObject must read these fields back in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(this.weeks);
        out.writeDouble(this.totalHours);
        out.writeInt(this.eventCount);
        out.writeInt(this.sessionCount);
        out.writeLong(this.weekStart);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        this.weeks = (LinkedList) in.readObject();
        this.totalHours = in.readDouble();
        this.eventCount = in.readInt();
        this.sessionCount = in.readInt();
        this.weekStart = in.readLong();
    }

    // Decodes an obfuscated string constant; its first char is the key.
    private static String unscramble(String encoded) {
        int flip = (seed + 89) % 2;
        char[] ea = encoded.toCharArray();
        char key = ea[0];
        char[] chars = new char[ea.length - 1];
        for (int i = 1; i < ea.length; i++) {
            chars[i - 1] = (char) ((ea[i] ^ (i * key)) ^ stringKey);
        }
        return new String(chars);
    }

    private long weekStart;
    private static long stringKey = -5705777092206102421L;
    private static int seed = 1;

    /**
     * A rule holds only if every criterion holds, so an empty criteria list yields true. With
     * repeatCount n the criterion must match at each offset 0 to n-1, and repeatCount 0 means one
     * check at offset 0.
     */
    public final boolean matchesRule(StatisticRule rule) {
        boolean applies;
        for (StatisticCriterion crit : rule.criteria) {
            if (crit.repeatCount != 0) {
                applies = true;
                for (int si = 0; si < crit.repeatCount; si++) {
                    if (!matchesFrom(crit, si)) {
                        applies = false;
                    }
                }
            } else {
                applies = true;
                if (!matchesFrom(crit, 0)) {
                    applies = false;
                }
            }
            if (!applies) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any single week or day in the window meets the threshold; with too
     * few stored weeks it returns false.
     */
    private boolean matchesFrom(StatisticCriterion c, int fi) {
        if (c.period.equals(PoiPeriod.WEEK)) {
            if (c.periodCount + fi <= this.weeks.size()) {
                for (int weekIndex = 0; weekIndex < c.periodCount; weekIndex++) {
                    // With 5 weeks, periodCount 2 and fi 1, this reads indices 3 and 2, skipping
                    // the newest week.
                    if (matchesWeek(c, this.weeks.get((this.weeks.size() - weekIndex) - (fi + 1)))) {
                        return true;
                    }
                }
            }
        } else if (c.period.equals(PoiPeriod.MONTH)) {
            // A month counts as four weeks, so periodCount 1 with fi 0 on 16 weeks checks indices
            // 15 down to 12.
            if ((c.periodCount << 2) + fi <= this.weeks.size()) {
                for (int weekOffset = fi + 1; weekOffset <= (c.periodCount << 2) + fi; weekOffset++) {
                    if (matchesWeek(c, this.weeks.get(this.weeks.size() - weekOffset))) {
                        return true;
                    }
                }
            }
        } else if (c.period.equals(PoiPeriod.DAY) && c.periodCount + fi <= 7) {
            // Only the newest week is used, starting at its first day with nonzero hours; if all
            // seven are zero nothing matches.
            Week currentWeek = this.weeks.getLast();
            int firstDay = 0;
            while (firstDay < 7 && currentWeek.days[firstDay].hours == 0.0d) {
                firstDay++;
            }
            if (firstDay < 7) {
                // Stops at the week's last day, so late windows check fewer than periodCount days.
                for (int fj = 0; fj < c.periodCount && firstDay + fj < 7; fj++) {
                    if (matchesDay(c, this.weeks.getLast().days[firstDay + fj])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * VISITS compares event counts and HOURS compares hours with the threshold; any other measure
     * never matches.
     */
    private static boolean matchesWeek(StatisticCriterion c, Week w) {
        boolean matches;
        if (c.measure.equals(PoiPeriod.VISITS)) {
            matches = w.eventCount >= c.threshold;
        } else if (c.measure.equals(PoiPeriod.HOURS)) {
            matches = w.hours >= ((double) c.threshold);
        } else {
            matches = false;
        }
        return matches;
    }

    private static boolean matchesDay(StatisticCriterion c, Day w) {
        boolean matches;
        if (c.measure.equals(PoiPeriod.VISITS)) {
            matches = w.eventCount >= c.threshold;
        } else if (c.measure.equals(PoiPeriod.HOURS)) {
            matches = w.hours >= ((double) c.threshold);
        } else {
            matches = false;
        }
        return matches;
    }

    /**
     * The session checks must run before hours are added: a day still at zero hours counts as a
     * new session, so a zero-length event leaves the next event that day counting another.
     */
    final void recordEvent(long length, Week currentWeek, int dow) {
        this.sessionCount += currentWeek.days[dow].hours == 0.0d ? 1 : 0;
        currentWeek.sessionCount += currentWeek.days[dow].hours == 0.0d ? 1 : 0;
        this.totalHours += millisToHours(length);
        Day day = currentWeek.days[dow];
        day.hours += millisToHours(length);
        currentWeek.hours += millisToHours(length);
        this.eventCount++;
        currentWeek.days[dow].eventCount++;
        currentWeek.eventCount++;
    }

    final void addWeek(long time) {
        // Keeps at most 16 weeks, enough for a four-month window.
        if (this.weeks.size() == 16) {
            this.weeks.removeFirst();
        }
        this.weeks.add(new Week(time));
    }

    /**
     * 5,400,000 ms gives 1.5 hours.
     */
    public static double millisToHours(long duration) {
        return duration / 3600000.0d;
    }

    /**
     * Fields 7, 11, 12, 13 and 14 are DAY_OF_WEEK, HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so
     * this gives midnight on the default locale's first day of that week.
     */
    public static long startOfWeek(long day) {
        Date d = new Date();
        d.setTime(day);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(7, c.getFirstDayOfWeek());
        c.set(11, 0);
        c.set(12, 0);
        c.set(13, 0);
        c.set(14, 0);
        return c.getTimeInMillis();
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(unscramble("").intern()).append(this.weeks.size()).append(unscramble("").intern()).append(unscramble("").intern()).append(this.sessionCount).append(unscramble("").intern()).append(unscramble("").intern()).append(this.totalHours).append(unscramble("").intern()).append(unscramble("").intern()).append(this.eventCount).append(unscramble("").intern());
        // Week texts follow the totals, oldest first.
        Iterator<Week> iterator = this.weeks.iterator();
        while (iterator.hasNext()) {
            Week w = iterator.next();
            sb.append(w.toString()).append(unscramble("").intern());
        }
        return sb.append(unscramble("").intern()).toString();
    }
}
