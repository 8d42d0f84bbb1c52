/*
 * Checks rules below the screens. The app's database copy must survive an open with the same
 * version and be replaced when its stored version is older. It also checks the lookup of paragraph
 * titles and paragraph numbers from offence numbers, and the JHTools text helpers.
 */
package de.lanretia.betexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules that the tree and the stored settings rest on. */
@RunWith(RobolectricTestRunner.class)
public class RegelnTest {

    @Test
    public void kopieBleibtBeiGleicherVersionUndWirdBeiAeltererErsetzt() {
        // The application's database is closed first so that a new DB can open the same copy.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.betDB.setKonfigValue("TabNummer", "2");
        app.betDB.closeDataBase();

        // A reopen with the same stored version keeps the copy, so TabNummer still reads 2.
        DB db = new DB();
        assertTrue(db.openDataBase(app));
        assertEquals("2", db.getKonfigValue("TabNummer"));
        // Storing an older version makes the next open replace the copy. The version then reads
        // 17, TabNummer is empty, and the offence data is present.
        db.setKonfigValue("Datenbankversion", "16");
        db.closeDataBase();

        db = new DB();
        assertTrue(db.openDataBase(app));
        assertEquals("17", db.getKonfigValue("Datenbankversion"));
        assertEquals("", db.getKonfigValue("TabNummer"));
        assertEquals("103104", db.getBetSatzForTbnr("103104").getTbnr());
        // The application's own DB was closed above; handing it the open one leaves it usable.
        app.betDB = db;
    }

    @Test
    public void paragraphenTitelUndZusammengefassteParagraphen() {
        // The paragraph comes back through p, and each call replaces its content: 09 and then 9a,
        // not 099a.
        StringBuilder p = new StringBuilder();
        assertEquals("Abbiegen, Wenden, Rückwärtsfahren", Gesetze.holeSTVOTitel("109150", p));
        assertEquals("09", p.toString());
        assertEquals("Kreisverkehr", Gesetze.holeSTVOTitel("109151", p));
        assertEquals("9a", p.toString());
        assertEquals("Abschleppen von Fahrzeugen", Gesetze.holeSTVOTitel("115120", p));
        assertEquals("Liegenbleiben von Fahrzeugen", Gesetze.holeSTVOTitel("115121", p));
        assertEquals("Bremsen und Unterlegkeile", Gesetze.holeSTVZOTitel("365100", p));
        // Some offences carry two paragraphs joined as in 41, § 65; TreeItemGroup adds the leading
        // "§ ".
        assertEquals("41, § 65", p.toString());
        assertEquals("Sonderbestimmungen für ausländische Fahrerlaubnisse", Gesetze.holeFeVTitel("229100", p));
        assertEquals("§ 28, § 29", new TreeItemGroup("", Gesetze.Fev, p.toString()).getParagraph());
        // 7 yields an empty law name.
        assertEquals("", Gesetze.getGesetzname(7));
    }

    @Test
    public void textWerkzeugeTeilenKuerzenUndLesenZahlen() {
        // With true, split drops the empty parts between and after separators; with false, it
        // keeps them, the trailing one included.
        assertEquals(Arrays.asList("a", "b"), JHTools.split("a;;b;", ";", true));
        assertEquals(Arrays.asList("a", "", "b", ""), JHTools.split("a;;b;", ";", false));
        assertEquals("a ", JHTools.leftTrim("   a "));
        // magicLeftNumber reads the number before the unit, with a comma as the decimal point, and
        // gives 0 when there is none.
        assertEquals(80.5f, JHTools.magicLeftNumber("km/h", "(bis 80,5 km/h)", 0), 0f);
        assertEquals(0f, JHTools.magicLeftNumber("km/h", "(bis km/h)", 0), 0f);
    }
}
