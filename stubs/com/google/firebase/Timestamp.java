// Stand-in for Firebase's Timestamp (not served here): seconds and nanoseconds since the epoch.
package com.google.firebase;

import java.time.Instant;
import java.util.Date;

public final class Timestamp implements Comparable<Timestamp> {
    private final long seconds;
    private final int nanoseconds;

    /**
     * Nanoseconds and seconds are not range-checked here; the real Timestamp throws
     * IllegalArgumentException when they are out of range.
     */
    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public Timestamp(Date date) {
        this(Math.floorDiv(date.getTime(), 1000L), (int) Math.floorMod(date.getTime(), 1000L) * 1000000);
    }

    public static Timestamp now() {
        Instant now = Instant.now();
        return new Timestamp(now.getEpochSecond(), now.getNano());
    }

    public long getSeconds() { return seconds; }

    public int getNanoseconds() { return nanoseconds; }

    @Override
    public int compareTo(Timestamp other) {
        return seconds != other.seconds ? Long.compare(seconds, other.seconds) : Integer.compare(nanoseconds, other.nanoseconds);
    }

    @Override
    public boolean equals(Object o) { return o instanceof Timestamp && compareTo((Timestamp) o) == 0; }

    @Override
    public int hashCode() { return Long.hashCode(seconds) * 31 + nanoseconds; }

    @Override
    public String toString() { return "Timestamp(seconds=" + seconds + ", nanoseconds=" + nanoseconds + ")"; }
}
