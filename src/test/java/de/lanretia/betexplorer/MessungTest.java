/*
 * Tests the extended search behind the Messung button. This covers the tab host ErweiterteSuche
 * and its remembered tab, and the three forms Geschwindigkeit, Abstand and Gewicht, which check
 * their input and return matching offences to the main screen's tree. Each case starts with
 * oeffne, which taps Messung and builds the host and a form. The host and its intent are kept in
 * fields, so ergebnis, suchen, nummern and meldung only work after oeffne and always refer to the
 * latest host. Results are read back through the same tree helpers as the main-screen tests.
 */
package de.lanretia.betexplorer;

import static de.lanretia.betexplorer.StartTest.baumZeilen;
import static de.lanretia.betexplorer.StartTest.tippeZurueck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The extended search: Messung opens the tab host, a form sets its result on the host, and the
 * host's result reaches the main screen. The test does the platform's part that Robolectric leaves
 * out: it builds the tab's form, gives it the host as parent and delivers the host's result.
 */
@RunWith(RobolectricTestRunner.class)
public class MessungTest {

    /**
     * A fresh main screen for each test; the controller is kept so tests can call recreate.
     */
    private final ActivityController<BetExplorer> controller = Robolectric.buildActivity(BetExplorer.class).setup();
    private final BetExplorer main = controller.get();
    /**
     * Both are set by each call to oeffne: the intent that Messung started for a result, and the
     * host built from it.
     */
    private Intent suchIntent;
    private ErweiterteSuche host;

    /**
     * Each call replaces suchIntent and host, so a test can open several forms in a row. The form
     * is built on its own and only then given the host as parent.
     */
    private <T extends Activity> T oeffne(Class<T> form) {
        main.findViewById(R.id.rbMessung).performClick();
        // This request intent is handed back in ergebnis, so the main screen can match the result
        // to it.
        suchIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        host = Robolectric.buildActivity(ErweiterteSuche.class, suchIntent).setup().get();
        T activity = Robolectric.buildActivity(form).setup().get();
        shadowOf(activity).setParent(host);
        return activity;
    }

    /**
     * Clicks each id in turn. Order matters where one click changes what the next one shows, as in
     * the Gewicht form.
     */
    private void tippe(Activity form, int... ids) {
        for (int id : ids) form.findViewById(id).performClick();
    }

    /**
     * Only sets the text, without a click. Java picks this overload when the third argument is a
     * String.
     */
    private void tippe(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Opens the form, taps the buttons and fills its number fields in their order on screen. */
    private <T extends Activity> T messe(Class<T> klasse, int[] knoepfe, String... werte) {
        T form = oeffne(klasse);
        tippe(form, knoepfe);
        // Holds the field ids in screen order for each form: Geschwindigkeit has one, Abstand has
        // speed then distance, and any other form (Gewicht) has the allowed then the measured
        // weight. For example, messe(Abstand.class, {rbPkw}, "90", "18") puts 90 in
        // edtGeschwindigkeit and 18 in edtAbstand.
        int[] felder = klasse == Geschwindigkeit.class ? new int[] {R.id.edtUeberschreitung}
                : klasse == Abstand.class ? new int[] {R.id.edtGeschwindigkeit, R.id.edtAbstand}
                : new int[] {R.id.edtZulaessig, R.id.edtGemessen};
        // Fewer values leave the later fields empty; more values than fields throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < werte.length; i++) tippe(form, felder[i], werte[i]);
        return form;
    }

    /** Chooses "Suchen" in the form's toolbar. */
    private static void waehleSuchen(Activity form) {
        Toolbar toolbar = form.findViewById(R.id.toolbar);
        // The title check makes sure the item the test runs is the one labelled Suchen.
        assertEquals("Suchen", toolbar.getMenu().findItem(R.id.action_suche).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.action_suche, 0);
    }

    /** Hands the host's result to the main screen, as the platform does when the host finishes. */
    private List<String> ergebnis() {
        // Passes the request intent to the main screen's result handling, together with the code
        // and data the host holds. When the host set no data, null is passed as the data.
        shadowOf(main).receiveResult(suchIntent, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        return baumZeilen(main);
    }

    private List<String> suchen(Activity form) {
        waehleSuchen(form);
        return ergebnis();
    }

    /** The offence numbers of all paragraph groups in the main tree after a search in the form. */
    private List<String> nummern(Activity form) {
        suchen(form);
        // Reads the tree after the result has arrived. Only TreeItemGroup rows add numbers, in
        // tree order; rows of any other type add none.
        ExpandableListAdapter baum = ((ExpandableListView) main.findViewById(R.id.tree)).getExpandableListAdapter();
        List<String> nummern = new ArrayList<>();
        for (int i = 0; i < baum.getGroupCount(); i++)
            if (baum.getGroup(i) instanceof TreeItemGroup) nummern.addAll(((TreeItemGroup) baum.getGroup(i)).getTatbestaende());
        return nummern;
    }

    /** Chooses "Suchen" and reads the dialog's message; the form stays open and sets no result. */
    private String meldung(Activity form) {
        // A failed check must keep the form open and leave the host without result data. The
        // message is read from the newest dialog, since each attempt opens one.
        waehleSuchen(form);
        assertFalse(form.isFinishing());
        assertNull(shadowOf(host).getResultIntent());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void messungOeffnetReiterUndMerktDenLetzten() {
        // After Messung, none of the five filter buttons is checked.
        main.findViewById(R.id.rbMessung).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ErweiterteSuche.class.getName(), intent.getComponent().getClassName());
        for (int id : new int[] {R.id.rbFavoriten, R.id.rbAlle, R.id.rbBehinderung, R.id.rbUnfall, R.id.rbMessung})
            assertFalse(((RadioButton) main.findViewById(id)).isChecked());

        ErweiterteSuche suche = Robolectric.buildActivity(ErweiterteSuche.class, intent).setup().get();
        // Tab tags map to forms: 0 Geschwindigkeit, 1 Abstand and 2 Gewicht, as the radio choices
        // below show.
        assertEquals("0", suche.getTabHost().getCurrentTabTag());
        assertTrue(((RadioButton) suche.findViewById(R.id.rbGeschwindigkeit)).isChecked());
        tippe(suche, R.id.rbGewicht);
        assertEquals("2", suche.getTabHost().getCurrentTabTag());
        // Each tab change is stored right away in the app's database under TabNummer; here that is
        // 2 for Gewicht.
        assertEquals("2", ((MyApplication) main.getApplication()).betDB.getKonfigValue("TabNummer"));
        tippe(suche, R.id.rbAbstand);
        assertEquals("1", suche.getTabHost().getCurrentTabTag());

        // A second host built from the same intent reads that setting and opens on tab 1, the last
        // tab chosen, with its radio button checked.
        ErweiterteSuche wieder = Robolectric.buildActivity(ErweiterteSuche.class, intent).setup().get();
        assertEquals("1", wieder.getTabHost().getCurrentTabTag());
        assertTrue(((RadioButton) wieder.findViewById(R.id.rbAbstand)).isChecked());
    }

    @Test
    public void geschwindigkeitZeigtPassendeTatbestaende() {
        // A Pkw inside town at 25 over gives two paragraphs with one offence each, and a
        // successful search finishes the form.
        Geschwindigkeit form = messe(Geschwindigkeit.class, new int[] {R.id.rbPkw, R.id.rbInnerorts}, "25");
        assertEquals(Arrays.asList("StVO (2)", "§ 3 Geschwindigkeit (1)", "§ 41 Vorschriftzeichen (1)"), suchen(form));
        assertTrue(form.isFinishing());

        // Ticking Schrittgeschwindigkeit changes the match entirely, to § 20 and § 42.
        form = messe(Geschwindigkeit.class, new int[] {R.id.rbPkw, R.id.rbInnerorts, R.id.cbSchrittgeschwindigkeit}, "13");
        assertEquals(Arrays.asList("StVO (2)", "§ 20 Öffentl. Verkehrsmittel und Schulbusse (1)", "§ 42 Richtzeichen (1)"), suchen(form));

        // Ticking the snow-chains box outside town leaves just § 3.
        form = messe(Geschwindigkeit.class, new int[] {R.id.rbPkw, R.id.rbAusserorts, R.id.cbSchneeketten}, "13");
        assertEquals(Arrays.asList("StVO (1)", "§ 3 Geschwindigkeit (1)"), suchen(form));

        // back closes without a result: the tree stays
        form = oeffne(Geschwindigkeit.class);
        tippeZurueck(form.findViewById(R.id.toolbar));
        assertTrue(form.isFinishing());
        assertEquals(Arrays.asList("StVO (1)", "§ 3 Geschwindigkeit (1)"), ergebnis());
    }

    @Test
    public void abstandZeigtPassendeTatbestaende() {
        List<String> abstand = Arrays.asList("StVO (1)", "§ 4 Abstand (1)");
        Abstand form = messe(Abstand.class, new int[] {R.id.rbPkw}, "90", "18");
        assertEquals(abstand, suchen(form));
        assertTrue(form.isFinishing());

        // a recreated (rotated) main screen keeps the result's tree
        controller.recreate();
        assertEquals(abstand, baumZeilen(controller.get()));
    }

    @Test
    public void gewichtZeigtUndVerbirgtJeNachWahlUndFindetTatbestaende() {
        Gewicht form = oeffne(Gewicht.class);
        View klasse = form.findViewById(R.id.rgGewicht), gefahrgut = form.findViewById(R.id.layGefahrgut);
        RadioButton bisT = form.findViewById(R.id.rbBisT), anhaenger = form.findViewById(R.id.rbAnhaenger);
        // The weight-class group and the dangerous-goods section stay hidden until a weight kind
        // and a vehicle type call for them.
        assertEquals(View.GONE, klasse.getVisibility());
        assertEquals(View.GONE, gefahrgut.getVisibility());

        // Achslast with Anhänger shows both, and the lowest class reads bis 2 t. Choosing Bus
        // raises that label to bis 7,5 t and hides dangerous goods.
        tippe(form, R.id.rbAchslast, R.id.rbAnhaenger);
        assertEquals(View.VISIBLE, klasse.getVisibility());
        assertEquals(View.VISIBLE, gefahrgut.getVisibility());
        assertEquals("bis 2 t", bisT.getText().toString());
        tippe(form, R.id.rbBus);
        assertEquals("bis 7,5 t", bisT.getText().toString());
        assertEquals(View.GONE, gefahrgut.getVisibility());

        // Anhängelast hides the bus and Kombi buttons, relabels Anhänger and hides the class
        // group.
        tippe(form, R.id.rbAnhaengeLast);
        assertEquals(View.GONE, form.findViewById(R.id.rbBus).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rbKombi).getVisibility());
        assertEquals("Anhänger über 2 t", anhaenger.getText().toString());
        assertEquals(View.GONE, klasse.getVisibility());
        // the hidden bus is no longer chosen
        assertEquals("Bitte einen KFZ-Typ auswählen.", meldung(form));
        // Choosing KFZ under Anhängelast shows the class group again.
        tippe(form, R.id.rbKFZ);
        assertEquals(View.VISIBLE, klasse.getVisibility());

        // Gesamtgewicht undoes the Anhängelast changes: the class group is hidden, the bus is
        // back, and Anhänger has its plain label again.
        tippe(form, R.id.rbGesamtgewicht);
        assertEquals(View.GONE, klasse.getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.rbBus).getVisibility());
        assertEquals("Anhänger", anhaenger.getText().toString());
        // 8250 measured on 7500 allowed is exactly 10 % over, and it finds one StVZO offence each
        // in § 31 and § 34.
        tippe(form, R.id.edtZulaessig, "7500");
        tippe(form, R.id.edtGemessen, "8250");
        assertEquals(Arrays.asList("StVZO (2)", "§ 31 Verantwortung für den Betrieb von KFZ (1)", "§ 34 Achslast und Gesamtgewicht (1)"), suchen(form));
    }

    @Test
    public void fehlendeAngabeMeldetDieErsteUndSetztKeinErgebnis() {
        // The checks run in a fixed order and report only the first gap. For speed the order is
        // vehicle type, inside or outside town, then the excess; each fix moves the message on to
        // the next check.
        Geschwindigkeit g = oeffne(Geschwindigkeit.class);
        assertEquals("Bitte einen KFZ-Typ auswählen.", meldung(g));
        // The dialog title is the same for every gap.
        assertEquals("Angaben unvollständig", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        tippe(g, R.id.rbLkw);
        assertEquals("Bitte Innerorts/Außerorts wählen.", meldung(g));
        tippe(g, R.id.rbInnerorts);
        assertEquals("Bitte einen Überschreitungs-Wert eintragen.", meldung(g));

        // Abstand asks no town question: vehicle type, speed, then distance.
        Abstand a = oeffne(Abstand.class);
        assertEquals("Bitte einen KFZ-Typ auswählen.", meldung(a));
        tippe(a, R.id.rbGefahrgut);
        assertEquals("Bitte einen Geschwindigkeits-Wert eintragen.", meldung(a));
        tippe(a, R.id.edtGeschwindigkeit, "100");
        assertEquals("Bitte einen Abstands-Wert eintragen.", meldung(a));

        // Gewicht asks for the weight kind first, then vehicle type, class, allowed value and
        // measured value.
        Gewicht w = oeffne(Gewicht.class);
        assertEquals("Bitte eine Gewichtsart auswählen.", meldung(w));
        tippe(w, R.id.rbAchslast);
        assertEquals("Bitte einen KFZ-Typ auswählen.", meldung(w));
        tippe(w, R.id.rbKombi);
        assertEquals("Bitte eine Gewichtsklasse auswählen.", meldung(w));
        tippe(w, R.id.rbUeberT);
        assertEquals("Bitte einen Zulässig-Wert eintragen.", meldung(w));
        tippe(w, R.id.edtZulaessig, "18000");
        assertEquals("Bitte einen Gemessen-Wert eintragen.", meldung(w));
    }

    @Test
    public void fahrzeugartWaehltDieGeschwindigkeitsTatbestaende() {
        // At the same 25 over, Lkw outside town and Gefahrgut inside town give different offence
        // numbers, so the vehicle choice decides which offences match.
        assertEquals(Arrays.asList("103134", "118500"), nummern(messe(Geschwindigkeit.class, new int[] {R.id.rbLkw, R.id.rbAusserorts}, "25")));
        assertEquals(Arrays.asList("103144"), nummern(messe(Geschwindigkeit.class, new int[] {R.id.rbGefahrgut, R.id.rbInnerorts}, "25")));
    }

    @Test
    public void abstandsfilterNachBKatNummerOhneObergrenzeUndGefahrgut() {
        // no distance text: 12.1 to 12.3 BKat cover up to 80 km/h and 5 to 10 tenths
        assertEquals(Arrays.asList("104100", "104106"), nummern(messe(Abstand.class, new int[] {R.id.rbPkw}, "60", "30")));
        // "(über 100 km/h" has no upper speed
        assertEquals(Arrays.asList("104511"), nummern(messe(Abstand.class, new int[] {R.id.rbLkw}, "120", "25")));
        // The same 90 and 18 that give one § 4 offence for a Pkw give 104521 for dangerous goods.
        assertEquals(Arrays.asList("104521"), nummern(messe(Abstand.class, new int[] {R.id.rbGefahrgut}, "90", "18")));
    }

    @Test
    public void gewichtsartKlasseUndProzentBestimmenDieTatbestaende() {
        // 10800 on 10000 is 8 % over the axle load with class über T, and 3200 on 3000 is about
        // 6.67 % over the trailer load.
        assertEquals(Arrays.asList("334211"), nummern(messe(Gewicht.class, new int[] {R.id.rbAchslast, R.id.rbKFZ, R.id.rbUeberT}, "10000", "10800")));
        assertEquals(Arrays.asList("342111"), nummern(messe(Gewicht.class, new int[] {R.id.rbAnhaengeLast, R.id.rbAnhaenger}, "3000", "3200")));
        // 10.01 % lies above the 5.01 to 10 band
        assertEquals(Arrays.asList("334102"), nummern(messe(Gewicht.class, new int[] {R.id.rbGesamtgewicht, R.id.rbKFZ}, "7500", "8251")));
    }
}
