/*
 * Builds a browsable two-level list from the TBet table and opens BetAnzeige for whatever rows the
 * user picks. aufbauenBaum runs one query, filtered by typed search words, a filter button's extra
 * condition or an extended search result. It flattens the rows into treeObjects as caption rows
 * per first f001 digit and group rows per digit-and-paragraph key, then splits groups into sub
 * items by their f006 text. MyAdapter renders that list. Every click handler refills the shared
 * myApp.anzeigeTatbestandsnummern list and sorts it just before starting BetAnzeige, and the built
 * list survives recreation through MyApplication plus a bundle flag.
 */
package de.lanretia.betexplorer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BetExplorer extends AppCompatActivity {
  /**
   * Screen density used in getGroupView to turn dp heights into pixels; at density 2.0 a 46 dp row
   * becomes 92 px.
   */
  private           float                dpFaktor;
  private           ExpandableListView   tree;
  /**
   * Flat list backing the adapter's group rows: each TreeItemCaption row (no children) is followed
   * by the TreeItemGroup rows for its f001 digit; a position here is the groupPosition every
   * listener receives.
   */
  private           ArrayList<Object>    treeObjects;
  private           MyAdapter            myAdapter;
  /**
   * Set once aufbauenBaum has run and kept in the bundle, so onStart skips the query after a
   * recreation whose treeObjects came back from MyApplication.
   */
  private           boolean              baumAufgebaut;
  private           EditText             editSuche;
  private           RadioGroup           radioGroup;
  private           MyApplication        myApp;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);
    String version = "";
    // If the package lookup fails the title simply shows without a version.
    try { version = getPackageManager().getPackageInfo("de.lanretia.betexplorer", 0).versionName; } catch(PackageManager.NameNotFoundException e) {}
    final Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle("BET-Explorer " + version);
    setSupportActionBar(toolbar);

    myApp = (MyApplication) getApplication();
    tree = findViewById(R.id.tree);
    dpFaktor = getResources().getDisplayMetrics().density;
    // Takes the list stored by onSaveInstanceState, so a recreated activity shows the previous
    // tree without querying.
    treeObjects = myApp.getSavedInstanceTreeObjects();
    baumAufgebaut = (savedInstanceState != null)?savedInstanceState.getBoolean("BaumAufgebaut", false):false;

    // ExpandableListView mit eigenem Adapter für Überschriften, Gruppen und Unterpunkte
    myAdapter = new BetExplorer.MyAdapter();
    // No default arrows; caption and group rows share one layout styled in getGroupView.
    tree.setGroupIndicator(null);
    tree.setAdapter(myAdapter);

    // Expanded state is recorded only on TreeItemGroup rows; the check compares the exact runtime
    // class name, so a subclass would not count as a group.
    tree.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
      @Override
      public void onGroupExpand(int groupPosition) {
        Object obj = treeObjects.get(groupPosition);
        if(obj.getClass().getName().equals("de.lanretia.betexplorer.TreeItemGroup"))
          ((TreeItemGroup)obj).setIsExpanded(true);
      }
    });

    tree.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
      @Override
      public void onGroupCollapse(int groupPosition) {
        Object obj = treeObjects.get(groupPosition);
        if(obj.getClass().getName().equals("de.lanretia.betexplorer.TreeItemGroup"))
          ((TreeItemGroup)obj).setIsExpanded(false);
      }
    });

    tree.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group with sub items returns false so the list expands or collapses it itself; a group
        // without sub items opens BetAnzeige directly with its own numbers.
        boolean istAusGruppe = treeObjects.get(groupPosition).getClass().getName().equals("de.lanretia.betexplorer.TreeItemGroup");
        if(istAusGruppe) {
          TreeItemGroup itemGroup = (TreeItemGroup)treeObjects.get(groupPosition);
          if(itemGroup.getHasSubItems()) {
            // Wenn Sub-Items vorhanden sind, dann soll Children Event ausgeführt werden, indem false returned wird
            return(false) ; 
          } else {
            myApp.anzeigeTatbestandsnummern.clear();
            myApp.anzeigeTatbestandsnummern.addAll(itemGroup.getTatbestaende());
            Collections.sort(myApp.anzeigeTatbestandsnummern);
            Intent intent = new Intent(BetExplorer.this, BetAnzeige.class);
            startActivity(intent);
            return(true); // true -> Event abfangen
          }
        } else {
          // A caption click gathers the numbers of every group sharing its category, or of all
          // groups when the category is Gesetze.Alle; two groups with 3 and 5 numbers give 8
          // sorted numbers.
          int kategorie = ((TreeItemCaption)treeObjects.get(groupPosition)).getKategorie();
          // Wenn kategorie = Gesetze.Alle dann sind alle Gesetze ausgewählt
          boolean alleAnzeigen = kategorie == Gesetze.Alle;
          myApp.anzeigeTatbestandsnummern.clear();
          for(Object obj: treeObjects) {
            if(obj.getClass().getName().equals("de.lanretia.betexplorer.TreeItemGroup")) {
              TreeItemGroup itemGruppe = (TreeItemGroup)obj;
              if(itemGruppe.getKategorie() == kategorie || alleAnzeigen) myApp.anzeigeTatbestandsnummern.addAll(itemGruppe.getTatbestaende());
            }
          }
          Collections.sort(myApp.anzeigeTatbestandsnummern);
          Intent intent = new Intent(BetExplorer.this, BetAnzeige.class);
          startActivity(intent);
          return(true); // true -> Event abfangen
        }
      }
    });

    tree.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only TreeItemGroup rows report children, so a child click always comes from a group and
        // the cast holds; childPosition indexes its getSubItems list.
        TreeItemGroup itemGroup = (TreeItemGroup) treeObjects.get(groupPosition);
        TreeItemSub itemSub = itemGroup.getSubItems().get(childPosition);
        myApp.anzeigeTatbestandsnummern.clear();
        myApp.anzeigeTatbestandsnummern.addAll(itemSub.getTatbestaende());
        Collections.sort(myApp.anzeigeTatbestandsnummern);
        Intent intent = new Intent(BetExplorer.this, BetAnzeige.class);
        startActivity(intent);
        return(true);
      }
    });
    tree.setDividerHeight(1);

    editSuche = findViewById(R.id.searchEdit);
    editSuche.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Reacting only to key-up of Enter runs one search per press; returning false lets all
        // other keys reach the text field.
        if(keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER) {
          startTextSuche();
          return true;
        }
        return false;
      }
    });
    ImageView img = findViewById(R.id.imgCancel);
    img.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Clearing first means the rebuild runs with no word filter.
        editSuche.setText("");
        startTextSuche();
      }
    });

    radioGroup = findViewById(R.id.radioGroup);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch builds an extra SQL condition for aufbauenBaum. With search text present
        // aufbauenBaum has already opened a WHERE clause, so the fragment starts with " AND"; with
        // empty text aufbauenBaum prefixes it with WHERE itself.
        final String suchText = editSuche.getText().toString().trim();
        String zusatzWhere = null;
        if(checkedId == R.id.rbFavoriten) {
          myApp.setSettingValue("RadioButton", "Favoriten");
          final ArrayList<String> favoriten = myApp.getFavoriten();
          if(favoriten.size() > 0) {
            // Favoriten gefunden
            zusatzWhere = ((suchText.equals(""))?"":" AND") + String.format(" (f001 IN (%s))", JHTools.join(favoriten, ",", false));
          } else {
            // Keine Favoriten
            AlertDialog.Builder builder = new AlertDialog.Builder(BetExplorer.this);
            builder.setMessage("Tatbestands-Favoriten können über das Stern-Icon markiert werden.\nMarkierte Tabestände werden dann in dieser Liste angezeigt.");
            builder.setTitle("Keine Favoriten vorhanden");
            builder.setPositiveButton("Ok", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            // After the dialog, this condition only matches rows whose f001 is empty.
            zusatzWhere = ((suchText.equals(""))?"":" AND") + " f001 = ''";
          }
        } else if(checkedId == R.id.rbAlle) {
          myApp.setSettingValue("RadioButton", "Alle");
          // Empty condition: only the search words filter.
          zusatzWhere = "";
        } else if(checkedId == R.id.rbBehinderung) {
          myApp.setSettingValue("RadioButton", "Behinderung");
          zusatzWhere = (suchText.equals(""))?"":" AND";
          // A leading space inside a pattern such as '% behindert%' requires a space before the
          // word in f013.
          zusatzWhere += " (f013 LIKE '% Behinderung%' OR f013 LIKE '%Gefährdung%' OR f013 LIKE '%gefährden%' OR f013 LIKE '% behindert%' OR f013 LIKE '%behindern%' OR f013 LIKE '% gefährdet%')";
        } else if(checkedId == R.id.rbUnfall) {
          myApp.setSettingValue("RadioButton", "Unfall");
          zusatzWhere = (suchText.equals(""))?"":" AND";
          zusatzWhere += " (f013 LIKE '%Unfall%' OR f013 LIKE '%schädigten%' OR f013 LIKE '%Sachschaden%')";
        } else if(checkedId == R.id.rbMessung) {
          // Stores "Alle" and unchecks this button so a later start restores the Alle button;
          // zusatzWhere stays null here, so the tree is rebuilt only when ErweiterteSuche returns
          // to onActivityResult.
          myApp.setSettingValue("RadioButton", "Alle");
          SegmentedControlButtonToolbar b = findViewById(R.id.rbMessung);
          b.setChecked(false);
          startErweiterteSuche();
        }
        // A null condition means no rebuild from this change.
        if(zusatzWhere != null) aufbauenBaum(suchText, zusatzWhere, false, 0, 0);
      }
    });

    // On a recreation the buttons restore their own checked state, and restoring them here would
    // rebuild the tree before the search text is back.
    if(savedInstanceState != null) return;
    // Any stored value other than the three named ones falls back to the Alle button.
    final String settingRadioButton = myApp.getSettingValue("RadioButton");
    if(settingRadioButton.equals("Behinderung")) {
      SegmentedControlButtonToolbar b = findViewById(R.id.rbBehinderung);
      b.setChecked(true);
    } else if(settingRadioButton.equals("Unfall")) {
      SegmentedControlButtonToolbar b = findViewById(R.id.rbUnfall);
      b.setChecked(true);
    } else if(settingRadioButton.equals("Favoriten")) {
      SegmentedControlButtonToolbar b = findViewById(R.id.rbFavoriten);
      b.setChecked(true);
    } else {
      SegmentedControlButtonToolbar b = findViewById(R.id.rbAlle);
      b.setChecked(true);
    }
  }

  private void startTextSuche() {
    // Switches the filter to Alle, rebuilds with the trimmed text and no extra condition, then
    // hides the soft keyboard; the token is null while the field is not attached, so hiding is
    // skipped then.
    SegmentedControlButtonToolbar b = findViewById(R.id.rbAlle);
    b.setChecked(true);
    aufbauenBaum(editSuche.getText().toString().trim(), "", false, 0, 0);
    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    IBinder windowToken = editSuche.getApplicationWindowToken();
    if(windowToken != null) imm.hideSoftInputFromWindow(windowToken, 0);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    // Only the flag goes into the bundle; the list object itself is handed to MyApplication and
    // read back in onCreate.
    outState.putBoolean("BaumAufgebaut", baumAufgebaut);
    myApp.setSavedInstanceTreeObjects(treeObjects);
    super.onSaveInstanceState(outState);
  }

  @Override protected void onStart() {
    super.onStart();
    // First start builds the tree from the current text; aufbauenBaum trims it itself.
    if(!baumAufgebaut) {
      aufbauenBaum(editSuche.getText().toString(), "", false, 0, 0);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "Über BET-Explorer");
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Only one menu item is added, so any selection opens BetInfo.
    Intent intent = new Intent(this, BetInfo.class);
    startActivity(intent);
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only result codes above zero go on; zero and negative codes leave the tree unchanged.
    if(resultCode <= 0) return;
    if(requestCode == 1) {
      // Request 1 comes from startErweiterteSuche. Search text is empty, so a non-empty "Where"
      // extra gets the WHERE prefix in aufbauenBaum; a missing "Kmh" extra gives 0, which turns
      // the speed and distance range filter off.
      aufbauenBaum("",
              data.getStringExtra("Where"),
              data.getBooleanExtra("isAbstand", false),
              data.getIntExtra("Kmh",   0),
              data.getIntExtra("Abstand", 0)
      );
    }
  }

  private void startErweiterteSuche() {
    Intent intent = new Intent(this, ErweiterteSuche.class);
    startActivityForResult(intent, 1);
  }

  /**
   * Rebuilds treeObjects in place from one query, then notifies the adapter. stringSuche is split
   * into words ANDed together; sqlZusatz is appended after them. With isAbstand, rows outside the
   * kmh and abstand ranges derived per row are dropped.
   */
  private void aufbauenBaum(String stringSuche, String sqlZusatz, boolean isAbstand, int kmh, int abstand) {
    String sqlWhere = "";
    String caption = "";
    if(sqlZusatz == null) sqlZusatz = "";

    // Each word must match f001, f010 or f013; "rot licht" yields WHERE (f001 LIKE '%rot%' OR …)
    // AND (f001 LIKE '%licht%' OR …), with %% in the format giving a literal %.
    if(stringSuche != null && !stringSuche.trim().equals("")) {
      ArrayList<String> suchworte = JHTools.split(stringSuche.trim(), " ", true);
      sqlWhere = "WHERE ";
      for(int i=0; i<suchworte.size(); i++) {
        // Hochkommas maskieren, damit der Suchtext das SQL nicht verändert
        String wort = suchworte.get(i).replace("'", "''");
        if(i == 0)
          sqlWhere+=String.format("(f001 LIKE '%%%s%%' OR f010 LIKE '%%%s%%' OR f013 LIKE '%%%s%%')", wort, wort, wort);
        else
          sqlWhere+=String.format(" AND (f001 LIKE '%%%s%%' OR f010 LIKE '%%%s%%' OR f013 LIKE '%%%s%%')", wort, wort, wort);
      }
    }

    // With no words and sqlZusatz " (f001 IN (1,2))", this yields "SELECT f001,f006 FROM TBet
    // WHERE  (f001 IN (1,2)) ORDER BY f001"; with words present, sqlZusatz is appended as is,
    // hence its leading " AND".
    String sqlString = "SELECT f001,f006"+((isAbstand)?",f011,f012,f010,f013,f002":"")+" FROM TBet "+sqlWhere+" "+((sqlWhere.equals("") && !sqlZusatz.equals(""))?"WHERE "+sqlZusatz:sqlZusatz) +" ORDER BY f001";
    Cursor c = myApp.betDB.Query(sqlString);

    // A null cursor leaves the old list, but the adapter is still notified and the flag is still
    // set.
    if(c != null) {
      treeObjects.clear();
      // Es muss geprüft werden, ob das Gesetz schon in der Liste ist, damit keine Duplikate für
      // ein Gesetz existieren

      ArrayList<String> gesetze = new ArrayList<>(); // um Duplikate zu vermeiden
      HashMap<String, ArrayList<String>> gesetzeTitel = new HashMap<>(); // um doppelte Paragraphenzeichen zu vermeiden
      HashMap<String, String> unbenannteTatbestaende = new HashMap<>();
      TreeItemGroup itemGroup = null;
      while(c.moveToNext()) {
        String strTatbestand = c.getString(0);
        String strText = c.getString(1);
        // Extra columns in order: 2 f011, 3 f012, 4 f010, 5 f013, 6 f002.
        if(isAbstand) {
          int kmhStart     = c.getInt(2);
          int abstandStart = c.getInt(3);
          String txtAbstand = c.getString(4);
          String txtKmh   = c.getString(5);
          String txtBKAT = c.getString(6);
          // Starting ranges: kmh from f011 to f012, distance 0 to 0, before the branches below
          // adjust them.
          int kmhLow = kmhStart, kmhHigh = abstandStart, abstandLow = 0, abstandHigh = 0;
          // With empty f010 only f002 texts containing 12.1 to 12.3 BKAT (0 to 80 kmh) or 12.4
          // BKAT (81 to 999 kmh) get a distance range of 5 to 10; other rows keep the starting
          // ranges.
          if(txtAbstand.equals("")) {
            if(txtBKAT.toUpperCase().contains("12.1 BKAT") || txtBKAT.toUpperCase().contains("12.2 BKAT") || txtBKAT.toUpperCase().contains("12.3 BKAT")) {
              kmhLow       = 0;
              kmhHigh      = 80;
              abstandLow   = 5;
              abstandHigh  = 10;
            }
            if(txtBKAT.toUpperCase().contains("12.4 BKAT")) {
              kmhLow       = 81;
              kmhHigh      = 999;
              abstandLow   = 5;
              abstandHigh  = 10;
            }
          } else {
            // Example: f012 = 4, f011 = 100 and f013 containing "(über " give kmh 100 to 999 and
            // distance 3 to 3, so input kmh 120 with abstand 3 passes and abstand 4 is dropped.
            if(abstandStart > 0) { abstandLow = abstandStart-1; abstandHigh = abstandStart-1; } else { abstandLow = 0; abstandHigh = 0; }
            if(kmhStart < 0) {
              kmhHigh = 0;
            } else if(txtKmh.toUpperCase().contains("(ÜBER ")) {
              kmhHigh = 999;
            } else {
              kmhHigh = Math.round(JHTools.magicLeftNumber("km/h", txtKmh, txtKmh.indexOf("(")));
            }
          }
          // A kmh of 0 or less keeps every row regardless of the computed ranges.
          if(kmh > 0) {
            if((kmh < kmhLow) || (kmh > kmhHigh) || (abstand < abstandLow) || (abstand > abstandHigh)) continue;
          }
        }
        // The first character of f001 must be a digit; parseInt throws otherwise.
        String gesetzesnummer = strTatbestand.substring(0, 1);
        int gesetzNrInt = Integer.parseInt(gesetzesnummer);
        // A caption row is added only the first time a digit appears, placed before that digit's
        // first group.
        if(gesetze.indexOf(gesetzesnummer) < 0) { // Prüfen ob das Gesetz schon in der Liste ist
          gesetze.add(gesetzesnummer);
          TreeItemCaption itemGroupCaption = new TreeItemCaption(Gesetze.getGesetzname(gesetzNrInt), gesetzNrInt);
          treeObjects.add(itemGroupCaption);
        }

        StringBuilder paragraph = new StringBuilder("");
        // Each title helper returns the group caption and writes the paragraph into the builder;
        // an unmatched number gets a fallback caption and an empty paragraph.
        if(gesetzNrInt == Gesetze.Stvo) caption = Gesetze.holeSTVOTitel(strTatbestand, paragraph);
        else if(gesetzNrInt == Gesetze.Fev) caption = Gesetze.holeFeVTitel(strTatbestand, paragraph);
        else if(gesetzNrInt == Gesetze.Stvzo) caption = Gesetze.holeSTVZOTitel(strTatbestand, paragraph);
        else if(gesetzNrInt == Gesetze.Stvg) caption = Gesetze.holeSTVGTitel(strTatbestand, paragraph);
        else if(gesetzNrInt == Gesetze.Ferienreisen) caption = Gesetze.holeFerienTitel(strTatbestand, paragraph);
        else if(gesetzNrInt == Gesetze.MobHV) caption = Gesetze.holeMobHVTitel(strTatbestand, paragraph);
        else if(gesetzNrInt == Gesetze.FahrzeugzulassungVO) caption = Gesetze.holeFahrzeugZulTitel(strTatbestand, paragraph);
        else caption = "Titel für Gesetz Nr.: "+gesetzesnummer;
        // The key joins digit and paragraph; a new key creates a group, so rows sharing a key are
        // expected to arrive one after another in f001 order.
        String schluessel = gesetzesnummer+paragraph.toString();
        if(!gesetzeTitel.containsKey(schluessel)) {
          gesetzeTitel.put(schluessel, new ArrayList<String>());
          itemGroup = new TreeItemGroup(caption, gesetzNrInt, paragraph.toString());
          treeObjects.add(itemGroup);
        }
        // Rows are added to the most recently created group, not looked up by key.
        if(itemGroup != null) {
          itemGroup.getTatbestaende().add(strTatbestand);
          // Any non-empty f006 text marks the group for sub items and remembers the text per
          // number, with "LKW" rewritten as "Lkw".
          if(!strText.equals("")) {
            itemGroup.setHasSubItems(true);
            unbenannteTatbestaende.put(strTatbestand, strText.replace("LKW", "Lkw"));
          }
        }
      }
      c.close();
      
      // Tabestaende in Unterobjekte ablegen
      ArrayList<String> subTitel = new ArrayList<>();
      ArrayList<String> tatbestandsnummern = new ArrayList<>();
      // Second pass over groups with sub items. "Alle" is inserted first, then one sub item per
      // distinct text in first-seen order, then "Sonstige" for numbers without text. Numbers A
      // "X", B none, C "Y", D "X" give Alle [A,C,D,B], X [A,D], Y [C], Sonstige [B].
      for(Object obj: treeObjects) {
        if(obj.getClass().getName().equals("de.lanretia.betexplorer.TreeItemGroup")) {
          TreeItemGroup itemGroup_ = (TreeItemGroup) obj;
          if(itemGroup_.getHasSubItems()) {
            // Both helper lists are shared across groups, so they are cleared per group.
            subTitel.clear();
            tatbestandsnummern.clear();
            TreeItemSub itemSubAlle = new TreeItemSub("Alle");
            for(String tatbestand: itemGroup_.getTatbestaende()) {
              if(unbenannteTatbestaende.containsKey(tatbestand)) {
                String s = unbenannteTatbestaende.get(tatbestand);
                if(!subTitel.contains(s)) {
                  // "Alle" is added only when the first text appears; since every such group has
                  // at least one text, each one gets it.
                  if(itemGroup_.getSubItems().size() == 0) {
                    itemGroup_.getSubItems().add(itemSubAlle);
                  }
                  subTitel.add(s);
                  TreeItemSub itemSub = new TreeItemSub(s);
                  itemGroup_.getSubItems().add(itemSub);
                }
                itemSubAlle.getTatbestaende().add(tatbestand);
                // Finds the sub item whose title equals the text and adds the number to it; "Alle"
                // is skipped because its title differs from any text here.
                for(TreeItemSub itemSub: itemGroup_.getSubItems()) {
                  if(itemSub.getTitel().equals(s)) {
                    itemSub.getTatbestaende().add(tatbestand);
                    break;
                  }
                }
              } else {
                tatbestandsnummern.add(tatbestand);
              }
            }
            if(tatbestandsnummern.size() > 0) {
              TreeItemSub itemSub = new TreeItemSub("Sonstige");
              itemSub.getTatbestaende().addAll(tatbestandsnummern);
              itemSubAlle.getTatbestaende().addAll(tatbestandsnummern);
              itemGroup_.getSubItems().add(itemSub);
            }
          }
        }
      }
    }
    // Notifies even when the query failed, so the view reflects the current list.
    myAdapter.notifyDataSetChanged();
    baumAufgebaut = true;
  }

  /**
   * Exposes treeObjects as group rows and each TreeItemGroup's sub items as children; caption rows
   * always have zero children.
   */
  private class MyAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;

    public MyAdapter() {
      inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
      Object obj = treeObjects.get(groupPosition);
      // Caption rows have no children, so null is returned for them.
      if(obj.getClass().getName().equals("de.lanretia.betexplorer.TreeItemCaption")) return null;
      TreeItemGroup itemGroup = (TreeItemGroup) obj;
      return itemGroup.getSubItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) { return childPosition; }

    @Override
    public int getChildrenCount(int groupPosition) {
      Object obj = treeObjects.get(groupPosition);
      if(obj.getClass().getName().equals("de.lanretia.betexplorer.TreeItemCaption")) return 0;
      TreeItemGroup itemGroup = (TreeItemGroup) obj;
      return itemGroup.getSubItems().size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      TreeItemSub tbItem = (TreeItemSub) getChild(groupPosition, childPosition);

      if(convertView == null) {
        // Inflated without a parent; recycled views are reused as they are.
        convertView = inflater.inflate(R.layout.treeitemsub, null);
      }
      TextView txtText  = convertView.findViewById(R.id.treeItemSub_text);
      txtText.setText(tbItem.toString());
      TextView txtAnzahl = convertView.findViewById(R.id.treeItemSub_anzahl);
      txtAnzahl.setText(tbItem.getAnzahl());
      return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) { return treeObjects.get(groupPosition); }

    @Override
    public int getGroupCount() { return treeObjects.size(); }

    @Override
    public long getGroupId(int groupPosition) { return groupPosition; }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      LinearLayout txtLayout;
      TextView txtText, txtParagraph, txtAnzahl;

      // Finds the four views once and caches them in a ViewHolder tag; recycled views read them
      // back from the tag.
      if(convertView == null) {
        convertView = inflater.inflate(R.layout.treeitem, parent, false);
        txtLayout = convertView.findViewById(R.id.treeItem_layout);
        txtText = convertView.findViewById(R.id.treeItem_text);
        txtParagraph = convertView.findViewById(R.id.treeItem_paragraph);
        txtAnzahl = convertView.findViewById(R.id.treeItem_anzahl);
        final ViewHolder _holder = new ViewHolder();
        _holder.layout = txtLayout;
        _holder.text = txtText;
        _holder.paragraph = txtParagraph;
        _holder.anzahl = txtAnzahl;
        convertView.setTag(_holder);
      } else {
        // we've just avoided calling findViewById() on
        // resource every time...

        // just use the viewHolder
        final ViewHolder _holder = (ViewHolder)convertView.getTag();
        txtLayout = _holder.layout;
        txtText = _holder.text;
        txtParagraph = _holder.paragraph;
        txtAnzahl = _holder.anzahl;
      }

      // A recycled view may have shown either row type, so each branch sets height, colors, text
      // sizes and paragraph visibility.
      Object obj = getGroup(groupPosition);
      if(obj.getClass().getName().equals("de.lanretia.betexplorer.TreeItemGroup")) {
        TreeItemGroup itemGroup = (TreeItemGroup) obj;
        ViewGroup.LayoutParams params = txtLayout.getLayoutParams();
        params.height = (int) (46 * dpFaktor);
        txtLayout.setLayoutParams(params);
        txtLayout.setBackgroundColor(Color.TRANSPARENT);
        txtText.setTextColor(JHTools.getThemeColor(BetExplorer.this, R.attr.textcolor_primary));
        txtText.setTextSize(14);
        txtText.setText(obj.toString());
        txtAnzahl.setTextColor(JHTools.getThemeColor(BetExplorer.this, R.attr.textcolor_primary));
        txtAnzahl.setTextSize(14);
        txtAnzahl.setText(itemGroup.getAnzahl());
        txtParagraph.setVisibility(View.VISIBLE);
        txtParagraph.setText(itemGroup.getParagraph());
      } else {
        TreeItemCaption itemCaption = (TreeItemCaption) obj;
        int kategorie = itemCaption.getKategorie();
        // The caption count is the total number of numbers in its category's groups, or in all
        // groups for Gesetze.Alle; groups of 3 and 5 show "(8)".
        int anzahl = 0;
        for(Object o: treeObjects) {
          if(o.getClass().getName().equals("de.lanretia.betexplorer.TreeItemGroup")) {
            TreeItemGroup itemGroup = (TreeItemGroup)o;
            if(itemGroup.getKategorie() == kategorie || kategorie == Gesetze.Alle) anzahl+=itemGroup.getTatbestaende().size();
          }
        }
        ViewGroup.LayoutParams params = txtLayout.getLayoutParams();
        params.height = (int) (50 * dpFaktor);
        txtLayout.setLayoutParams(params);
        txtLayout.setBackgroundColor(getResources().getColor(R.color.wo_main_blue));
        txtText.setTextColor(Color.WHITE);
        txtText.setTextSize(20);
        txtText.setText(obj.toString());
        txtAnzahl.setTextColor(Color.WHITE);
        txtAnzahl.setTextSize(20);
        txtAnzahl.setText("("+anzahl+")");
        txtParagraph.setVisibility(View.GONE);
      }

      return convertView;
    }

    @Override
    public boolean hasStableIds() {
      return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

  }

  /**
   * Cached child views of one group row, stored as the view's tag.
   */
  private class ViewHolder {
    public LinearLayout layout = null;
    public TextView text = null, paragraph = null, anzahl = null;
  }

}
