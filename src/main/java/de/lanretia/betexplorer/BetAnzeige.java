package de.lanretia.betexplorer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class BetAnzeige extends AppCompatActivity {
	//////////////////////////////////////////////////////////////////////////////////////////////////

	private final int kAnzSaetze =20 ;              // Anzahl Sätze pro Seite
	/**
	 * Index of the first entry on the current page. It starts at 0 and moves in steps of
	 * kAnzSaetze.
	 */
	private int offset;
	private ArrayList<BetSatz> betSaetze;
	private ArrayList<String> arFavoriten;
	private boolean hasToolbar;
	private View.OnClickListener onBtnFavoritClicked;
	private MyAdapter myAdapter;
	private ListView listView;
	private MyApplication myApp;
	private ImageButton btnBack, btnForward;

	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myApp = (MyApplication) getApplication();

		betSaetze = new ArrayList<>();
		offset = 0;     // offset anfangs auf den ersten Datensatz gesetzt.

		setContentView(R.layout.betanzeige);
		final Toolbar toolbar = findViewById(R.id.app_bar);
		toolbar.setTitle("Tatbestände");

		setSupportActionBar(toolbar);
		toolbar.setSubtitle("");
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationContentDescription("Zurück");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = findViewById(R.id.listView);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		listView.setDividerHeight(0);

		// Favourites are read once here. Changes made elsewhere only show up after the activity is
		// recreated.
		arFavoriten = myApp.getFavoriten();

		onBtnFavoritClicked = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Im Adapter wurde der Button mit setTag der Tatbestandsnummer gefüllt, die dargestellt wird..
				String tbnr = (String) v.getTag();
				if ((tbnr != null) && (!tbnr.equals(""))) {     // ok, diese Tatbestandsnummer ist dem Button zugeornet.
					// The local list and the app are both updated. The background is swapped
					// directly because the list is not refreshed here.
					if (arFavoriten.contains(tbnr)) {
						arFavoriten.remove(tbnr);
						myApp.removeFavorit(tbnr);
						v.setBackgroundResource(R.drawable.favorit_no);
					} else {
						arFavoriten.add(tbnr);
						myApp.addFavorit(tbnr);
						v.setBackgroundResource(R.drawable.favorit_yes);

					}////endelse
			}////endif
		}////ONCLICK
		};////Object ONCLICKLISTENER
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back is only enabled while offset > 0, so a click never takes offset below 0.
				offset -= kAnzSaetze;
				saetzeEinlesen(offset);
				layoutToolbarButtons();
				myAdapter.notifyDataSetChanged();
				scrollToTop();

			}////OOOOOOOOOOOOO ONCLICK
		});////Object OCL

		btnForward = findViewById(R.id.btnForward);
		btnForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				offset += kAnzSaetze;
				saetzeEinlesen(offset);
				layoutToolbarButtons();
				myAdapter.notifyDataSetChanged();
				scrollToTop();
			}////OOOOOOOOOOOOO ONCLICK
		});////Object OCL


		LinearLayout toolbarButtons = findViewById(R.id.toolbar);

		// Paging only appears with more than 20 entries. At exactly 20, one page shows everything.
		if (myApp.anzeigeTatbestandsnummern.size() > kAnzSaetze) {
			toolbarButtons.setVisibility(View.VISIBLE);
			hasToolbar = true;
		} else {
			toolbarButtons.setVisibility(View.GONE);     // Bei wenigen Sätzen kein Blättern da.
			hasToolbar = false;
		}////endelse


		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);


	}////OOOOOOOOOOOOO ONCREATE


	//////////////////////////////////////////////////////////////////////////////////////////////////
	private void scrollToTop() {
		// Programmatisch nach oben scrollen.
		listView.clearFocus();
		listView.post( new Runnable() {
			@Override
			public void run() {
				// Posted so the selection runs after the list has taken in the new data.
				listView.setSelection(0);
			}
		} );
	}////OOOOOOOOOOOOO SCROLLTOTOP


	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onStart() {
		// Reloads the current page every time the activity becomes visible. offset is kept.
		saetzeEinlesen(offset);
		layoutToolbarButtons();
		myAdapter.notifyDataSetChanged();
		super.onStart();
}////OOOOOOOOOOOOO ONSTART


	//////////////////////////////////////////////////////////////////////////////////////////////////
	private void saetzeEinlesen(int index) {
		// Ab dem Offset werden bis zu kAnzSaetze Sätze eingelesen, höchstens bis zum Listenende.
		int maxSatzIndex = myApp.anzeigeTatbestandsnummern.size();
		betSaetze.clear();

		BetSatz betSatz;
		// Page positions past the end are skipped. Numbers with no BetSatz are dropped, so a page
		// can hold fewer than 20 rows.
		for (int i = index; i < index + kAnzSaetze ; i++) { // index ist 0 zu Anfang.
			if (i < maxSatzIndex) {          // Wenn wir am Ende sind, müssen wir stoppen.

				betSatz = myApp.betDB.getBetSatzForTbnr(myApp.anzeigeTatbestandsnummern.get(i));
				if (betSatz != null) {
					betSaetze.add(betSatz);
				}////endif
			}////endif
		}////endfor
	}////OOOOOOOOOOOOO SAETZEEINLESEN


	//////////////////////////////////////////////////////////////////////////////////////////////////
	private void layoutToolbarButtons() {
		if (!hasToolbar) return;        // Sind weniger als 20 Sätze, wird es egal (siehe ONCREATE)

		// Der Zurück-Button ist nur aktiv, wenn wir nicht am vorderen Ende der Liste sind
		if (offset > 0) {
			btnBack.setEnabled(true);
		} else {
			btnBack.setEnabled(false);
		}

		// Der Vorwärts-Button ist nur aktiv, wenn wir nicht am hinteren Ende der Liste sind
		if (offset < myApp.anzeigeTatbestandsnummern.size() - kAnzSaetze) {
			btnForward.setEnabled(true);
		} else {
			btnForward.setEnabled(false);
		}////endelse
}////OOOOOOOOOOOOO LAYOUTTOOLBARBUTTONS



	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Adapter für die Ergebnisliste.
	//////////////////////////////////////////////////////////////////////////////////////////////////
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		@Override
		public int getCount() {
			return betSaetze.size();
		}////OOOOOOOOOOOOO GET COUNT

		@Override
		public Object getItem(int location) {
			return betSaetze.get(location);
		}////OOOOOOOOOOOOO GET ITEM

		@Override
		public long getItemId(int position) {
			return position;
		}////OOOOOOOOOOOOO GET ITEM ID

		public MyAdapter() {
			inflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}////OOOOOOOOOOOOO BAUE

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every text, tag and favourite background below has to be set
			// on each call. Otherwise a row would show values left over from an earlier one.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_betsatz, parent, false);
			} ////endif

			// Working on a betsatz
			BetSatz betSatz = betSaetze.get(position);

			TextView tvTbnr = convertView.findViewById(R.id.cell_betsatz_tvTbnr);
			TextView tvBetrag = convertView.findViewById(R.id.cell_betsatz_tvBetrag);
			TextView tvTattext = convertView.findViewById(R.id.cell_betsatz_tvTattext);
			TextView tvParagraph = convertView.findViewById(R.id.cell_betsatz_tvParagraph);
			TextView tvPunkte = convertView.findViewById(R.id.cell_betsatz_tvPunkte);
			TextView tvFahrverbot = convertView.findViewById(R.id.cell_betsatz_tvFahrverbot);
			TextView tvFaP = convertView.findViewById(R.id.cell_betsatz_tvFaP);
			TextView tvTabelle = convertView.findViewById(R.id.cell_betsatz_tvTabelle);
			Button btnFavorit = convertView.findViewById(R.id.cell_betsatz_btnFavorit);

			tvTbnr.setText(betSatz.getTbnr());
			String mitEuro = betSatz.getBetrag() + " €";
			// Every dot becomes a comma, for example "35.5 €" turns into "35,5 €".
			tvBetrag.setText(mitEuro.replace(".", ","));
			tvTattext.setText(betSatz.getTattext());
			tvParagraph.setText(betSatz.getParaZeile());
			tvPunkte.setText(betSatz.getPunkte());
			tvFahrverbot.setText(betSatz.getFahrverbot());
			tvFaP.setText(betSatz.getFap());
			tvTabelle.setText(betSatz.getTabellenNr());

			btnFavorit.setTag(betSatz.getTbnr());       // damit machen wir Button auch add/Removeziel
			btnFavorit.setOnClickListener(onBtnFavoritClicked);
			if (arFavoriten.contains(betSatz.getTbnr())) {
				btnFavorit.setBackgroundResource(R.drawable.favorit_yes);
			} else {
				btnFavorit.setBackgroundResource(R.drawable.favorit_no);
			}////endelse
			return (convertView);
}////OOOOOOOOOOOOO GETVIEW


	}////INNERCLASS MYADAPTER

	//////////////////////////////////////////////////////////////////////////////////////////////////
}////Class
