/*
 * Collects a vehicle type, a speed and a distance, checks them, and hands a database filter back
 * as an activity result. The radio group listener writes the checked id into idKfzTyp, and the
 * search menu item calls sucheStarten. That method stops at the first missing input with a dialog.
 * Otherwise it builds a WHERE fragment and Intent extras, sets the result on the parent activity
 * if there is one, and finishes.
 */
package de.lanretia.betexplorer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Abstand extends AppCompatActivity {

	private EditText edtGeschwindigkeit, edtAbstand;
	private Button btnSuchen;
	private int idKfzTyp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abstand);
		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Messung");
		setSupportActionBar(toolbar);
		toolbar.setSubtitle("Abstand");
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationContentDescription("Zurück");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// -1 marks that no vehicle type is chosen yet; sucheStarten rejects any negative value.
		idKfzTyp = -1;
		edtGeschwindigkeit = findViewById(R.id.edtGeschwindigkeit);
		edtAbstand = findViewById(R.id.edtAbstand);
		RadioGroup rgKfzTyp = findViewById(R.id.rgKfzTyp);
		rgKfzTyp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				idKfzTyp = checkedId;
			}
		});
	}// of onCreate


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_suche, menu);
		return super.onCreateOptionsMenu(menu);
	}// of onCreateOptionsMenu


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, searched or not, is still passed on to super.
		if (item.getItemId() == R.id.action_suche) sucheStarten();
		return super.onOptionsItemSelected(item);
}////OOOOOOOOOOOOO ONOPTIONSMENUITEMSELECTED


	private void sucheStarten() {
		// erst mal Konsistenz prüfen.

		if (idKfzTyp < 0){
			AlertDialog.Builder bu = new AlertDialog.Builder(this);
			bu.setMessage("Bitte einen KFZ-Typ auswählen.");
			bu.setTitle("Angaben unvollständig");
			bu.setPositiveButton("OK", null);
			bu.create().show();
			return;
		}////endif

		// Because of trim, input made only of whitespace counts as empty too.
		if (edtGeschwindigkeit.getText().toString().trim().equals("")){  // muss eingegeben sein.
			AlertDialog.Builder bu = new AlertDialog.Builder(this);
			bu.setMessage("Bitte einen Geschwindigkeits-Wert eintragen.");
			bu.setTitle("Angaben unvollständig");
			bu.setPositiveButton("OK", null );
			bu.create().show();
			return;
		}////endif

		if (edtAbstand.getText().toString().trim().equals("")){  // muss eingegeben sein.
			AlertDialog.Builder bu = new AlertDialog.Builder(this);
			bu.setMessage("Bitte einen Abstands-Wert eintragen.");
			bu.setTitle("Angaben unvollständig");
			bu.setPositiveButton("OK", null );
			bu.create().show();
			return;
		}////endif




		// Wenn wir hier ankommen, sind alle Angaben zum Fall ok.
		int kmh = JHTools.strToInt(edtGeschwindigkeit.getText().toString().trim());
		int abstand = JHTools.strToInt(edtAbstand.getText().toString().trim());

		// In SQL LIKE each underscore matches exactly one character, so this keeps f001 values of
		// "104" plus three characters.
		StringBuilder whereBuilder= new StringBuilder("f001 LIKE '104___'");

		// Cars and trucks only keep rows whose f006 is '(andere Kfz)', empty or NULL.
		if ((idKfzTyp == R.id.rbPkw) || (idKfzTyp == R.id.rbLkw)){
			whereBuilder.append(" AND (f006 = '(andere Kfz)' OR f006 = '' OR f006 is NULL )");
		}////endif

		// Strictly above 80 km/h, so at exactly 80 no extra f006 filter is added.
		if ((idKfzTyp == R.id.rbGefahrgut) && (kmh > 80)){
			whereBuilder.append(" AND (f006 LIKE '%Gütern%' OR f006 LIKE '%KOM%' OR f006 LIKE '(Kraftomnibus%' ) ");
		}////endif

		Intent resultIntent = new Intent();
		resultIntent.putExtra("Where", whereBuilder.toString() );
		resultIntent.putExtra("isAbstand", true);
		resultIntent.putExtra("Kmh", kmh);
		if ((kmh>0 ) && (abstand>0)){
			// Dividing by 20.0 avoids integer truncation of kmh/20 and the cast truncates the
			// result, e.g. abstand 30 at 90 km/h gives 30/4.5 = 6.67, stored as 6. The kmh > 0
			// check prevents division by zero; otherwise the extra is absent.
			int halbierterabstandFailsafe = (int) (abstand/(kmh/20.0));
			resultIntent.putExtra("Abstand", halbierterabstandFailsafe);
		}////endif
			// Intent Technisch müssen wir setResult nicht am eigenen, sonder am Parent ausführen.
		Activity parent = this.getParent();
		// Without a parent no result is set, but the activity still finishes.
		if (parent != null) parent.setResult(RESULT_FIRST_USER, resultIntent);

		finish();
	}////OOOOOOOOOOOOO SUCHESTARTEN


}////class
