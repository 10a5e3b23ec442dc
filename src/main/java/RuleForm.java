import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Shows the full text of one rule. It doesn't display itself; the caller shows it.
 */
public final class RuleForm extends Form implements CommandListener //форма вывода текста правил
{
    private Display display; // класс управления графическим интерфейсом
    private Displayable previousScreen; // предыдущий экран
    private Command backCommand; // команда возврата к предыдущему экрану
    private StringItem textItem;

    public RuleForm(midlet mid, int sect, int number) //конструктор
    {
        super("Правило "+sect+"."+number);

        display = Display.getDisplay(mid);
        
        // Captured here, so the caller must build this form before switching screens for Back to
        // return to the list.
        previousScreen = display.getCurrent();

        backCommand = new Command("Назад", Command.BACK, 1);

        // Rule 3.12 reads ruleTexts[2][11].
        textItem = new StringItem("", RoadRulesText.ruleTexts[sect-1][number-1]);    //нумерация разделов возрастает с 1, поэтому номер cтавим -1!
        
        append(textItem);
        addCommand(backCommand);
        setCommandListener(this);
    }

    //---МЕТОДЫ ИНТЕРФЕЙСА CommandListener ---
    
    public final void commandAction(Command cm, Displayable screen)
    {
        if(cm == backCommand) display.setCurrent(previousScreen);
    }
}
