import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

/**
 * Shows one sign's picture and the explanation of its group sign.signSect. It doesn't display
 * itself; the caller shows it.
 */
public final class SignDetailForm extends Form implements CommandListener //форма пояснения к знаку
{
    private Display display; // класс управления графическим интерфейсом
    private Displayable previousScreen; // предыдущий экран
    private Command backCommand; // команда возврата к предыдущему экрану

    public SignDetailForm(midlet mid, String title, int sign, int signSect, int signNumber)
    {
        super(title);

        display = Display.getDisplay(mid);

        previousScreen = display.getCurrent();

        // Sign 1.2 reads "/1.2.png", sign 4.1.1 reads "/4.1.1.png"; without it the form has no picture.
        try
        {
            append(new ImageItem(null, Image.createImage("/" + sign + "." + signSect + (signNumber != 0 ? "." + signNumber : "") + ".png"), ImageItem.LAYOUT_CENTER, ""));
        }
        catch (IOException e) {}

        append(new StringItem("", RoadRulesText.referenceTexts[sign-1][signSect-1])); //нумерация начинается с 1

        backCommand = new Command("Назад", Command.BACK, 1);

        addCommand(backCommand);
        setCommandListener(this);
    }

    //---МЕТОДЫ ИНТЕРФЕЙСА CommandListener ---

    public final void commandAction(Command cm, Displayable screen)
    {
        if(cm == backCommand) display.setCurrent(previousScreen);
    }
}
