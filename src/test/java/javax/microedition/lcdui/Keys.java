package javax.microedition.lcdui;

/**
 * Test helper: fires a command by its label as the phone does, through the package-private
 * command lists and listeners of this package.
 */
public final class Keys
{
    public static void press(Displayable screen, String label)
    {
        for (int i = 0; i < screen.getCommands().size(); i++)
        {
            Command c = (Command) screen.getCommands().elementAt(i);
            if (c.getLabel().equals(label)) { screen.getCommandListener().commandAction(c, screen); return; }
        }
        throw new AssertionError("no command " + label + " on " + screen.getTitle());
    }

    public static void press(Item item, String label)
    {
        Command c = item.defaultCommand;
        if (c == null || !c.getLabel().equals(label)) throw new AssertionError("no default command " + label + " on " + item.getLabel());
        item.getItemCommandListener().commandAction(c, item);
    }

    public static void select(List list, int index)
    {
        list.setSelectedIndex(index, true);
        list.getCommandListener().commandAction(List.SELECT_COMMAND, list);
    }
}
