package de.lanretia.betexplorer;

import java.util.ArrayList;

public class TreeItemGroup {
	// ***** Variablen ****
	private String titel;
	private String paragraph;
	private ArrayList<TreeItemSub> subItems;
	private ArrayList<String> tatbestaende;
	private int kategorie;
	private boolean hasSubItems;
	private boolean isExpanded;

	// Konstruktor für dieses TreeViewItem
	public TreeItemGroup(String titel, int kategorie, String paragraph) {
		// Titel auf leeren String setzen, damit es keine Fehler bei getTitel()
		// geben kann, wenn der Titel null ist
		this.titel = "";
		if (titel != null)
			this.titel = titel;
		this.kategorie = kategorie;
		this.paragraph = paragraph;
		this.subItems = new ArrayList<TreeItemSub>();
		this.tatbestaende = new ArrayList<String>();
		this.hasSubItems = false;
		this.isExpanded = false;
	}

	// Gibt den Titel der Gruppe zurück, nicht null
	public String getTitel() {
		return this.titel;
	}

	// Gibt den Paragraphen des Objektes zurück
	public String getParagraph() {
		String p = this.paragraph;
		// The paragraph is stored unchecked, so null or an empty string throws here; only one
		// leading zero is removed: "05" gives "§ 5" and "005" gives "§ 05".
		if (p.charAt(0) == '0')
			p = p.substring(1);
		return "§ " + p;
	}

	// Gibt die Anzahl an Tatbeständen zurück
	public String getAnzahl() {
		return "(" + tatbestaende.size() + ")";
	}

	// Gibt die Kategorie der Gruppe zurück
	public int getKategorie() {
		return this.kategorie;
	}

	// Gibt alle Unterelemente zurück
	public ArrayList<TreeItemSub> getSubItems() {
		// This returns the live list, so callers' changes alter this group; hasSubItems is not
		// updated with it.
		return this.subItems;
	}

	// Gibt alle Tatbestände dieser Gruppe zurück
	public ArrayList<String> getTatbestaende() {
		return this.tatbestaende;
	}

	// Setzt, ob diese Gruppe Unterelemente hat
	public void setHasSubItems(boolean hasSubItems) {
		// This flag is kept separately and never derived from subItems.
		this.hasSubItems = hasSubItems;
	}

	// Gibt zurück, ob diese Gruppe Unterelemente hat
	public boolean getHasSubItems() {
		return this.hasSubItems;
	}

	// Setzt, ob diese Gruppe aufgeklappt ist
	public void setIsExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	// Gibt zurück, ob diese Gruppe aufgeklappt ist
	public boolean getIsExpanded() {
		return this.isExpanded;
	}

	// toString()-Methode überschreiben, Titel wird als String gewünscht
	@Override
	public String toString() {
		return getTitel();
	}

}
