package de.lanretia.betexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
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
            View row = adapter.getGroupView(i, false, null, tree);
            TextView paragraph = row.findViewById(R.id.treeItem_paragraph);
            String p = paragraph.getVisibility() == View.VISIBLE ? paragraph.getText() + " " : "";
            zeilen.add(p + ((TextView) row.findViewById(R.id.treeItem_text)).getText() + " "
                    + ((TextView) row.findViewById(R.id.treeItem_anzahl)).getText());
        }
        return zeilen;
    }

    @Test
    public void startZeigtGesetzeBaumAusDemAsset() {
        BetExplorer main = Robolectric.buildActivity(BetExplorer.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        System.out.println(toolbar.getTitle());
        List<String> zeilen = baumZeilen(main);
        for (String z : zeilen) System.out.println("  " + z);

        assertEquals("BET-Explorer 1.12", toolbar.getTitle().toString());
        assertTrue(zeilen.contains("StVO (39)"));
        for (String g : new String[] {"FeV (1)", "StVZO (9)", "StVG (1)", "Ferienreisen-VO/GGVSEB (1)", "eKFV (2)", "Fahrzeug-Zulassung-VO (1)"})
            assertTrue(g, zeilen.contains(g));
        assertTrue(zeilen.contains("§ 9a Kreisverkehr (2)"));
        assertTrue(zeilen.contains("§ 15a Abschleppen von Fahrzeugen (2)"));
        BetSatz satz = ((MyApplication) main.getApplication()).betDB.getBetSatzForTbnr("137600");
        assertEquals("Sie missachteten das Rotlicht der Lichtzeichenanlage.", satz.getTattext());
    }
}
