import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The program's one record store: record id holds one int as 4 bytes, high byte first.
 */
public final class RecordStoreHelper //хранилище записей настроек
{
    private RecordStore recordStore = null;

    public RecordStoreHelper() //открываем хранилище, при необходимости создаем его
    {
        try
        {
            recordStore = RecordStore.openRecordStore("PDDSettings", true);
        }
        catch (RecordStoreException e) {}
    }

    /**
     * Returns Integer.MIN_VALUE when the record can't be read, as when it was never written.
     */
    public final int readValue(int id)
    {
        try
        {
            byte[] data = recordStore.getRecord(id);

            return ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        }
        catch (Exception e)
        {
            return Integer.MIN_VALUE; //значение не сохранено
        }
    }

    /**
     * A record that is not there yet is added; ids are given in order, so ids written 1, 2, 3...
     * into a new store land under those ids.
     */
    public final void writeValue(int id, int value)
    {
        byte[] data = { (byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value };

        try
        {
            try
            {
                recordStore.setRecord(id, data, 0, data.length);
            }
            catch (InvalidRecordIDException e)
            {
                recordStore.addRecord(data, 0, data.length); //записи еще нет - добавляем
            }
        }
        catch (RecordStoreException e) {}
    }

    public final void close()
    {
        try
        {
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException e) {}
    }
}
