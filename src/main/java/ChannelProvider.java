/*
 * Keeps the highest open level as a single four-byte int in record 1 of the record store "tank",
 * which is created on first use. getChannel reads that int back, and returns null when the store
 * is empty or when anything fails. saveChannel adds the record the first time and overwrites
 * record 1 after that. Errors are printed and swallowed, so callers never see an exception.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** Keeps the player's progress in a record store. */
public final class ChannelProvider {

    private static final String STORE = "tank";

    private ChannelProvider() {
    }

    /** The saved progress, or null when nothing is saved. */
    public static ChannelInfo getChannel() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try {
                if (store.getNumRecords() == 0) {
                    return null;
                }
                ChannelInfo channel = new ChannelInfo();
                channel.maxUnlocked = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt();
                return channel;
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveChannel(int maxUnlocked) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(maxUnlocked);
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // An empty store gets its first record, which takes id 1, so every later save and read
            // addresses record 1.
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
