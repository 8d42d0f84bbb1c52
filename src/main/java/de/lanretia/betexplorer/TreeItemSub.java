package de.lanretia.betexplorer;

import java.util.ArrayList;

public class TreeItemSub {
	// ***** Variablen ****
	private String titel;
	private ArrayList<String> tatbestaende;

	// Konstruktor für dieses TreeViewItem
	public TreeItemSub(String titel) {
		// Titel auf leeren String setzen, damit es keine Fehler bei getTitel()
		// geben kann, wenn der Titel null ist
		this.titel = "";
		// A null title becomes an empty string, so getTitel and toString never return null.
		if (titel != null)
			this.titel = titel;
		this.tatbestaende = new ArrayList<String>();
	}

	// Gibt den Titel des Unterpunktes zurück, nicht null
	public String getTitel() {
		return this.titel;
	}

	// Gibt die Anzahl an Tatbeständen zurück
	public String getAnzahl() {
		return "(" + tatbestaende.size() + ")";
	}

	// Gibt alle Tatbestände des Unterpunktes zurück
	public ArrayList<String> getTatbestaende() {
		// This returns the live list, so additions by callers change the count in getAnzahl.
		return this.tatbestaende;
	}

	// toString()-Methode überschreiben, Titel wird als String gewünscht
	@Override
	public String toString() {
		return getTitel();
	}
}
