/*
 * Shows a text message on a form with one OK command, then returns to the screen that was current
 * when the form was built; setMessage sets the text and displays the form, and OK restores the
 * saved screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class MessageForm extends Form implements CommandListener
{
    private Command okCommand;
    private Display display;
    private Displayable previousScreen;
    private StringItem textItem;

    public MessageForm(Display aDisplay, String dialogTtl)
    {
        super(dialogTtl);

        display = aDisplay;
        
        // The return screen is taken once here, so build the form while the screen to come back to
        // is showing; later setMessage calls never update it.
        previousScreen = display.getCurrent();

        okCommand = new Command("OK", Command.OK, 1);

        addCommand(okCommand);
        
        textItem = new StringItem("", "");
        
        append(textItem);
        setCommandListener(this);
    }

    public final void setMessage(String msg)
    {
        textItem.setText(msg);
        
        display.setCurrent(this);
    }

    //---МЕТОДЫ ИНТЕРФЕЙСА CommandListener ---
    
    public final void commandAction(Command cm, Displayable screen)
    {
        if(cm == okCommand)
        {
            display.setCurrent(previousScreen);
        }
    }
}
