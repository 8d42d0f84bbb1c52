/*
 * Collects the criteria for a speeding search (vehicle type, inside or outside town, amount over
 * the limit, and switches for walking pace and snow chains) and turns them into an SQL WHERE
 * fragment over TBet columns. The radio-group listeners record the checked button ids, with -1
 * meaning none chosen. The search menu action runs sucheStarten, which checks the input, builds
 * the fragment and hands it as the "Where" extra to the parent activity before closing.
 */
package de.lanretia.betexplorer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

public class Geschwindigkeit extends AppCompatActivity
{
	
	/**
	 * Hold checked RadioButton ids, not indices; -1 means no choice yet.
	 */
	private int idKfzTyp, idOrt;
	private EditText edtUeberschreitung;
	private SwitchCompat cbSchrittgeschwindigkeit, cbSchneeketten;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geschwindigkeit);
		Toolbar toolbar = this.findViewById(R.id.toolbar);
		toolbar.setTitle("Messung");
		this.setSupportActionBar(toolbar);
		toolbar.setSubtitle("Geschwindigkeit");
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationContentDescription("Zurück");
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Geschwindigkeit.this.finish();
			}
		});
		idKfzTyp = -1;
		idOrt = -1;
		edtUeberschreitung = this.findViewById(R.id.edtUeberschreitung);
		cbSchrittgeschwindigkeit = this.findViewById(R.id.cbSchrittgeschwindigkeit);
		cbSchneeketten = this.findViewById(R.id.cbSchneeketten);
		RadioGroup rgKfzTyp = this.findViewById(R.id.rgKfzTyp);
		rgKfzTyp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				idKfzTyp = checkedId;
			}
		});
		RadioGroup rgOrt = this.findViewById(R.id.rgOrt);
		rgOrt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				idOrt = checkedId;
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.menu_suche, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.action_suche)
		{
			sucheStarten();
		}
		// The search action still falls through to the superclass handler.
		return super.onOptionsItemSelected(item);
	}
	
	private void sucheStarten()
	{
		int iUeberschreitung;
		StringBuilder sbWhere = new StringBuilder();
		Intent intent;
		
		// Checks run in order vehicle type, place, amount; the first gap shows a dialog and stops
		// the search.
		if(idKfzTyp < 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Bitte einen KFZ-Typ auswählen.");
			builder.setTitle("Angaben unvollständig");
			builder.setPositiveButton("OK", null);
			AlertDialog dialog = builder.create();
			dialog.show();
			return;
		}
		if(idOrt < 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Bitte Innerorts/Außerorts wählen.");
			builder.setTitle("Angaben unvollständig");
			builder.setPositiveButton("OK", null);
			AlertDialog dialog = builder.create();
			dialog.show();
			return;
		}
		if(edtUeberschreitung.getText().toString().trim().equals(""))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Bitte einen Überschreitungs-Wert eintragen.");
			builder.setTitle("Angaben unvollständig");
			builder.setPositiveButton("OK", null);
			AlertDialog dialog = builder.create();
			dialog.show();
			return;
		}
		
		iUeberschreitung = JHTools.strToInt(edtUeberschreitung.getText().toString().trim());
		if(cbSchrittgeschwindigkeit.isChecked())
		{
			// f013 is matched as offence text and f001 by pattern: '103___' matches 103 followed
			// by exactly three characters. Only the walking-pace branch also allows the 120
			// prefix.
			sbWhere.append("f013 LIKE '%Geschwindigkeit%' AND f013 LIKE '%Schrittgeschw%' AND ");
			sbWhere.append("(f001 LIKE '103___' OR f001 LIKE '118___' OR f001 LIKE '120___' OR f001 LIKE '141___' OR f001 LIKE '142___')");
			// Zero or less leaves out the range filter. For example, 23 adds "f011 <= 23 AND f012
			// >= 23", which keeps rows whose f011..f012 range contains 23.
			if(iUeberschreitung > 0)
			{
				sbWhere.append(String.format(" AND f011 <= %d AND f012 >= %d", iUeberschreitung, iUeberschreitung));
			}
		}
		else
		{
			sbWhere.append("f013 LIKE '%Geschwindigkeit%' AND f013 NOT LIKE '%Schrittgeschw%' AND ");
			sbWhere.append("(f001 LIKE '103___' OR f001 LIKE '118___' OR f001 LIKE '141___' OR f001 LIKE '142___')");
			if(iUeberschreitung > 0)
			{
				sbWhere.append(String.format(" AND f011 <= %d AND f012 >= %d", iUeberschreitung, iUeberschreitung));
			}
		}
		// The switch works both ways: unchecked excludes snow-chain rows instead of ignoring them.
		if(cbSchneeketten.isChecked())
		{
			sbWhere.append(" AND f013 LIKE '%Schneeketten%' ");
		}
		else
		{
			sbWhere.append(" AND NOT f013 LIKE '%Schneeketten%' ");
		}
		// Any checked id other than rbInnerorts selects the outside-town text.
		if(idOrt == R.id.rbInnerorts)
		{
			sbWhere.append(" AND f013 LIKE '%innerhalb%' ");
		}
		else
		{
			sbWhere.append(" AND f013 LIKE '%außerhalb%' ");
		}
		// Three separate checks; an id matching none of rbPkw, rbLkw or rbGefahrgut adds no
		// vehicle filter.
		if(idKfzTyp == R.id.rbPkw)
		{
			// Cars match rows with no vehicle note at all, whether f006 is empty or NULL.
			sbWhere.append(" AND (f006 = '(andere Kfz)' OR f006 = '' OR f006 IS NULL )");
		}
		if(idKfzTyp == R.id.rbLkw)
		{
			sbWhere.append(" AND (f006 = '(LKW usw.)' OR f006 = '(Lkw usw.)' )");
		}
		if(idKfzTyp == R.id.rbGefahrgut)
		{
			// The dangerous-goods choice also matches bus rows through the '(Kraftomnibus' prefix
			// in f006.
			sbWhere.append(" AND (f013 LIKE '%gefährlichen Gütern%' OR f006 LIKE '%gef. Güter%' OR f006 LIKE '(Kraftomnibus%' ) ");
		}
		
		intent = new Intent();
		intent.putExtra("Where", sbWhere.toString());
		// The result goes to the parent activity when one exists, as with this screen embedded as
		// a tab. finish on an embedded activity is passed on to its parent, so the parent closes
		// and returns the result. Without a parent, no result is set.
		if(this.getParent() != null)
			this.getParent().setResult(RESULT_FIRST_USER, intent);
		finish();
	}
	
}
