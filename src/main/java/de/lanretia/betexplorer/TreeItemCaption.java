package de.lanretia.betexplorer;

public class TreeItemCaption {
	// ***** Variablen ****
	private String titel;
	private int kategorie;

	// Konstruktor für dieses TreeViewItem
	public TreeItemCaption(String titel, int kategorie) {
		// Titel auf leeren String setzen, damit es keine Fehler bei getTitel()
		// geben kann, wenn der Titel null ist
		this.titel = "";
		// A null title becomes an empty string, so getTitel and toString never return null.
		if (titel != null)
			this.titel = titel;
		this.kategorie = kategorie;
	}

	// Gibt den Titel der Caption zurück, nicht null
	public String getTitel() {
		return this.titel;
	}

	// Gibt die Kategorie des Captions zurück
	public int getKategorie() {
		return this.kategorie;
	}

	// toString()-Methode überschreiben, Titel wird als String gewünscht
	@Override
	public String toString() {
		return getTitel();
	}
}
