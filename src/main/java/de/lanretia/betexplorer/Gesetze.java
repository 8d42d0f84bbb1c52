/*
 * Maps numeric law codes to display names and turns a regulation number, given as a digit string,
 * into a paragraph label and a German section title for several traffic laws. Each hole…Titel
 * method reads the two characters at positions 1 and 2 of the number as the paragraph, writes the
 * label into the caller's StringBuilder and returns the title. The StringBuilder is an output
 * parameter that every lookup clears first, so one builder can be reused across calls. An unknown
 * paragraph returns an empty title while the builder still holds the raw two-digit label. Strings
 * shorter than three characters, or with non-digits at those positions, make substring or parseInt
 * throw.
 */
package de.lanretia.betexplorer;

/**
 * Klasse von Gesetzen und Nummern mit Paragraphen
 */

public class Gesetze {
    /**
     * Has no initializer, so it holds 0 and getGesetzname maps 0 to "Alle Gesetze". All codes are
     * non-final statics, and getGesetzname compares against whatever values they hold when it
     * runs.
     */
    public static int Alle;
    public static int Stvo = 1;
    public static int Fev = 2;
    public static int Stvzo = 3;
    public static int Stvg = 4;
    public static int Ferienreisen = 5;
    public static int MobHV = 6;
    /**
     * No field uses 7, so getGesetzname returns an empty string for 7, as it does for any other
     * unlisted value.
     */
    public static int FahrzeugzulassungVO = 8;

    /**
     * Returns the display name for a law code by checking the fields in a fixed order. The first
     * field whose current value equals g decides the name, so if two fields ever held the same
     * value, the earlier one in the chain would win. Unknown codes give an empty string, never
     * null.
     */
    public static String getGesetzname(int g) {
        String txt;
        if (g == Alle) txt = "Alle Gesetze";
        else if (g == Stvo) txt = "StVO";
        else if (g == Fev) txt = "FeV";
        else if (g == Stvzo) txt = "StVZO";
        else if (g == Stvg) txt = "StVG";
        else if (g == Ferienreisen) txt = "Ferienreisen-VO/GGVSEB";
        else if (g == MobHV) txt = "eKFV";
        else if (g == FahrzeugzulassungVO) txt = "Fahrzeug-Zulassung-VO";
        else txt = "";
        return txt;
    }

    /**
     * Returns the title for a traffic-rules paragraph and writes its label into korrekt, for
     * example "112345" gives "Halten und Parken" with label "12". Unlike the other lookups, it
     * parses the whole string, so every character must be a digit that fits in an int. Two numeric
     * ranges are split into lettered sub-paragraphs before the general two-digit lookup runs.
     */
    public static String holeSTVOTitel(String nr, StringBuilder korrekt) {
        // Clearing first means a reused builder never carries an old label in front of the new
        // one.
        korrekt.setLength(0);
        String antwort;
        // Used only for the two range checks below. A string that is not a valid int throws
        // NumberFormatException here, even if its positions 1 and 2 are digits.
        int iNr = Integer.parseInt(nr);
        // Skips the first character and keeps the next two, for example "109155" gives "09" and
        // "123000" gives "23".
        String unNr = nr.substring(1, 3);

        // Genauere Unterteilungen
        if (iNr > 109150 && iNr <= 109160) {
            // The range excludes its lower bound and includes its upper bound. Numbers 109151
            // through 109160 get "9a", while 109150 falls to the general path and yields label
            // "09" with the § 9 title.
            korrekt.append("9a");
            antwort = "Kreisverkehr";
        } else if (iNr > 115100 && iNr <= 115120) {
            // Numbers 115101 through 115120 get "15a". The number 115100 itself gets label "15"
            // and the § 15 title.
            korrekt.append("15a");
            antwort = "Abschleppen von Fahrzeugen";
        } else {
            // The label is the raw substring, so a leading zero stays: "103000" gives label "03"
            // while the switch below still matches 3.
            korrekt.append(unNr);
            // parseInt accepts the leading zero, so "03" becomes 3 and selects the same case as
            // "3" would.
            switch (Integer.parseInt(unNr)) {
                case 1:
                    antwort = "Grundregeln";
                    break;
                case 2:
                    antwort = "Straßenbenutzung durch Fahrzeuge";
                    break;
                case 3:
                    antwort = "Geschwindigkeit";
                    break;
                case 4:
                    antwort = "Abstand";
                    break;
                case 5:
                    antwort = "Überholen";
                    break;
                case 6:
                    antwort = "Vorbeifahren";
                    break;
                case 7:
                    antwort = "Fahrstreifenbenutzung";
                    break;
                case 8:
                    antwort = "Vorfahrt";
                    break;
                case 9:
                    antwort = "Abbiegen, Wenden, Rückwärtsfahren";
                    break;
                case 10:
                    antwort = "Einfahren und Anfahren";
                    break;
                case 11:
                    antwort = "Besondere Verkehrslagen";
                    break;
                case 12:
                    antwort = "Halten und Parken";
                    break;
                case 13:
                    antwort = "Parkzeitüberwachung";
                    break;
                case 14:
                    antwort = "Ein-/ Aussteigen";
                    break;
                case 15:
                    antwort = "Liegenbleiben von Fahrzeugen";
                    break;
                case 16:
                    antwort = "Warnzeichen";
                    break;
                case 17:
                    antwort = "Beleuchtung";
                    break;
                case 18:
                    antwort = "Autobahnen und Kraftfahrstraße";
                    break;
                case 19:
                    antwort = "Bahnübergänge";
                    break;
                case 20:
                    antwort = "Öffentl. Verkehrsmittel und Schulbusse";
                    break;
                case 21:
                    antwort = "Personenbeförderung";
                    break;
                case 22:
                    antwort = "Ladung";
                    break;
                case 23:
                    antwort = "Sonstige Pflichten des Fahrzeugführers";
                    break;
                // No case exists for 24, so that number goes to the default and gets an empty
                // title, as do 0, 44 and anything above 48.
                case 25:
                    antwort = "Fußgänger";
                    break;
                case 26:
                    antwort = "Fußgängerüberwege";
                    break;
                case 27:
                    antwort = "Verbände";
                    break;
                case 28:
                    antwort = "Tiere";
                    break;
                case 29:
                    antwort = "Übermäßige Straßenbenutzung";
                    break;
                case 30:
                    antwort = "Umweltschutz, Sonntagsfahrverbot";
                    break;
                case 31:
                    antwort = "Sport und Spiel";
                    break;
                case 32:
                    antwort = "Verkehrshindernisse";
                    break;
                case 33:
                    antwort = "Verkehrsbeeinträchtigungen";
                    break;
                case 34:
                    antwort = "Unfall";
                    break;
                case 35:
                    antwort = "Sonderrechte";
                    break;
                case 36:
                    antwort = "Zeichen und Weisungen der Polizei";
                    break;
                case 37:
                    antwort = "Wechsellichtzeichen und Dauerlichtzeichen";
                    break;
                case 38:
                    antwort = "Blaues und gelbes Blinklicht";
                    break;
                case 39:
                    antwort = "Verkehrszeichen";
                    break;
                case 40:
                    antwort = "Gefahrzeichen";
                    break;
                case 41:
                    antwort = "Vorschriftzeichen";
                    break;
                case 42:
                    antwort = "Richtzeichen";
                    break;
                case 43:
                    antwort = "Verkehrseinrichtungen";
                    break;
                case 45:
                    antwort = "Verkehrszeichen u. Einrichtungen";
                    break;
                case 46:
                    antwort = "Ausnahmegenehmigung";
                    break;
                case 47:
                    antwort = "Örtl. Zuständigkeit";
                    break;
                case 48:
                    antwort = "Verkehrsunterricht";
                    break;
                // Only the empty return marks an unknown paragraph, because korrekt already holds
                // the two-digit label from the general path.
                default: {
                    antwort = "";
                    break;
                }
            }
        }
        return antwort;
    }

    /**
     * Returns a title only for paragraph 24, for example "124000" gives "Berauschende Mittel" with
     * label "24". Every other two-digit value returns an empty title but still leaves its label in
     * korrekt. Only positions 1 and 2 are parsed, so the rest of nr is never checked.
     */
    public static String holeSTVGTitel(String nr, StringBuilder korrekt) {
        korrekt.setLength(0);
        String antwort;
        // Taking the substring before parsing means a string shorter than three characters throws
        // StringIndexOutOfBoundsException before any number is read.
        String unNr = nr.substring(1, 3);
        korrekt.append(unNr);
        int iNr = Integer.parseInt(unNr);
        if (iNr == 24) antwort = "Berauschende Mittel";
        else antwort = "";
        return antwort;
    }

    /**
     * Covers the consecutive paragraphs 1 through 15 of the e-scooter rules, for example "107000"
     * gives label "07" and "Sonstige Sicherheitsanforderungen". Any other value, including 0 and
     * 16, gives an empty title with the raw label left in korrekt.
     */
    public static String holeMobHVTitel(String nr, StringBuilder korrekt) {
        korrekt.setLength(0);
        String antwort;
        String unNr = nr.substring(1, 3);
        korrekt.append(unNr);
        // Braces around each case only scope the statements. Every case ends in break, so no case
        // falls through to the next.
        switch (Integer.parseInt(unNr)) {
            case 1: {
                antwort = "Anwendungsbereich";
                break;
            }
            case 2: {
                antwort = "Anforderungen an das Inbetriebsetzen";
                break;
            }
            case 3: {
                antwort = "Berechtigung zum Führen";
                break;
            }
            case 4: {
                antwort = "Anforderungen an die Verzögerungseinrichtung";
                break;
            }
            case 5: {
                antwort = "Anforderungen an die lichttechnischen Einrichtungen";
                break;
            }
            case 6: {
                antwort = "Anforderungen an die Einrichtung für Schallzeichen";
                break;
            }
            case 7: {
                antwort = "Sonstige Sicherheitsanforderungen";
                break;
            }
            case 8: {
                antwort = "Personenbeförderung und Anhängerbetrieb";
                break;
            }
            case 9: {
                antwort = "Anwendung der Straßenverkehrs-Ordnung";
                break;
            }
            case 10: {
                antwort = "Zulässige Verkehrsflächen";
                break;
            }
            case 11: {
                antwort = "Allgemeine Verhaltensregeln";
                break;
            }
            case 12: {
                antwort = "Besonderheiten bei angeordneten Verkehrsverboten nach der Straßenverkehrs-Ordnung";
                break;
            }
            case 13: {
                antwort = "Lichtzeichen";
                break;
            }
            case 14: {
                antwort = "Ordnungswidrigkeiten";
                break;
            }
            case 15: {
                antwort = "Übergangsbestimmungen";
                break;
            }
            default:
                antwort = "";
        }
        return antwort;
    }

    /**
     * Covers a sparse set of vehicle registration paragraphs, so gaps such as 6, 18 to 24, 30 or
     * 33 to 40 return an empty title. Paragraphs 16 and 25 have related titles but keep separate
     * labels, unlike the paired entries in the StVZO lookup.
     */
    public static String holeFahrzeugZulTitel(String nr, StringBuilder korrekt) {
        korrekt.setLength(0);
        String antwort;
        String unNr = nr.substring(1, 3);
        korrekt.append(unNr);
        // The switch sees only the two parsed digits, so paragraphs above 99 cannot be reached
        // through this lookup.
        switch (Integer.parseInt(unNr)) {
            case 3:
                antwort = "Notwendigkeit einer Zulassung";
                break;
            case 4:
                antwort = "Voraussetzungen für eine Inbetriebsetzung zulassungsfreier Fahrzeuge";
                break;
            case 5:
                antwort = "Beschränkung und Untersagung des Betriebs von Fahrzeugen";
                break;
            case 7:
                antwort = "Tageszulassung";
                break;
            case 8:
                antwort = "Zulassung in der Bundesrepublik Deutschland nach vorheriger Zulassung in einem anderen Staat";
                break;
            case 9:
                antwort = "Zuteilung von Kennzeichen";
                break;
            case 10:
                antwort = "Besondere Kennzeichen";
                break;
            case 11:
                antwort = "Kennzeichnung elektrisch betriebener Fahrzeuge";
                break;
            case 12:
                antwort = "Ausgestaltung und Anbringung der Kennzeichen";
                break;
            case 13:
                antwort = "Zulassungsbescheinigung Teil I";
                break;
            case 14:
                antwort = "Zulassungsbescheinigung Teil II";
                break;
            case 15:
                antwort = "Mitteilungspflichten bei Änderungen";
                break;
            case 16:
                antwort = "Außerbetriebsetzung, Wiederzulassung";
                break;
            case 17:
                antwort = "Verwertungsnachweis";
                break;
            case 25:
                antwort = "Außerbetriebsetzung";
                break;
            case 26:
                antwort = "Gemeinsame Regelungen für die Zulassung und für Änderungen";
                break;
            case 27:
                antwort = "Internetbasierte Erstzulassung";
                break;
            case 28:
                antwort = "Internetbasierte Tageszulassung";
                break;
            case 29:
                antwort = "Internetbasierte Wiederzulassung";
                break;
            case 31:
                antwort = "Zulässigkeit der sofortigen Inbetriebsetzung";
                break;
            case 32:
                antwort = "Vorläufiger Zulassungsnachweis";
                break;
            case 41:
                antwort = "Prüfungsfahrten, Probefahrten und Überführungsfahrten mit rotem Kennzeichen";
                break;
            case 42:
                antwort = "Probefahrten und Überführungsfahrten mit Kurzzeitkennzeichen";
                break;
            case 43:
                antwort = "Fahrten zur Teilnahme an Veranstaltungen für Oldtimer";
                break;
            case 45:
                antwort = "Fahrten zur dauerhaften Verbringung eines Fahrzeuges in das Ausland";
                break;
            case 46:
                antwort = "Vorübergehende Teilnahme am Straßenverkehr in der Bundesrepublik Deutschland";
                break;
            case 47:
                antwort = "Kennzeichen und Unterscheidungszeichen";
                break;
            case 51:
                antwort = "Maßnahmen und Pflichten bei fehlendem Versicherungsschutz";
                break;
            case 52:
                antwort = "Versicherungskennzeichen";
                break;
            case 53:
                antwort = "Ausgestaltung und Anbringung des Versicherungskennzeichens";
                break;
            case 56:
                antwort = "Versicherungsplakette";
                break;
            default:
                antwort = "";
        }
        return antwort;
    }

    /**
     * Knows only paragraphs 1, 3, 4, 19 and 29, for example "119000" gives label "19" and "GGVSEB:
     * Pflichten des Beförderers". The "GGVSEB:" prefix marks the two entries from that regulation,
     * which shares this lookup with the holiday-travel rules, as the combined name in
     * getGesetzname shows.
     */
    public static String holeFerienTitel(String nr, StringBuilder korrekt) {
        korrekt.setLength(0);
        String antwort;
        String unNr = nr.substring(1, 3);
        korrekt.append(unNr);
        // Unmatched values reach the default, so the title is empty while korrekt keeps the
        // two-digit label.
        switch (Integer.parseInt(unNr)) {
            case 1: {
                antwort = "Verkehrsverbot";
                break;
            }
            case 3: {
                antwort = "Begleitpapiere nicht mitgeführt/ausgehändigt";
                break;
            }
            case 4: {
                antwort = "Erlaubnis- und Ausweispflicht";
                break;
            }
            case 19: {
                antwort = "GGVSEB: Pflichten des Beförderers";
                break;
            }
            case 29: {
                antwort = "GGVSEB: Pflichten mehrerer Beteiligter";
                break;
            }
            default:
                antwort = "";
        }
        return antwort;
    }

    /**
     * Returns the title for a vehicle-licensing paragraph. A few paragraph pairs share one entry,
     * and for these the default label is replaced with a combined one. Both numbers of a pair give
     * the same title and label, for example 41 and 65 both give "41, § 65".
     */
    public static String holeSTVZOTitel(String nr, StringBuilder korrekt) {
        korrekt.setLength(0);
        String antwort;
        String unNr = nr.substring(1, 3);
        korrekt.append(unNr);
        // Cases 41, 55, 64 and 65 each reset korrekt themselves, so their order inside the switch
        // does not matter.
        switch (Integer.parseInt(unNr)) {
            case 17:
                antwort = "Einschränkung, Entziehung der Zulassung";
                break;
            case 18:
                antwort = "Zulassungspflicht";
                break;
            case 19:
                antwort = "Erteilung, Wirksamkeit d. Betriebserlaubnis";
                break;
            case 23:
                antwort = "Zuteilung amtl. Kennzeichen";
                break;
            case 24:
                antwort = "Ausfertigung Fahrzeugschein";
                break;
            case 27: {
                // The label "27" was already appended above. Without this reset the result would
                // be "2727, § 27a" instead of "27, § 27a".
                korrekt.setLength(0);
                korrekt.append("27, § 27a");
                antwort = "Meldepflicht d. Eigentümer/Halter";
                break;
            }
            case 28:
                antwort = "Prüfungs-/Probe-/Überführungsfahrten";
                break;
            case 29:
                antwort = "Untersuchung KFZ und Anhänger";
                break;
            case 30:
                antwort = "Fahrzeugbeschaffenheit";
                break;
            case 31:
                antwort = "Verantwortung für den Betrieb von KFZ";
                break;
            case 32:
                antwort = "Abmessungen von Fahrzeugen";
                break;
            case 33:
                antwort = "Schleppen von Fahrzeugen";
                break;
            case 34:
                antwort = "Achslast und Gesamtgewicht";
                break;
            case 35:
                antwort = "Sitze/Rückhaltesysteme";
                break;
            case 36:
                antwort = "Bereifung und Lauffläche";
                break;
            case 37:
                antwort = "Gleitschutz/Schneeketten";
                break;
            case 38:
                antwort = "Lenk-/Sicherungseinrichtungen";
                break;
            case 40:
                antwort = "Scheiben und Scheibenwischer";
                break;
            case 41: {
                antwort = "Bremsen und Unterlegkeile";
                // Paragraph 41 is reported with the same combined label as 65, so a lookup by
                // either number shows the same entry.
                korrekt.setLength(0);
                korrekt.append("41, § 65");
                break;
            }
            // Repeats the paragraph 41 block so that 65 gives the identical title and label.
            case 65:
                antwort = "Bremsen und Unterlegkeile";
                korrekt.setLength(0);
                korrekt.append("41, § 65");
                break;
            case 42:
                antwort = "Anhängelast hinter KFZ und Leergewicht";
                break;
            case 43:
                antwort = "Verbindung von Fahrzeugen";
                break;
            case 44:
                antwort = "Stützlast";
                break;
            case 47:
                antwort = "Abgas-Untersuchung/-Ableitung";
                break;
            case 49:
                antwort = "Geräuschentwicklung/Schalldämpfer/Lichttechnik";
                break;
            case 50:
                antwort = "Scheinwerfer für Fern- und Ablendlicht";
                break;
            case 51:
                antwort = "Begrenzungs-/Parkleuchten";
                break;
            case 52:
                antwort = "Zusatz-/Rückfahrscheinwerfer";
                break;
            case 53:
                antwort = "Schluß-/Brems-/Rück-/Warn-leuchten";
                break;
            case 54:
                antwort = "Fahrtrichtungsanzeiger";
                break;
            case 55:
                antwort = "Einrichtungen für Schallzeichen";
                // The reset drops the "55" appended earlier, leaving exactly "55, § 64".
                korrekt.setLength(0);
                korrekt.append("55, § 64");
                break;
            // Mirrors case 55 so that 64 gives the identical title and label.
            case 64:
                antwort = "Einrichtungen für Schallzeichen";
                korrekt.setLength(0);
                korrekt.append("55, § 64");
                break;
            case 56:
                antwort = "Spiegel und andere Einrichtungen für indirekte Sicht";
                break;
            case 57:
                antwort = "Prüfung Fahrtschreiber/Kontrollgeräte";
                break;
            case 60:
                antwort = "Ausgestaltung/Anbringung von Kennzeichen";
                break;
            case 61:
                antwort = "Halteeinrichtungen für Beifahrer/Fußstützen und Ständer von zweirädrigen KFZ";
                break;
            case 67:
                antwort = "Lichttechnik Fahrräder";
                break;
            case 70:
                antwort = "Ausnahmen";
                break;
            case 71:
                antwort = "Auflagen bei Ausnahmegenehmigungen";
                break;
            // Unknown values such as 20 or 39 give an empty title, with the raw label left in
            // korrekt.
            default:
                antwort = "";
                break;
        }
        return antwort;
    }

    /**
     * Returns the title for a driving-licence paragraph. Paragraphs 28 and 29, and likewise 46 and
     * 47, share one title and a combined label. For example "147000" gives "Entziehung,
     * Beschränkung, Auflagen" with label "46, § 47".
     */
    public static String holeFeVTitel(String nr, StringBuilder korrekt) {
        korrekt.setLength(0);
        String antwort;
        String unNr = nr.substring(1, 3);
        korrekt.append(unNr);
        switch (Integer.parseInt(unNr)) {
            case 2:
                antwort = "Eingeschränkte Zulassung";
                break;
            case 3:
                antwort = "Einschränkung/Entziehung der Zulassung";
                break;
            case 4:
                antwort = "Erlaubnis- und Ausweispflicht";
                break;
            case 5:
                antwort = "Sonderbestimmungen Mofa";
                break;
            case 10:
                antwort = "Mindestalter KFZ-Führer";
                break;
            case 23:
                antwort = "Fahrerlaubnis-Auflagen";
                break;
            case 25:
                antwort = "Ausfertigung des Führerscheins";
                break;
            case 28:
            // Case 28 has no body and falls through, so 28 and 29 run this same block.
            case 29: {
                antwort = "Sonderbestimmungen für ausländische Fahrerlaubnisse";
                korrekt.setLength(0);
                // Clearing first removes the label "28" or "29" appended above, so both inputs end
                // with the same "28, § 29".
                korrekt.append("28, § 29");
                break;
            }
            case 74:
                antwort = "Ausnahmen";
                break;
            case 46:
            // Case 46 falls through to here in the same way, so 46 and 47 share the title and the
            // label "46, § 47".
            case 47: {
                antwort = "Entziehung, Beschränkung, Auflagen";
                korrekt.setLength(0);
                korrekt.append("46, § 47");
                break;
            }
            case 48:
                antwort = "Fahrerlaubnis zur Fahrgastbeförderung";
                break;
            // As in the other lookups, an unknown value is signalled only by the empty title,
            // while korrekt keeps the two-digit label.
            default:
                antwort = "";
        }
        return antwort;
    }
}
