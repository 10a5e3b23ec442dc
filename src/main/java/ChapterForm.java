import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Shows the full text of every rule of one section. It doesn't display itself; the caller shows it.
 */
public final class ChapterForm extends Form implements CommandListener //форма вывода раздела правил
{
    private Display display; // класс управления графическим интерфейсом
    private Displayable previousScreen; // предыдущий экран
    private Command backCommand; // команда возврата к предыдущему экрану

    public ChapterForm(midlet mid, int section) //section начинается с 1
    {
        super(RoadRulesText.sectionTitles[section-1]);

        display = Display.getDisplay(mid);

        previousScreen = display.getCurrent();

        for (int i = 0; i < RoadRulesText.sectionItemCounts[section-1]; i++)
        {
            append(new StringItem("", RoadRulesText.ruleTexts[section-1][i]));
        }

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
