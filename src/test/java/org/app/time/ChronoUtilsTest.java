package org.app.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.Map;

import org.app.time.chrono.DefaultChronology;
import org.junit.Test;

public class ChronoUtilsTest {

    /** A source with a fixed time and the given chronology. */
    private static ChronoSource source(final long millis, final Chronology chronology) {
        return new ChronoSource() {
            @Override
            public long currentMillis() {
                return millis;
            }

            @Override
            public Chronology chronology() {
                return chronology;
            }
        };
    }

    @Test
    public void zoneNamesMapUniversalNamesToUtcAndUsAbbreviationsToRegions() {
        Map<String, Zone> names = ChronoUtils.zoneNames();

        assertEquals(11, names.size());
        assertSame(Zone.UTC, names.get("UT"));
        assertSame(Zone.UTC, names.get("UTC"));
        assertSame(Zone.UTC, names.get("GMT"));
        assertEquals("America/New_York", names.get("EST").getId());
        assertEquals("America/New_York", names.get("EDT").getId());
        assertEquals("America/Chicago", names.get("CDT").getId());
        assertEquals("America/Denver", names.get("MST").getId());
        assertEquals("America/Los_Angeles", names.get("PDT").getId());
        assertSame(names, ChronoUtils.zoneNames());
        assertThrows(UnsupportedOperationException.class, () -> names.put("X", Zone.UTC));
        assertThrows(IllegalArgumentException.class, () -> Zone.zoneOf("Nowhere/Atlantis"));
    }

    @Test
    public void currentMillisIsTheClockAndANullSourceFallsBackToIt() {
        long before = System.currentTimeMillis();
        long now = ChronoUtils.currentMillis();
        long fromNull = ChronoUtils.currentMillisFrom(null);
        long after = System.currentTimeMillis();

        assertTrue(before <= now && now <= fromNull && fromNull <= after);
        assertEquals(1234L, ChronoUtils.currentMillisFrom(source(1234L, null)));
    }

    @Test
    public void missingChronologiesGiveTheDefault() {
        Chronology own = new Chronology() {
        };

        assertSame(DefaultChronology.instance(), ChronoUtils.chronologyOf(null));
        assertSame(DefaultChronology.instance(), ChronoUtils.chronologyOf(source(0, null)));
        assertSame(own, ChronoUtils.chronologyOf(source(0, own)));
        assertSame(DefaultChronology.instance(), ChronoUtils.orDefaultChronology(null));
        assertSame(own, ChronoUtils.orDefaultChronology(own));
    }

    @Test
    public void dateFormatSymbolsFollowTheLocale() {
        assertEquals("January", ChronoUtils.dateFormatSymbols(Locale.US).getMonths()[0]);
        assertEquals("janvier", ChronoUtils.dateFormatSymbols(Locale.FRENCH).getMonths()[0]);
        assertFalse(ChronoUtils.dateFormatSymbols(Locale.GERMAN).getWeekdays()[1].isEmpty());
    }
}
