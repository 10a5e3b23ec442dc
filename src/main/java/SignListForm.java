import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/**
 * Lists the signs of one category (0-based) as pictures and shows itself; Back returns to the
 * category list.
 */
public final class SignListForm extends Form implements CommandListener, ItemCommandListener
{
    private midlet midlet; // основной класс приложения
    private Display display; // класс управления графическим интерфейсом

    private Command backCommand; // команда возврата к списку категорий
    private Command readCommand;

    public SignListForm(midlet mid, int category)
    {
        super(mid.categoryNames[category]);

        midlet = mid;

        display = Display.getDisplay(mid);

        readCommand = new Command("Читать", Command.ITEM, 1);

        for(int i = 0; i < RoadRulesText.signCounts[category]; i++)
        {
            // For "t1.2 ..." the label is "1.2 ..." and the picture "/1.2.png", as in SearchResults.
            String signText = RoadRulesText.signTexts[category][i].substring(1); //отрезаем первый символ - с тегом

            Image image = null;

            try
            {
                image = Image.createImage("/" + signText.substring(0, signText.indexOf(' ')) + ".png");
            }
            catch (IOException e) {}

            ImageItem imageItem = new ImageItem(signText, image, ImageItem.LAYOUT_CENTER, "");
            imageItem.addCommand(readCommand);
            imageItem.setDefaultCommand(readCommand);
            imageItem.setItemCommandListener(this);
            append(imageItem);
        }

        backCommand = new Command("Назад", Command.BACK, 1);

        addCommand(backCommand);
        setCommandListener(this);

        display.setCurrent(this);
    }

    //---МЕТОДЫ ИНТЕРФЕЙСОВ CommandListener и ItemCommandListener ---

    public final void commandAction(Command cm, Displayable screen)
    {
        if(cm == backCommand) display.setCurrent(midlet.signsList);
    }

    public final void commandAction(Command cm, Item item)
    {
        if(cm == readCommand)
        {
            // Label "4.1.1 ..." gives 4, 1 and 1; "1.2 ..." gives signNumber 0.
            String number = item.getLabel().substring(0, item.getLabel().indexOf(' '));

            int pointIndex1 = number.indexOf('.'), lastPointIndex = number.lastIndexOf('.');

            int signSect = Integer.parseInt(number.substring(pointIndex1+1, pointIndex1 == lastPointIndex ? number.length() : lastPointIndex));

            int signNumber = pointIndex1 == lastPointIndex ? 0 : Integer.parseInt(number.substring(lastPointIndex+1));

            display.setCurrent(new SignDetailForm(midlet, "Знак " + number, Integer.parseInt(number.substring(0, pointIndex1)), signSect, signNumber));
        }
    }
}
