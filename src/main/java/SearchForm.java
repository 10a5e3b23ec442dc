import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Search query: the words, the "И"/"ИЛИ" mode and, for signs, the shapes searched. Find writes the
 * choices into Settings; SearchResults runs the search and shows itself.
 */
public final class SearchForm extends Form implements CommandListener //форма поискового запроса
{
    private midlet midlet; // основной класс приложения
    private Display display; // класс управления графическим интерфейсом
    private Displayable previousScreen; // предыдущий экран

    private Command backCommand; // команда возврата к предыдущему экрану
    private Command findCommand;
    private TextField wordsField;
    private ChoiceGroup matchChoice;
    private ChoiceGroup shapeChoice = null; //только при поиске знаков

    public SearchForm(midlet mid)
    {
        super("Поиск " + (Settings.mode == 0 ? "правил" : "знаков")); //зависит от переключателя

        midlet = mid;

        display = Display.getDisplay(mid);

        previousScreen = display.getCurrent();

        wordsField = new TextField("Слова", "", 100, TextField.ANY);
        append(wordsField);

        // Index 0 is matchMode 0 (every word), index 1 is matchMode 1 (any word).
        matchChoice = new ChoiceGroup("Режим", ChoiceGroup.EXCLUSIVE, new String[] {"И", "ИЛИ"}, null);
        matchChoice.setSelectedIndex(Settings.matchMode, true);
        append(matchChoice);

        if(Settings.mode == 1)
        {
            // In the order of SearchResults.prefixes and Settings.shapeEnabled.
            shapeChoice = new ChoiceGroup("Формы знаков", ChoiceGroup.MULTIPLE, new String[] {"треугольник", "круг", "прямоугольник", "квадрат", "ромб", "перевёрнутый треугольник", "табличка", "восьмиугольник"}, null);

            for(int i = 0; i < 8; i++) shapeChoice.setSelectedIndex(i, Settings.shapeEnabled[i] > 0);

            append(shapeChoice);
        }

        findCommand = new Command("Найти", Command.OK, 1);
        backCommand = new Command("Назад", Command.BACK, 1);

        addCommand(findCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    //---МЕТОДЫ ИНТЕРФЕЙСА CommandListener ---

    public final void commandAction(Command cm, Displayable screen)
    {
        if(cm == findCommand)
        {
            Settings.matchMode = matchChoice.getSelectedIndex();

            if(shapeChoice != null)
            {
                for(int i = 0; i < 8; i++) Settings.shapeEnabled[i] = shapeChoice.isSelected(i) ? 1 : 0;
            }

            new SearchResults(midlet, this, wordsField.getString());
        }
        else if(cm == backCommand) display.setCurrent(previousScreen);
    }
}
