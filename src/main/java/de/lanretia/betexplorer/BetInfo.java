/*
 * Shows the bundled asset betInfo.html as formatted, clickable text on a screen whose toolbar back
 * button closes it. onCreate reads the file through readBetInfoHtml, turns the HTML into styled
 * text with the Html.fromHtml variant that fits the device's API level, and then makes detected
 * links tappable.
 */
package de.lanretia.betexplorer;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BetInfo extends AppCompatActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.betinfo);
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Über BET-Explorer");
		setSupportActionBar(toolbar);
		toolbar.setSubtitle("");
		toolbar.setNavigationIcon(R.drawable.icon_back);
		toolbar.setNavigationContentDescription("Zurück");
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		TextView tv = findViewById(R.id.text);

		// The two-argument Html.fromHtml with a mode flag exists only from API 24, so older
		// devices use the one-argument form.
		if(Build.VERSION.SDK_INT >= 24)
		{
			tv.setText(Html.fromHtml(readBetInfoHtml(), Html.FROM_HTML_MODE_COMPACT));
		}
		else
		{
			//noinspection deprecation
			tv.setText(Html.fromHtml(readBetInfoHtml()));
		}
		
		// Linkify only adds link spans; without LinkMovementMethod those links, and the ones from
		// HTML anchors, would show but not react to taps.
		Linkify.addLinks(tv, Linkify.ALL);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Liest die Datei mit dem Infotext aus.
	 *
	 * @return den Inhalt der HTML-Datei.
	 */
	private String readBetInfoHtml()
	{
		// Stays empty if the asset cannot be opened or read; for an empty file the first readLine
		// returns null, so the method returns null.
		String strReturn = "";

		InputStream fIn = null;
		BufferedReader myReader = null;
		try
		{
			fIn = getAssets().open("betInfo.html");

			myReader = new BufferedReader(new InputStreamReader(fIn));
			// Die erste Zeile wird unverändert übernommen
			strReturn = myReader.readLine();
			String strRead = myReader.readLine();
			while(strRead != null)
			{
				// Lines after the first are joined with newlines and lose every tab, e.g.
				// "\t<p>Text</p>" becomes "<p>Text</p>".
				strReturn += "\n" + strRead.replace("\t", "");
				strRead = myReader.readLine();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(fIn != null)
				try { fIn.close(); } catch (IOException ignored) { }
			if(myReader != null)
				try { myReader.close(); } catch (IOException ignored) { }
		}
		
		return strReturn;
	}
}
