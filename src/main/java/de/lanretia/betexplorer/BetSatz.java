/*
 * Holds one TBet row as strings, read by fixed column index from a cursor that the caller has
 * already moved onto the row. The constructor derives two display values: the points text and a
 * default hint for offences involving dangerous goods. Only the hint can be changed afterwards.
 */
package de.lanretia.betexplorer;

import android.database.Cursor;

public class BetSatz
{
	private String tbnr, tattext, paraZeile, fap, betrag, punkte, hinweis, fahrverbot, tabellenNr;
	
	public BetSatz(Cursor c)
	{
		tbnr = c.getString(0);
		tattext = c.getString(12);
		paraZeile = c.getString(1);
		fap = c.getString(2);

		betrag = c.getString(4);
		
		// Amounts below 40 show zero points with the stored value in brackets, e.g. betrag "35"
		// and column 3 "1" give "0 (1)"; a null or non-numeric amount makes parseDouble throw.
		if(Double.parseDouble(betrag) < 40)
		{
			punkte = "0 (" + c.getString(3) + ")";
		}
		else
		{
			punkte = c.getString(3);
		}
		
		hinweis = c.getString(5);
		fahrverbot = c.getString(8);
		tabellenNr = c.getString(9);
		
		if(tattext.contains("gefährlichen Gütern") && hinweis.equals(""))
			hinweis = "gef. Güter usw.";
	}
	
	public String getTbnr() { return tbnr; }
	
	public String getTattext() { return tattext; }
	
	public String getParaZeile() { return paraZeile; }
		
	public String getFap() { return fap; }
	
	public String getPunkte() { return punkte; }
	
	public String getBetrag() { return betrag; }
	
	public String getHinweis() { return hinweis; }
	public void setHinweis(String hinweis) { this.hinweis = hinweis; }

	public String getFahrverbot() { return fahrverbot; }
	
	public String getTabellenNr() { return tabellenNr; }
}
