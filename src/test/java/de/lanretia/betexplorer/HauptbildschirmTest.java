/*
 * Drives the main screen BetExplorer through Robolectric and checks what the user sees: the tree
 * of laws and paragraphs, the quick filters and text search that narrow it, the offence list
 * BetAnzeige that a tap opens, the favourite star and the info screen. Each test starts from the
 * activity built in the field initialisers. It uses the shared helpers of StartTest to read tree
 * rows, tap rows and build the activity a tap started. Expected numbers and counts come from the
 * app's data, so a change to that data means updating them here.
 */
package de.lanretia.betexplorer;

import static de.lanretia.betexplorer.StartTest.baumZeilen;
import static de.lanretia.betexplorer.StartTest.naechste;
import static de.lanretia.betexplorer.StartTest.tippe;
import static de.lanretia.betexplorer.StartTest.tippeGruppe;
import static de.lanretia.betexplorer.StartTest.tippeZurueck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.style.URLSpan;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The jobs of the main screen, the offence list and the info screen. */
@RunWith(RobolectricTestRunner.class)
public class HauptbildschirmTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly set-up main
     * screen. After controller.recreate() the controller hands out a new activity while main still
     * holds the old one, so code after a recreate must use controller.get().
     */
    private final ActivityController<BetExplorer> controller = Robolectric.buildActivity(BetExplorer.class).setup();
    private final BetExplorer main = controller.get();
    private final MyApplication app = (MyApplication) main.getApplication();

    /**
     * Sends a full Enter press, key down then key up, as the keyboard would after the words are
     * typed.
     */
    private void suche(String worte) {
        EditText edit = main.findViewById(R.id.searchEdit);
        edit.setText(worte);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Used for the quick-filter radio buttons.
     */
    private void waehle(int id) {
        main.findViewById(id).performClick();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String zelle(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void durchsuchenOeffnetDieTatbestaendeVonGesetzParagraphUndUnterpunkt() {
        tippeGruppe(main, "StVZO");
        naechste(main, BetAnzeige.class);
        // A law row opens the list at once. The numbers the list will show are left in the
        // application field anzeigeTatbestandsnummern, and the test compares them in order.
        assertEquals(Arrays.asList("331101", "334101", "334102", "334111", "334121", "334201", "334211", "342101", "342111"), app.anzeigeTatbestandsnummern);

        tippeGruppe(main, "Wechsellichtzeichen und Dauerlichtzeichen");
        naechste(main, BetAnzeige.class);
        assertEquals(Arrays.asList("137600", "137606", "137612"), app.anzeigeTatbestandsnummern);

        // § 3 has vehicle texts: it expands instead of opening
        tippeGruppe(main, "Geschwindigkeit");
        // Earlier intents were taken by naechste, so null here means the tap on § 3 started
        // nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        ExpandableListView tree = main.findViewById(R.id.tree);
        // The test relies on § 3 Geschwindigkeit being group 3 of the unfiltered tree, the row
        // just tapped.
        int gruppe = 3;
        assertTrue(tree.isGroupExpanded(gruppe));
        TreeItemGroup g = (TreeItemGroup) tree.getExpandableListAdapter().getGroup(gruppe);
        // Child positions follow this list: 0 Alle, 1 (andere Kfz), 2 (Lkw usw.), 3 (Kfz m. gef.
        // Gütern), 4 Sonstige.
        assertEquals("[Alle, (andere Kfz), (Lkw usw.), (Kfz m. gef. Gütern), Sonstige]", g.getSubItems().toString());
        View zeile = tree.getExpandableListAdapter().getChildView(gruppe, 2, false, null, tree);
        // The count cell of child 2 shows the two offences that the tap below opens.
        assertEquals("(Lkw usw.) (2)", zelle(zeile, R.id.treeItemSub_text) + " " + zelle(zeile, R.id.treeItemSub_anzahl));

        // Child 2 opens just its two offences, child 4 (Sonstige) only 103100, and child 0 (Alle)
        // all ten of the paragraph, with the first and last of them checked.
        tippe(main, ExpandableListView.getPackedPositionForChild(gruppe, 2));
        naechste(main, BetAnzeige.class);
        assertEquals(Arrays.asList("103124", "103134"), app.anzeigeTatbestandsnummern);
        tippe(main, ExpandableListView.getPackedPositionForChild(gruppe, 4));
        naechste(main, BetAnzeige.class);
        assertEquals(Arrays.asList("103100"), app.anzeigeTatbestandsnummern);
        tippe(main, ExpandableListView.getPackedPositionForChild(gruppe, 0));
        naechste(main, BetAnzeige.class);
        assertEquals(10, app.anzeigeTatbestandsnummern.size());
        assertEquals("103100", app.anzeigeTatbestandsnummern.get(0));
        assertEquals("103144", app.anzeigeTatbestandsnummern.get(9));
    }

    @Test
    public void listeZeigtJedeZeileUndBlaettertUm20() {
        tippeGruppe(main, "StVO");
        BetAnzeige liste = naechste(main, BetAnzeige.class);
        ListView list = liste.findViewById(R.id.listView);
        // With the first page shown, only forward is enabled.
        ImageButton zurueck = liste.findViewById(R.id.btnBack), vor = liste.findViewById(R.id.btnForward);
        assertEquals(View.VISIBLE, liste.findViewById(R.id.toolbar).getVisibility());
        // The adapter holds one page of at most 20 rows, not the whole list.
        assertEquals(20, list.getAdapter().getCount());
        assertFalse(zurueck.isEnabled());
        assertTrue(vor.isEnabled());

        // Rows 0 and 9 of the first page are checked cell by cell, so a change to the row layout
        // or to how amounts, points and driving bans are formatted fails here.
        View erste = list.getAdapter().getView(0, null, list);
        assertEquals("101000", zelle(erste, R.id.cell_betsatz_tvTbnr));
        assertEquals("10,00 €", zelle(erste, R.id.cell_betsatz_tvBetrag));
        assertEquals("0 (0)", zelle(erste, R.id.cell_betsatz_tvPunkte));
        View zeile = list.getAdapter().getView(9, null, list);
        assertEquals("103106", zelle(zeile, R.id.cell_betsatz_tvTbnr));
        assertEquals("260,00 €", zelle(zeile, R.id.cell_betsatz_tvBetrag));
        assertEquals("Sie überschritten die zulässige Höchstgeschwindigkeit innerhalb geschlossener Ortschaften um 31 - 40 km/h.", zelle(zeile, R.id.cell_betsatz_tvTattext));
        assertEquals("§ 3 Abs. 3, § 49 StVO; § 24 StVG; 11.3.6 BKat", zelle(zeile, R.id.cell_betsatz_tvParagraph));
        assertEquals("2", zelle(zeile, R.id.cell_betsatz_tvPunkte));
        assertEquals("1 Monat", zelle(zeile, R.id.cell_betsatz_tvFahrverbot));
        assertEquals("A", zelle(zeile, R.id.cell_betsatz_tvFaP));
        assertEquals("Tabelle 1 c) 11.3.6", zelle(zeile, R.id.cell_betsatz_tvTabelle));

        // Forward shows the next 20 rows, starting at 104521. That is the last page, so forward
        // turns off and back turns on.
        vor.performClick();
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("104521", zelle(list.getAdapter().getView(0, null, list), R.id.cell_betsatz_tvTbnr));
        assertTrue(zurueck.isEnabled());
        assertFalse(vor.isEnabled());
        zurueck.performClick();
        assertEquals("101000", zelle(list.getAdapter().getView(0, null, list), R.id.cell_betsatz_tvTbnr));
        assertFalse(zurueck.isEnabled());

        // The back icon of the list's app bar finishes the list activity.
        tippeZurueck(liste.findViewById(R.id.app_bar));
        assertTrue(liste.isFinishing());

        // up to 20 offences: no paging bar
        tippeGruppe(main, "Wechsellichtzeichen und Dauerlichtzeichen");
        assertEquals(View.GONE, naechste(main, BetAnzeige.class).findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void textsucheVerlangtJedesWortUndKreuzZeigtAllesWieder() {
        // Unfall is chosen first, to show that the text search leaves the radio group on Alle
        // afterwards.
        waehle(R.id.rbUnfall);
        // Every word must appear in an offence. The pair finds one offence, while Rotlicht alone
        // finds three in the filter test below; the double space between the words is part of the
        // input.
        suche("Rotlicht  Gefährdung");
        assertEquals(Arrays.asList("StVO (1)", "§ 37 Wechsellichtzeichen und Dauerlichtzeichen (1)"), baumZeilen(main));
        assertTrue(((RadioButton) main.findViewById(R.id.rbAlle)).isChecked());
        // A search for the number 11.3.4 finds four StVO offences.
        suche("11.3.4");
        assertEquals("StVO (4)", baumZeilen(main).get(0));
        // An apostrophe in the word gives an empty tree, not an error.
        suche("Führer's");
        assertTrue(baumZeilen(main).isEmpty());

        // The cross clears the field and brings back the full tree: 32 top-level rows, with StVO
        // (40) first.
        main.findViewById(R.id.imgCancel).performClick();
        assertEquals("", ((EditText) main.findViewById(R.id.searchEdit)).getText().toString());
        assertEquals("StVO (40)", baumZeilen(main).get(0));
        assertEquals(32, baumZeilen(main).size());
    }

    @Test
    public void schnellfilterGrenzenEinAuchMitSuchwortUndBleibenGewaehlt() {
        // Behinderung narrows the tree to 8 rows with StVO at 6 and eKFV at 1. Unfall narrows it
        // to 6 rows with StVO at 5.
        waehle(R.id.rbBehinderung);
        List<String> zeilen = baumZeilen(main);
        assertEquals("StVO (6)", zeilen.get(0));
        assertTrue(zeilen.contains("eKFV (1)"));
        assertEquals(8, zeilen.size());
        waehle(R.id.rbUnfall);
        assertEquals("StVO (5)", baumZeilen(main).get(0));
        assertEquals(6, baumZeilen(main).size());

        // With the search word kept, choosing a filter combines both: Unfall leaves one hit, and
        // Alle gives the word's three.
        suche("Rotlicht");
        waehle(R.id.rbUnfall);
        assertEquals(Arrays.asList("StVO (1)", "§ 37 Wechsellichtzeichen und Dauerlichtzeichen (1)"), baumZeilen(main));
        waehle(R.id.rbAlle);
        assertEquals("StVO (3)", baumZeilen(main).get(0));

        // The chosen filter outlives the activity: a newly built main screen starts with
        // Behinderung checked and its tree already narrowed.
        waehle(R.id.rbBehinderung);
        BetExplorer neu = Robolectric.buildActivity(BetExplorer.class).setup().get();
        assertTrue(((RadioButton) neu.findViewById(R.id.rbBehinderung)).isChecked());
        assertEquals("StVO (6)", baumZeilen(neu).get(0));
    }

    @Test
    public void sternMarkiertFavoritDauerhaftUndFavoritenFilterZeigtNurSie() {
        waehle(R.id.rbFavoriten);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Keine Favoriten vorhanden", shadowOf(dialog).getTitle().toString());
        assertTrue(baumZeilen(main).isEmpty());

        // The test goes back to Alle so that the § 37 row is in the tree to be tapped.
        waehle(R.id.rbAlle);
        tippeGruppe(main, "Wechsellichtzeichen und Dauerlichtzeichen");
        BetAnzeige liste = naechste(main, BetAnzeige.class);
        ListView list = liste.findViewById(R.id.listView);
        // Child 1 is the second row of the list, which is 137606 of the three numbers listed for §
        // 37 in the first test. Its star starts as favorit_no.
        Button stern = list.getChildAt(1).findViewById(R.id.cell_betsatz_btnFavorit);
        assertEquals(R.drawable.favorit_no, shadowOf(stern.getBackground()).getCreatedFromResId());
        stern.performClick();
        assertEquals(R.drawable.favorit_yes, shadowOf(stern.getBackground()).getCreatedFromResId());
        // The mark is written at once, so no other save step is needed: the preference holds just
        // that number.
        assertEquals("137606", main.getSharedPreferences("de.lanretia.betexplorer.KFG", 0).getString("Favoriten", ""));

        // a new start of the app reads the mark from the preferences
        MyApplication neu = new MyApplication();
        shadowOf(neu).callAttach(main.getBaseContext());
        assertEquals(Arrays.asList("137606"), neu.getFavoriten());

        // The favourites filter then keeps only the law and paragraph of the marked offence.
        waehle(R.id.rbFavoriten);
        assertEquals(Arrays.asList("StVO (1)", "§ 37 Wechsellichtzeichen und Dauerlichtzeichen (1)"), baumZeilen(main));
        suche("Rotlicht");
        waehle(R.id.rbFavoriten);
        assertEquals("StVO (1)", baumZeilen(main).get(0));

        // A second tap on the same star unmarks it and empties the application's favourites list.
        stern.performClick();
        assertEquals(R.drawable.favorit_no, shadowOf(stern.getBackground()).getCreatedFromResId());
        assertTrue(app.getFavoriten().isEmpty());
        // with a search word and no favourite the tree is empty too
        suche("Rotlicht");
        waehle(R.id.rbFavoriten);
        assertTrue(baumZeilen(main).isEmpty());
    }

    @Test
    public void infoMenueZeigtTextMitLinkUndZurueckSchliesst() {
        // The info entry is the first item of the main toolbar's menu; performIdentifierAction
        // runs it as a tap would.
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("Über BET-Explorer", toolbar.getMenu().getItem(0).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        BetInfo info = naechste(main, BetInfo.class);
        TextView text = info.findViewById(R.id.text);
        assertTrue(text.getText().toString().startsWith("BET-Explorer"));
        // The text carries exactly one link, and LinkMovementMethod is what lets a tap on it open
        // it.
        URLSpan[] links = text.getUrls();
        assertEquals(1, links.length);
        assertEquals("https://www.gesetze-im-internet.de/bkatv_2013/", links[0].getURL());
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        tippeZurueck(info.findViewById(R.id.toolbar));
        assertTrue(info.isFinishing());
    }

    @Test
    public void nachDrehenBleibtFilterUndNachDerListeDerBaum() {
        waehle(R.id.rbBehinderung);
        // recreate stands for a rotation; later reads use neu, not main.
        controller.recreate();
        BetExplorer neu = controller.get();
        assertTrue(((RadioButton) neu.findViewById(R.id.rbBehinderung)).isChecked());
        assertEquals("StVO (6)", baumZeilen(neu).get(0));

        tippeGruppe(neu, "Halten und Parken");
        naechste(neu, BetAnzeige.class);
        // These lifecycle calls replay leaving the main screen for the list and coming back. The
        // filtered tree must survive that return.
        controller.pause().stop().restart().start().resume();
        assertEquals("StVO (6)", baumZeilen(neu).get(0));
    }

    @Test
    public void nachDrehenBleibtDerBaumDerTextsuche() {
        List<String> rotlicht = Arrays.asList("StVO (3)", "§ 37 Wechsellichtzeichen und Dauerlichtzeichen (3)");
        // Lower-case rotlicht finds the same three offences as Rotlicht, and the recreated screen
        // shows that same tree.
        suche("rotlicht");
        assertEquals(rotlicht, baumZeilen(main));
        controller.recreate();
        assertEquals(rotlicht, baumZeilen(controller.get()));
    }
}
