import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The top ten, best first, kept in the first record of the record store Const.RS_HIGHSCORE as a
 * count followed by a name and a score for each entry.
 */
public class Highscore {
    /**
     * Entries 0 to count - 1 are in use, highest score first; slots from count on are unused.
     */
    String[] names = new String[Const.NO_HIGHSCORE];
    int[] scores = new int[Const.NO_HIGHSCORE];
    int count = 0;

    /**
     * Reads the stored entries; a store that does not exist yet gives an empty list.
     */
    public Highscore() {
        try {
            RecordStore rs = RecordStore.openRecordStore(Const.RS_HIGHSCORE, true);
            if (rs.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                // The record is written only by add, whose count never exceeds Const.NO_HIGHSCORE,
                // so the arrays hold every entry read here.
                count = in.readInt();
                for (int i = 0; i < count; i++) {
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            throw new RuntimeException("Unable to read highscores: " + e);
        } catch (IOException e) {
            throw new RuntimeException("Unable to read highscores: " + e);
        }
    }

    /**
     * A score enters while fewer than ten are stored, or when it beats the lowest one.
     */
    public boolean enters(int score) {
        // With count 0 the first test is true and scores[-1] is never read; a score equal to the
        // lowest stored one does not enter.
        return count < Const.NO_HIGHSCORE || score > scores[count - 1];
    }

    /**
     * Inserts the entry behind those with an equal or higher score, drops the eleventh and stores
     * the list; a score that does not enter is refused.
     */
    public void add(String name, int score) {
        if (!enters(score)) {
            return;
        }
        // When the list is full, count stays at ten and the loop below starts on the last slot, so
        // the lowest entry is overwritten.
        if (count < Const.NO_HIGHSCORE) {
            count++;
        }
        int i = count - 1;
        // Strict < stops at an equal score, so an earlier entry with the same score stays ahead:
        // adding 40 to 50, 40, 40 puts it at index 3.
        for (; i > 0 && scores[i - 1] < score; i--) {
            names[i] = names[i - 1];
            scores[i] = scores[i - 1];
        }
        names[i] = name;
        scores[i] = score;

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Same layout the constructor reads: the count, then a UTF name and an int score per
            // entry.
            out.writeInt(count);
            for (int j = 0; j < count; j++) {
                out.writeUTF(names[j]);
                out.writeInt(scores[j]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(Const.RS_HIGHSCORE, true);
            // Only record 1 is used: the first store adds it and later stores overwrite it.
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (RecordStoreException e) {
            throw new RuntimeException("Unable to store highscores: " + e);
        } catch (IOException e) {
            throw new RuntimeException("Unable to store highscores: " + e);
        }
    }

    /**
     * One line per entry (place, name, score), or one line saying that there is none yet.
     */
    public String[] lines() {
        if (count == 0) {
            return new String[] {"No highscores yet"};
        }
        String[] lines = new String[count];
        for (int i = 0; i < count; i++) {
            lines[i] = (i + 1) + ". " + names[i] + " " + scores[i];
        }
        return lines;
    }
}
