/*
 * Static helpers with no shared state: lenient integer parsing, splitting and joining on a
 * delimiter, space trimming, reading a number left of a marker, file and directory copying, hex
 * encoding and theme colour lookup. The favourites list in MyApplication stores its items with
 * join() on ";" and reads them back with split(), dropping empty pieces.
 */
package de.lanretia.betexplorer;

import android.content.Context;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class JHTools {
    /**
     * Returns 0 for anything Integer.parseInt rejects, including null, blanks, decimals and values
     * beyond int range, so 0 doubles as the failure value.
     */
    public static int strToInt(String what) {
        int toReturn = 0;
        try {
            toReturn = Integer.parseInt(what);
        } catch(NumberFormatException ignored) {}
        return toReturn;
    }
    /**
     * Cuts at each occurrence of the delimiter, working from the left. With leereSkippen false,
     * "a;;b" gives "a", "", "b" and "" gives one empty item; with true they give "a", "b" and an
     * empty list. The loop stops after the piece that has no delimiter left.
     */
    public static ArrayList<String> split(String longString, String delimiter, boolean leereSkippen) {
        ArrayList<String> result = new ArrayList<>();
        String tmp, rest;
        int pos;
        boolean wasEmpty;
        rest = longString;
        while(true) {
            pos = rest.indexOf(delimiter);
            if(pos >= 0) {
                tmp = rest.substring(0, pos);
                rest = rest.substring(pos + delimiter.length(), rest.length());
            } else {
                tmp = rest;
                rest = "";
            }
            wasEmpty = tmp.equals("");
            if(!leereSkippen) {
                result.add(tmp);
            } else if(!wasEmpty) {
                result.add(tmp);
            }
            if(pos < 0) break;
        }
        return result;
    }
    /**
     * Puts the delimiter only between items, so a single item comes back alone and an empty list
     * gives "". doTrim trims each item first.
     */
    public static String join(ArrayList<String> list, String delimiter, boolean doTrim) {
        if(list == null || delimiter == null) return "";
        StringBuffer sb = new StringBuffer("");
        for(int i = 0; i < list.size(); i++) {
            sb.append(doTrim ? list.get(i).trim() : list.get(i));
            if(i < list.size() - 1) sb.append(delimiter);
        }
        return sb.toString();
    }
    /**
     * Removes only trailing ' ' characters, not tabs or line breaks, and null gives "". leftTrim
     * does the same at the front.
     */
    public static String rightTrim(String str) {
        if(str == null) return "";
        int i = str.length()-1;
        while(i >= 0 && str.charAt(i) == ' ') i--;
        return str.substring(0,i+1);
    }
    public static String leftTrim(String str) {
        if(str == null) return "";
        int i = 0;
        while(i < str.length() && str.charAt(i) == ' ') i++;
        return str.substring(i, str.length());
    }
    /**
     * Walks left from just before the first occurrence of where at or after startPosition and
     * prepends digits, '.' and ','. Blanks and line breaks before the first digit are skipped; any
     * other character ends the scan; a comma counts as the decimal point, and no digit gives 0.
     * Example: what "Betrag 35 EUR", where "EUR" gives 35.0.
     */
    public static float magicLeftNumber(String where, String what, int startPosition) {
        int pos;
        char test_char;
        String magic = "";
        pos = what.indexOf(where, startPosition);
        // A match at index 0 has nothing to its left, so it returns 0, the same as no match.
        if(pos > 0) {
            for (int i = pos - 1; i >= 0; i--) {
                test_char = what.charAt(i);
                if (test_char == '0' || test_char == '1' || test_char == '2' || test_char == '3' ||
                        test_char == '4' || test_char == '5' || test_char == '6' || test_char == '7' ||
                        test_char == '8' || test_char == '9' || test_char == '.' || test_char == ',') {
                    magic = what.charAt(i) + magic;
                } else if (!magic.equals("") || (test_char != ' ' && test_char != '\n' && test_char != '\r')) {
                    break;
                }
            }
            return magic.equals("") ? 0 : Float.parseFloat(magic.replace(",", "."));
        } else {
            return 0;
        }
    }
    /**
     * Recurses top-down, creating each target directory before its children, so a single-level
     * mkdir is enough. Files are copied in 1024-byte chunks, and try-with-resources closes both
     * streams.
     */
    public static void copyDirectory(File sourceLocation , File targetLocation) throws IOException {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }
            String[] children = sourceLocation.list();
            for (int i=0; i<children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
            }
        } else {
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0){
                    out.write(buf, 0, len);
                }
            }
        }
    }
    /**
     * Closes both streams in finally and ignores close errors, so only open, read and write
     * failures reach the caller.
     */
    public static void copyFile(File source, String destination) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(destination);
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } finally {
            if(fis != null) {
                try {fis.close();} catch (IOException ignored) {}
            }
            if(fos != null) {
                try {fos.close();} catch (IOException ignored) {}
            }
        }
    }
    /**
     * Also closes the caller's stream, so this method takes ownership of it and the stream can't
     * be used afterwards.
     */
    public static void copyFileFromStream(InputStream is, String destination) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(destination);
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } finally {
            if(is != null) {
                try {is.close();} catch (IOException ignored) {}
            }
            if(fos != null) {
                try {fos.close();} catch (IOException ignored) {}
            }
        }
    }
    /**
     * Writes two uppercase hex digits per byte, high nibble first. Masking after promotion to int
     * drops the sign bits, so byte -1 gives "FF" and 0x3A gives "3A".
     */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuffer retour = new StringBuffer();
        char hex[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        for(byte myByte : bytes) {
            retour.append(hex[(myByte & 0xf0) >> 4]);
            retour.append(hex[(myByte & 0x0f)]);
        }
        return retour.toString();
    }
    /**
     * Resolves the theme attribute, following references, and returns its raw data field, which
     * holds the colour value for colour attributes.
     */
    public static int getThemeColor(Context context, int id) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(id, value, true);
        return value.data;
    }
}
