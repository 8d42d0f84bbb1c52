/*
 * Launches the main screen as a real start would, prints its title and tree rows to standard
 * output, and checks a sample of them. Its static helpers are shared by the other screen tests.
 * baumZeilen turns the tree into the strings the user reads, and tippe and tippeGruppe tap tree
 * rows. naechste builds the activity a tap started, and tippeZurueck presses a toolbar's back
 * icon.
 */
package de.lanretia.betexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches BetExplorer as the launcher does and prints what the main screen shows.
 * The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Each top-level tree row as the user reads it: paragraph, text and count. */
    static List<String> baumZeilen(BetExplorer main) {
        ExpandableListView tree = main.findViewById(R.id.tree);
        ExpandableListAdapter adapter = tree.getExpandableListAdapter();
        List<String> zeilen = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each row is built fresh from the adapter rather than read off the screen, so rows
            // scrolled out of view are included. Children of expanded groups are not listed.
            View row = adapter.getGroupView(i, false, null, tree);
            TextView paragraph = row.findViewById(R.id.treeItem_paragraph);
            // The paragraph is prefixed only when its cell is visible: a paragraph row reads "§ 37
            // Wechsellichtzeichen und Dauerlichtzeichen (1)", while a law row reads just "StVO
            // (40)".
            String p = paragraph.getVisibility() == View.VISIBLE ? paragraph.getText() + " " : "";
            zeilen.add(p + ((TextView) row.findViewById(R.id.treeItem_text)).getText() + " "
                    + ((TextView) row.findViewById(R.id.treeItem_anzahl)).getText());
        }
        return zeilen;
    }

    /** Taps a tree row given by its packed position, as a finger on the scrolled-to row would. */
    static void tippe(BetExplorer main, long packed) {
        ExpandableListView tree = main.findViewById(R.id.tree);
        // The packed position becomes a flat position. After scrolling there and running pending
        // layout on the main looper, the row exists as a child at flat minus the first visible
        // position. performItemClick needs that view so the tree's own click handling runs.
        int flat = tree.getFlatListPosition(packed);
        tree.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idle();
        tree.performItemClick(tree.getChildAt(flat - tree.getFirstVisiblePosition()), flat, tree.getItemIdAtPosition(flat));
    }

    /** Taps the top-level tree row whose text is the given title. */
    static void tippeGruppe(BetExplorer main, String titel) {
        ExpandableListView tree = main.findViewById(R.id.tree);
        for (int i = 0; i < tree.getExpandableListAdapter().getGroupCount(); i++)
            if (tree.getExpandableListAdapter().getGroup(i).toString().equals(titel)) {
                tippe(main, ExpandableListView.getPackedPositionForGroup(i));
                return;
            }
        throw new AssertionError("keine Zeile " + titel);
    }

    /** Builds the activity that the given one started last, from its intent. */
    static <T extends Activity> T naechste(Activity von, Class<T> klasse) {
        // The next started intent must exist and name the expected class before the activity is
        // built from it and set up.
        Intent intent = shadowOf(von).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(klasse.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(klasse, intent).setup().get();
    }

    /** Taps the navigation (back) icon of a toolbar. */
    static void tippeZurueck(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton && "Zurück".contentEquals(toolbar.getChildAt(i).getContentDescription())) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        throw new AssertionError("kein Zurück");
    }

    @Test
    public void startZeigtGesetzeBaumAusDemAsset() {
        BetExplorer main = Robolectric.buildActivity(BetExplorer.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Printing the title and each row lets a run show what the screen displays.
        System.out.println(toolbar.getTitle());
        List<String> zeilen = baumZeilen(main);
        for (String z : zeilen) System.out.println("  " + z);

        assertEquals("BET-Explorer 1.12", toolbar.getTitle().toString());
        // Besides StVO with 40, each other law must appear with its count, and so must paragraph
        // rows with letter suffixes such as 9a and 15a.
        assertTrue(zeilen.contains("StVO (40)"));
        for (String g : new String[] {"FeV (1)", "StVZO (9)", "StVG (1)", "Ferienreisen-VO/GGVSEB (1)", "eKFV (2)", "Fahrzeug-Zulassung-VO (1)"})
            assertTrue(g, zeilen.contains(g));
        assertTrue(zeilen.contains("§ 9a Kreisverkehr (2)"));
        assertTrue(zeilen.contains("§ 15a Abschleppen von Fahrzeugen (2)"));
        // This offence text is read straight from the database, not from the screen.
        BetSatz satz = ((MyApplication) main.getApplication()).betDB.getBetSatzForTbnr("137600");
        assertEquals("Sie missachteten das Rotlicht der Lichtzeichenanlage.", satz.getTattext());
    }
}
