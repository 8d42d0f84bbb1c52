/*
 * Lets the user describe a weight measurement and turns it into an SQL WHERE fragment for a
 * search. Three radio groups (kind of weight, vehicle type, weight class) store their checked ids
 * in fields, and each change calls layout(). layout() shows or hides the weight-class group, the
 * dangerous-goods switch and some vehicle types to fit the current combination. The search menu
 * item runs sucheStarten(), which checks the inputs in a fixed order and builds conditions on
 * columns f001, f013, f006, f011 and f012. It hands the text back under the extra "Where" and then
 * finishes.
 */
package de.lanretia.betexplorer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

public class Gewicht extends AppCompatActivity {

    /**
     * Checked radio ids, where -1 means nothing is chosen, the same value a RadioGroup reports
     * after clearCheck(); layout() and sucheStarten() compare them against R.id constants.
     */
    private int idKfzTyp, idGewichtArt, idGewichtKlasse;
    private EditText edtZulaessig, edtGemessen;
    private RadioGroup rgGewichtKlasse;
    private RadioButton rbBisT, rbUeberT, rbAnhaenger, rbKombi, rbBus;
    private SwitchCompat cbGefahrgut;
    private ViewGroup layGefahrgut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gewicht);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Messung");
        setSupportActionBar(toolbar);
        toolbar.setSubtitle("Gewicht");
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationContentDescription("Zur\u00fcck");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starting with no selection matches the empty groups, so the first layout() call hides
        // both the weight-class group and the dangerous-goods area.
        idKfzTyp = -1;
        idGewichtArt = -1;
        idGewichtKlasse = -1;

        edtZulaessig = findViewById(R.id.edtZulaessig);
        edtGemessen = findViewById(R.id.edtGemessen);

        RadioGroup rgKfzTyp = findViewById(R.id.rgKfzTyp);
        // Each listener stores the new id before calling layout(), because layout() reads only
        // these fields and never the groups themselves.
        rgKfzTyp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup views, int i) {
                idKfzTyp = i;
                layout();
            }
        });

        rgGewichtKlasse = findViewById(R.id.rgGewicht);
        rgGewichtKlasse.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                idGewichtKlasse = i;
                layout();
            }
        });

        rbBisT = findViewById(R.id.rbBisT);
        rbUeberT = findViewById(R.id.rbUeberT);
        rbAnhaenger = findViewById(R.id.rbAnhaenger);
        rbKombi = findViewById(R.id.rbKombi);
        rbBus = findViewById(R.id.rbBus);

        cbGefahrgut = findViewById(R.id.cbGefahrgut);
        layGefahrgut = findViewById(R.id.layGefahrgut);

        RadioGroup rgArt = findViewById(R.id.rgArt);
        rgArt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                idGewichtArt = i;
                layout();
            }
        });
        // Applies the initial visibility rules once; the listeners only fire on later changes.
        layout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_suche, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemID = item.getItemId();
        // Only the search action is handled here; every item is still passed on to the superclass.
        if (itemID == R.id.action_suche) {
            this.sucheStarten();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Recomputes visibility and labels from the three stored ids. It first restores bus,
     * combination and the plain trailer label, so switching away from trailer load undoes what
     * that branch hid or renamed; each call rebuilds the whole state rather than adjusting the
     * previous one.
     */
    private void layout() {
        rbBus.setVisibility(View.VISIBLE);
        rbKombi.setVisibility(View.VISIBLE);

        // The dangerous-goods switch appears only once a type other than bus is picked; the bus
        // conditions in sucheStarten() never read it.
        if (idKfzTyp < 0 || idKfzTyp == R.id.rbBus) {
            layGefahrgut.setVisibility(View.GONE);
        } else {
            layGefahrgut.setVisibility(View.VISIBLE);
        }

        rbAnhaenger.setText("Anh\u00e4nger");

        // Axle load always needs a class. With trailer chosen the labels read 2 t, otherwise 7,5
        // t, and sucheStarten() maps rbBisT to the lower text and any other id to the upper one.
        if (idGewichtArt == R.id.rbAchslast) {
            rgGewichtKlasse.setVisibility(View.VISIBLE);
            if (idKfzTyp == R.id.rbAnhaenger) {
                rbBisT.setText("bis 2 t");
                rbUeberT.setText("\u00fcber 2 t");
            } else {
                rbBisT.setText("bis 7,5 t");
                rbUeberT.setText("\u00fcber 7,5 t");
            }
        } else if (idGewichtArt == R.id.rbAnhaengeLast) {
            // For trailer load only motor vehicle and trailer remain. Clearing a hidden choice
            // fires the type listener with -1, which sets idKfzTyp to -1 and runs layout() again,
            // nested; back in this call the check below then reads -1 and hides the class group.
            rbBus.setVisibility(View.GONE);
            rbKombi.setVisibility(View.GONE);
            // A hidden type can't stay chosen, or the filter would get no vehicle condition.
            if (idKfzTyp == R.id.rbBus || idKfzTyp == R.id.rbKombi) ((RadioGroup) findViewById(R.id.rgKfzTyp)).clearCheck();
            rbAnhaenger.setText("Anh\u00e4nger \u00fcber 2 t");
            // Only a motor vehicle needs a class for trailer load; a trailer gets the fixed "über
            // 2 t" label above, so its class group stays hidden.
            if (idKfzTyp == R.id.rbKFZ) {
                rbBisT.setText("bis 7,5 t");
                rbUeberT.setText("\u00fcber 7,5 t");
                rgGewichtKlasse.setVisibility(View.VISIBLE);
            } else {
                rgGewichtKlasse.setVisibility(View.GONE);
            }
        } else {
            // Total weight, or no kind chosen yet, hides the class group; for total weight the
            // class comes from the permissible value instead.
            rgGewichtKlasse.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the form, builds the WHERE text and returns it. Each failed check shows one dialog
     * and returns, so the user sees only the first missing input, in this order: kind, vehicle
     * type, class, permissible value, measured value.
     */
    private void sucheStarten() {
        if (idGewichtArt < 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Bitte eine Gewichtsart ausw\u00e4hlen.");
            builder.setTitle("Angaben unvollst\u00e4ndig");
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }
        if (idKfzTyp < 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Bitte einen KFZ-Typ ausw\u00e4hlen.");
            builder.setTitle("Angaben unvollst\u00e4ndig");
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }
        // Requires a class exactly where layout() shows the group: axle load, or trailer load with
        // a motor vehicle. idGewichtKlasse is not reset when the group is hidden, so an earlier
        // choice still satisfies this check.
        if ((idGewichtArt == R.id.rbAchslast || (idGewichtArt == R.id.rbAnhaengeLast && idKfzTyp == R.id.rbKFZ)) && idGewichtKlasse < 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Bitte eine Gewichtsklasse ausw\u00e4hlen.");
            builder.setTitle("Angaben unvollst\u00e4ndig");
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }
        // Blank text after trimming is rejected here; non-numeric text passes, and strToInt()
        // later turns it into 0.
        if (edtZulaessig.getText().toString().trim().equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Bitte einen Zul\u00e4ssig-Wert eintragen.");
            builder.setTitle("Angaben unvollst\u00e4ndig");
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }
        if (edtGemessen.getText().toString().trim().equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Bitte einen Gemessen-Wert eintragen.");
            builder.setTitle("Angaben unvollst\u00e4ndig");
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }
        // Unparseable input becomes 0. For example "7.500" gives 0, which lands in the lower
        // classes below and skips the percentage condition.
        int mess_zulaessig = JHTools.strToInt(edtZulaessig.getText().toString().trim());
        int mess_gemessen = JHTools.strToInt(edtGemessen.getText().toString().trim());
        // Exactly one of the three blocks below adds the base condition, chosen by the kind. Each
        // restricts f001 with LIKE patterns and f013 with a text match, and a vehicle condition on
        // f006 is ANDed after it.
        StringBuilder sqlWhere = new StringBuilder();
        if (idGewichtArt == R.id.rbGesamtgewicht) {
            sqlWhere.append("(f001 LIKE '331___' OR f001 LIKE '334___') AND f013 LIKE '%Zul\u00e4ssige Gesamtgewicht%'");
            // For total weight the class follows from the permissible value, with 7500 as the 7,5
            // t boundary: 7500 gives "bis 7,5 t" and 7501 gives "über 7,5 t". The switch picks the
            // dangerous-goods variant.
            if (idKfzTyp == R.id.rbKFZ) {
                if (mess_zulaessig <= 7500) {
                    if (cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Kfz bis 7,5 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Kfz bis 7,5 t)'");
                    }
                } else {
                    if (cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Kfz \u00fcber 7,5 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Kfz \u00fcber 7,5 t)'");
                    }
                }
            }
            if (idKfzTyp == R.id.rbKombi) {
                if (mess_zulaessig <= 7500) {
                    if (cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Fahrzeugkombination bis 7,5 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Fahrzeugkombination bis 7,5 t)'");
                    }
                } else {
                    if (cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Fahrzeugkombination \u00fcber 7,5 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Fahrzeugkombination \u00fcber 7,5 t)'");
                    }
                }
            }
            if (idKfzTyp == R.id.rbBus) {
                if (mess_zulaessig <= 7500) {
                    sqlWhere.append(" AND f006 = '(Kraftomnibus bis 7,5 t m. Fahrg\u00e4sten)'");
                } else {
                    sqlWhere.append(" AND f006 = '(Kraftomnibus \u00fcber 7,5 t m. Fahrg\u00e4sten)'");
                }
            }
            // A trailer uses a 2000 boundary, matching its 2 t labels.
            if (idKfzTyp == R.id.rbAnhaenger) {
                if (mess_zulaessig <= 2000) {
                    if (cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Kfz m. Anh\u00e4nger bis 2 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Kfz m. Anh\u00e4nger bis 2 t)'");
                    }
                } else {
                    if (cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Kfz m. Anh\u00e4nger \u00fcber 2 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Kfz m. Anh\u00e4nger \u00fcber 2 t)'");
                    }
                }
            }
        }
        // For axle load the class radio decides instead of the entered value; rbBisT picks the
        // lower text and any other id picks the upper one.
        if (idGewichtArt == R.id.rbAchslast) {
            sqlWhere.append("(f001 LIKE '331___' OR f001 LIKE '334___') AND f013 LIKE '%zul\u00e4ssige Achslast%'");
            if(idKfzTyp == R.id.rbKFZ) {
                if(idGewichtKlasse == R.id.rbBisT) {
                    if(cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Kfz bis 7,5 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Kfz bis 7,5 t)'");
                    }
                } else {
                    if(cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Kfz \u00fcber 7,5 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Kfz \u00fcber 7,5 t)'");
                    }
                }
            }
            if(idKfzTyp == R.id.rbKombi) {
                if(idGewichtKlasse == R.id.rbBisT) {
                    if(cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Fahrzeugkombination bis 7,5 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Fahrzeugkombination bis 7,5 t)'");
                    }
                } else {
                    if(cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Fahrzeugkombination \u00fcber 7,5 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Fahrzeugkombination \u00fcber 7,5 t)'");
                    }
                }
            }
            if(idKfzTyp == R.id.rbBus) {
                if(idGewichtKlasse == R.id.rbBisT) {
                    sqlWhere.append(" AND f006 = '(Kraftomnibus bis 7,5 t m. Fahrg\u00e4sten)'");
                } else {
                    sqlWhere.append(" AND f006 = '(Kraftomnibus \u00fcber 7,5 t m. Fahrg\u00e4sten)'");
                }
            }
            if(idKfzTyp == R.id.rbAnhaenger) {
                if(idGewichtKlasse == R.id.rbBisT) {
                    if(cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Kfz m. Anh\u00e4nger bis 2 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Kfz m. Anh\u00e4nger bis 2 t)'");
                    }
                } else {
                    if(cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Kfz m. Anh\u00e4nger \u00fcber 2 t m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Kfz m. Anh\u00e4nger \u00fcber 2 t)'");
                    }
                }
            }
        }
        // Trailer load only ever sees motor vehicle or trailer, because layout() hides bus and
        // combination. A trailer always maps to the "über 2 t" text, whatever the class.
        if(idGewichtArt == R.id.rbAnhaengeLast) {
            sqlWhere.append("(f001 LIKE '331___' OR f001 LIKE '342___') AND f013 LIKE '%Anh\u00e4ngelast%'");
            if(idKfzTyp == R.id.rbKFZ) {
                if(idGewichtKlasse == R.id.rbBisT) {
                    if(cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Kfz bis 7,5 t m. Anh\u00e4nger m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Kfz bis 7,5 t m. Anh\u00e4nger)'");
                    }
                } else {
                    if(cbGefahrgut.isChecked()) {
                        sqlWhere.append(" AND f006 = '(Kfz \u00fcber 7,5 t m. Anh\u00e4nger m. gef. G\u00fctern)'");
                    } else {
                        sqlWhere.append(" AND f006 = '(Kfz \u00fcber 7,5 t m. Anh\u00e4nger)'");
                    }
                }
            }
            if(idKfzTyp == R.id.rbAnhaenger) {
                if(cbGefahrgut.isChecked()) {
                    sqlWhere.append(" AND f006 = '(Kfz m. Anh\u00e4nger \u00fcber 2 t m. gef. G\u00fctern)'");
                } else {
                    sqlWhere.append(" AND f006 = '(Kfz m. Anh\u00e4nger \u00fcber 2 t)'");
                }
            }
        }
        // Adds a percentage filter only when both values are positive and the measurement exceeds
        // the limit. The overshoot is measured / permitted × 100 − 100, rounded to two places:
        // 7500 permitted and 8250 measured give 110 − 100 = 10.00. The condition then matches rows
        // with f011 <= 10.00 and f012 >= 10.00, whose range contains the overshoot.
        if(mess_zulaessig > 0 && mess_gemessen > 0 && mess_gemessen > mess_zulaessig) {
            double ueberschreitung = (100.0 / mess_zulaessig) * mess_gemessen - 100;
            ueberschreitung = Math.round(ueberschreitung*100)/100.0;
            // String.format uses the default locale, which may write a decimal comma; replacing
            // commas keeps a point in the SQL number, so "10,00" becomes "10.00".
            sqlWhere.append(String.format(" AND f011 <= %.2f AND f012 >= %.2f", ueberschreitung, ueberschreitung).replace(",","."));
        }
        // The fragment travels in the Intent extra "Where". It is set as the parent's result only
        // when a parent activity exists, and the screen closes either way.
        Intent i = new Intent();
        i.putExtra("Where", sqlWhere.toString());
        if(getParent() != null) {
            getParent().setResult(RESULT_FIRST_USER, i);
        }
        finish();
    }
}
