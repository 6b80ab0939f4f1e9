/*
 * Pins the behaviour of ChronoUtils: its shared table of zone names, and reading the clock or an
 * instant's millis. It also covers falling back to the default ISO chronology when none is given,
 * and the locale's date symbols. Fake instants from source() let a test choose the millis and pass
 * a null chronology.
 */
package org.app.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.Map;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadableInstant;
import org.joda.time.base.AbstractInstant;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.ISOChronology;
import org.junit.Test;

public class ChronoUtilsTest {

    /** A source with a fixed time and the given chronology. */
    private static ReadableInstant source(final long millis, final Chronology chronology) {
        // AbstractInstant needs only these two methods; the chronology may be null so that the
        // fallbacks can be exercised.
        return new AbstractInstant() {
            @Override
            public long getMillis() {
                return millis;
            }

            @Override
            public Chronology getChronology() {
                return chronology;
            }
        };
    }

    @Test
    public void zoneNamesMapUniversalNamesToUtcAndUsAbbreviationsToRegions() {
        Map<String, DateTimeZone> names = ChronoUtils.zoneNames();

        // The map has eleven entries in all, though only eight are named below, so adding or
        // dropping a name fails here.
        assertEquals(11, names.size());
        // assertSame: the universal names map to the DateTimeZone.UTC instance itself, while the
        // US names are checked by zone id only.
        assertSame(DateTimeZone.UTC, names.get("UT"));
        assertSame(DateTimeZone.UTC, names.get("UTC"));
        assertSame(DateTimeZone.UTC, names.get("GMT"));
        assertEquals("America/New_York", names.get("EST").getID());
        assertEquals("America/New_York", names.get("EDT").getID());
        assertEquals("America/Chicago", names.get("CDT").getID());
        assertEquals("America/Denver", names.get("MST").getID());
        assertEquals("America/Los_Angeles", names.get("PDT").getID());
        // The same map comes back on every call, and it rejects writes.
        assertSame(names, ChronoUtils.zoneNames());
        assertThrows(UnsupportedOperationException.class, () -> names.put("X", DateTimeZone.UTC));
    }

    @Test
    public void currentMillisIsTheClockAndANullSourceFallsBackToIt() {
        long before = System.currentTimeMillis();
        long now = ChronoUtils.currentMillis();
        long fromNull = ChronoUtils.currentMillisFrom(null);
        long after = System.currentTimeMillis();

        // The ordered chain shows that both calls read the system clock in call order, so a null
        // source means now.
        assertTrue(before <= now && now <= fromNull && fromNull <= after);
        // A given source's millis are used even when its chronology is null.
        assertEquals(1234L, ChronoUtils.currentMillisFrom(source(1234L, null)));
    }

    @Test
    public void missingChronologiesGiveTheDefault() {
        Chronology own = BuddhistChronology.getInstance();

        // ISOChronology.getInstance() is Joda's cached ISO chronology in the default zone, so
        // assertSame holds only when that very instance is returned.
        assertSame(ISOChronology.getInstance(), ChronoUtils.chronologyOf(null));
        assertSame(ISOChronology.getInstance(), ChronoUtils.chronologyOf(source(0, null)));
        assertSame(own, ChronoUtils.chronologyOf(source(0, own)));
        assertSame(ISOChronology.getInstance(), ChronoUtils.orDefaultChronology(null));
        assertSame(own, ChronoUtils.orDefaultChronology(own));
    }

    @Test
    public void dateFormatSymbolsFollowTheLocale() {
        assertEquals("January", ChronoUtils.dateFormatSymbols(Locale.US).getMonths()[0]);
        assertEquals("janvier", ChronoUtils.dateFormatSymbols(Locale.FRENCH).getMonths()[0]);
        // Index 1 of getWeekdays is Calendar.SUNDAY, the first weekday entry.
        assertFalse(ChronoUtils.dateFormatSymbols(Locale.GERMAN).getWeekdays()[1].isEmpty());
    }
}
