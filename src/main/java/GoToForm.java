import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for a rule or sign number, such as 2.1 or 4.1.1; RuleIndexForm finds it and shows itself.
 */
public final class GoToForm extends Form implements CommandListener //форма перехода по номеру
{
    private midlet midlet; // основной класс приложения
    private Display display; // класс управления графическим интерфейсом
    private Displayable previousScreen; // предыдущий экран

    private Command backCommand; // команда возврата к предыдущему экрану
    private Command goCommand;
    private TextField numberField;

    public GoToForm(midlet mid)
    {
        super("Перейти к " + (Settings.mode == 0 ? "правилу" : "знаку")); //зависит от переключателя

        midlet = mid;

        display = Display.getDisplay(mid);

        previousScreen = display.getCurrent();

        numberField = new TextField("Номер", "", 10, TextField.ANY);

        append(numberField);

        goCommand = new Command("Перейти", Command.OK, 1);
        backCommand = new Command("Назад", Command.BACK, 1);

        addCommand(goCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    //---МЕТОДЫ ИНТЕРФЕЙСА CommandListener ---

    public final void commandAction(Command cm, Displayable screen)
    {
        if(cm == goCommand) new RuleIndexForm(midlet, this, numberField.getString());
        else if(cm == backCommand) display.setCurrent(previousScreen);
    }
}
