/*
 * Holds the player's progress and, together with GameCanvas settings, persists it as text in one
 * MIDP record store. The store name is the MIDlet-Name property followed by fileName. save deletes
 * and recreates the store, then writes one record of "key value" lines. load reads record 1 back
 * through TokenReader and assigns each known key. Starting a new game uses reset, which only
 * changes memory until save runs.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

import mp.midp.port.MidpMain;

public final class SaveData {

    /* Persistent game state (saved to RecordStore) */
    public static int       score       = 0;
    /**
     * A fresh game begins at map level 1, which MapScene uses as an index into its cursor table.
     */
    public static int       mapLevel    = 1;
    public static int       topLevel    = 0;
    public static int       freeItem    = 0;
    public static int       weapon      = 0;
    public static int       shield      = 0;
    public static int       armour      = 0;

    /**
     * This is appended to the MIDlet-Name property to form the record store name, so each suite
     * gets its own store.
     */
    public static String        fileName    = "game.save";
    public static GameObject    player;

    public static void reset() {
        score       = 0;
        mapLevel    = 1;
        topLevel    = 0;
        freeItem    = 0;
        // A new game starts with weapon 1, whereas the field's initial value is 0.
        weapon      = 1;
        shield      = 0;
        armour      = 0;
    }

    public static void load() {
        RecordStore record = null;
        byte[]      data   = null;
        String      recordName;

        recordName = new StringBuffer(
            String.valueOf(
                MidpMain.instance.getAppProperty("MIDlet-Name"))).
                                        append(fileName).toString();

        try {
            // false means no store is created. If none exists yet, the method logs and returns,
            // leaving every value unchanged.
            record = RecordStore.openRecordStore(recordName, false);
        } catch (Exception ex) {
            System.out.println((new StringBuffer()).append("LoadProfile ").
                               append(ex.getMessage()).toString());
            return;
        }

        try {
            // Record 1 is the one save adds, because save deletes the whole store first and the
            // new store numbers its first record 1.
            data = record.getRecord(1);
        } catch (Exception ex1) {
            System.out.println((new StringBuffer()).append("LoadProfile ").
                               append(ex1.getMessage()).toString());
        }

        try {
            if (record != null)
                record.closeRecordStore();
        } catch (Exception ex2) {
            System.out.println((new StringBuffer()).append("LoadProfile ").
                               append(ex2.getMessage()).toString());
        }

        // Tokens come as key/value pairs. The loop ends when nextToken returns an empty string at
        // the end of the data. A key with no match is skipped and its value token is then compared
        // as a key as well, so key order does not matter.
        TokenReader tokenReader = new TokenReader(data);
        String      token       = tokenReader.nextToken();

        for (; token.length() != 0; token = tokenReader.nextToken()) {
            if (token.compareTo("detail") == 0)
                GameCanvas.detailLevel = tokenReader.nextInt();
            if (token.compareTo("sound") == 0)
                GameCanvas.soundEnabled = tokenReader.nextInt() == 1;
            if (token.compareTo("vib") == 0)
                GameCanvas.vibrationEnabled = tokenReader.nextInt() == 1;
            if (token.compareTo("music") == 0)
                GameCanvas.musicEnabled = tokenReader.nextInt() == 1;
            if (token.compareTo("score") == 0)
                score = tokenReader.nextInt();
            if (token.compareTo("maplevel") == 0)
                mapLevel = tokenReader.nextInt();
            if (token.compareTo("toplevel") == 0)
                topLevel = tokenReader.nextInt();
            if (token.compareTo("freeitem") == 0)
                freeItem = tokenReader.nextInt();
            if (token.compareTo("weapon") == 0)
                weapon = tokenReader.nextInt();
            if (token.compareTo("shield") == 0)
                shield = tokenReader.nextInt();
            if (token.compareTo("armour") == 0)
                armour = tokenReader.nextInt();
        }

        System.out.println(
            (new StringBuffer()).append("Maplevel ").append(mapLevel)
            .toString());
    }

    public static void save() {
        // Each entry becomes "key value\n\r"; for detail level 2 this gives "detail 2\n\r". Both
        // line-end characters are delimiters for TokenReader.
        String data = "";

        data = new StringBuffer(String.valueOf(data)).append("detail ").
               append(Integer.toString(GameCanvas.detailLevel)).append("\n\r").
               toString();
        data = new StringBuffer(String.valueOf(data)).append("sound ").
               append(Integer.toString(GameCanvas.soundEnabled ? 1 : 0)).
               append("\n\r").toString();
        data = new StringBuffer(String.valueOf(data)).append("vib ").
               append(Integer.toString(GameCanvas.vibrationEnabled ? 1 : 0)).
               append("\n\r").toString();
        data = new StringBuffer(String.valueOf(data)).append("music ").
               append(Integer.toString(GameCanvas.musicEnabled ? 1 : 0)).
               append("\n\r").toString();
        data = new StringBuffer(String.valueOf(data)).append("score ").
               append(Integer.toString(score)).append("\n\r").toString();
        data = new StringBuffer(String.valueOf(data)).append("toplevel ").
               append(Integer.toString(topLevel)).append("\n\r").toString();
        data = new StringBuffer(String.valueOf(data)).append("maplevel ").
               append(Integer.toString(mapLevel)).append("\n\r").toString();
        data = new StringBuffer(String.valueOf(data)).append("freeitem ").
               append(Integer.toString(freeItem)).append("\n\r").toString();
        data = new StringBuffer(String.valueOf(data)).append("weapon ").
               append(Integer.toString(weapon)).append("\n\r").toString();
        data = new StringBuffer(String.valueOf(data)).append("shield ").
               append(Integer.toString(shield)).append("\n\r").toString();
        data = new StringBuffer(String.valueOf(data)).append("armour ").
               append(Integer.toString(armour)).append("\n\r").toString();

        String recordName = new StringBuffer(
            String.valueOf(
                MidpMain.instance.getAppProperty("MIDlet-Name"))).
                                        append(fileName).toString();
        RecordStore record = null;

        try {
            // Deleting first keeps exactly one record in the store. On the first save there is
            // nothing to delete, and that exception is only logged.
            RecordStore.deleteRecordStore(recordName);
        } catch (Exception ex) {
            System.out.println((new StringBuffer()).append("Del record ").
                               append(ex.getMessage()).toString());
        }

        try {
            // true creates the store if it is absent.
            record = RecordStore.openRecordStore(recordName, true);
        } catch (Exception ex1) {
            System.out.println((new StringBuffer()).append("SaveProfile ").
                               append(ex1.getMessage()).toString());
        }

        try {
            // If opening failed, record is null and the resulting exception is caught and logged
            // here, so nothing is written.
            record.addRecord(data.getBytes(), 0, data.getBytes().length);
        } catch (Exception ex2) {
            System.out.println((new StringBuffer()).append("SaveProfile ").
                               append(ex2.getMessage()).toString());
        }

        try {
            if (record == null)
                return;

            record.closeRecordStore();
        } catch (Exception ex3) {
            System.out.println((new StringBuffer()).append("SaveProfile ").
                               append(ex3.getMessage()).toString());
        }
    }
}
