/**
 * Options live in static fields shared by all screens; an instance only loads and saves them.
 */
public final class Settings
{
    public static int mode = 0, matchMode = 0;

    /**
     * One flag per tag in SearchResults.prefixes; a value above 0 means enabled.
     */
    public static int[] shapeEnabled = {0, 1, 1, 1, 0, 0, 0, 0};

    private RecordStoreHelper store = null;

    public Settings(boolean useStore) //если нужно использовать хранилище записей
    {
        if(useStore) store = new RecordStoreHelper();
    }

    /**
     * Record ids: 1 is mode, 2 is matchMode, 3 to 10 are shape flags. Requires construction
     * with useStore true.
     */
    public final void load()
    {
        int storedValue = store.readValue(1);

        if(storedValue != Integer.MIN_VALUE) mode = storedValue; //Integer.MIN_VALUE означает отсутствие сохраненного значения

        storedValue = store.readValue(2);

        if(storedValue != Integer.MIN_VALUE) matchMode = storedValue;

        for(int i = 0; i < 8; i++) //обработка состояний режимов форм знаков
        {
            storedValue = store.readValue(3+i);

            if(storedValue != Integer.MIN_VALUE) shapeEnabled[i] = storedValue;
        }
    }

    public final void save()
    {
        store.writeValue(1,  mode);
        
        store.writeValue(2, matchMode);

        for(int i = 0; i < 8; i++) store.writeValue(3+i, shapeEnabled[i]);
    }

    public final void close()
    {
        store.close();
    }
}
