/*
 * Manages the app's SQLite database, a copy of the bundled asset bet.sqlite kept in the app's
 * files directory. openDataBase must run first: it opens the copy, copies the asset when opening
 * fails, and replaces the copy when its Datenbankversion entry in TKfg is below DB_VERSION. The
 * other methods work on that open handle: raw SQL execution and queries, lookup of one TBet row by
 * its f001 value, and reading and writing name/value settings in TKfg. SQLite errors are swallowed
 * and come back as false, null or an empty string.
 */
package de.lanretia.betexplorer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DB
{
	/**
	 * Raising this makes the next openDataBase overwrite the local file, which also discards
	 * settings stored in TKfg such as TabNummer.
	 */
	private final int DB_VERSION = 17;
	private SQLiteDatabase database;
	private String dbPath;
	
	public DB()
	{

	}
	
	public boolean openDataBase(Context context)
	{
		boolean blnOpened = false;

		dbPath = context.getFilesDir() + "/bet.sqlite";

		database = null;
		
		try
		{
			database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
			database.setLockingEnabled(false);
			blnOpened = true;
		}
		catch(SQLiteException ex)
		{
			try 
			{
				// A failed open, e.g. on first start when no copy exists yet, leads to copying the
				// asset and opening again.
				copyDatabase(context);
				database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
				database.setLockingEnabled(false);
				blnOpened = true;
			}
			catch (Exception e) {}
		}
		
		if(blnOpened && JHTools.strToInt(getKonfigValue("Datenbankversion")) < DB_VERSION)
		{	// Die alte DB löschen und neu anlegen
			try 
			{
				// The handle is closed before copyDatabase overwrites the file underneath it.
				closeDataBase();
				copyDatabase(context);
				database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
				database.setLockingEnabled(false);
				// Stores the new version in the fresh copy, so later opens skip the copy.
				setKonfigValue("Datenbankversion", String.valueOf(DB_VERSION));
			}
			catch (IOException e)
			{
				return false;
			}
		}

		return blnOpened;
	}
	
	public void closeDataBase()
	{
		database.close();
		database = null;
	}
	
	public boolean executeSQL(String strSQL)
	{
		boolean blnReturn = false;
		
		try
		{
			database.execSQL(strSQL);
			blnReturn = true;
		}
		catch(SQLiteException ex) {}
		
		return blnReturn;
	}
	
	/**
	 * Returns null when the SQL fails; the caller owns the returned cursor and must close it.
	 */
	public Cursor Query(String strSQL)
	{
		Cursor m_Cursor = null;
		
		try
		{
			m_Cursor = database.rawQuery(strSQL, null);
		}
		catch(SQLiteException ex) {}
		
		return m_Cursor;
	}
	
	public BetSatz getBetSatzForTbnr(String strTbNr)
	{
		Cursor cTbnr = null;
		BetSatz betSatz = null;
		
		try
		{
			// The number is passed as a bound parameter, so it is never spliced into the SQL text.
			cTbnr = database.rawQuery("SELECT * FROM TBet WHERE f001 = ?", new String[] { String.valueOf(strTbNr) });
		}
		catch(SQLiteException ex) {}
		if(cTbnr != null)
		{
			if(cTbnr.moveToNext())
			{
				betSatz = new BetSatz(cTbnr);
			}
			cTbnr.close();
		}
		
		return betSatz;
		
	}
	
	public String getKonfigValue(String strFeldname)
	{
		String strReturn = null;
		
		Cursor c = null;
		try
		{
			c = database.rawQuery("SELECT feldwert FROM TKfg WHERE feldname = ?", new String[] { String.valueOf(strFeldname) });
		}
		catch(SQLiteException ex) {}
		if(c != null)
		{
			if(c.moveToNext())
				strReturn = c.getString(0);
			c.close();
		}
		// A missing row and a null value both yield "", so callers never get null.
		if(strReturn == null)
			strReturn = "";
		
		return strReturn;
	}
	
	public boolean setKonfigValue(String strFeldname, String strFeldwert)
	{
		if(strFeldname == null || strFeldname.equals(""))
			return false;
		
		try
		{
			// A null value is stored as an empty string.
			database.execSQL("INSERT OR REPLACE INTO TKfg (feldname, feldwert) VALUES (?, ?)", new Object[] { strFeldname, strFeldwert == null ? "" : strFeldwert });
			return true;
		}
		catch(SQLiteException ex)
		{
			return false;
		}
	}
	
	private void copyDatabase(Context context) throws IOException
	{
		try (InputStream myInput = context.getAssets().open("bet.sqlite");
			 OutputStream myOutput = new FileOutputStream(dbPath))
		{
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, so the loop copies 1024-byte chunks until the
			// whole asset is written.
			while ((length = myInput.read(buffer)) > 0)
			{
				myOutput.write(buffer, 0, length);
			}
			
			myOutput.flush();
		}
	}
}
