/*
 * Runs a traffic-rules reader with two screens: a form of 24 rule sections and an implicit list of
 * 8 sign categories. The constructor builds both screens and loads the shared Settings. startApp
 * shows one of them by the static Settings.mode. Each screen has one command that switches to the
 * other and updates that mode, so the next start opens the last screen used. Both command
 * callbacks open further screens, passing this midlet along, and exit saves and closes the
 * settings before ending.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class midlet extends MIDlet implements CommandListener,  ItemCommandListener {

  /**
   * Set once in the constructor and reused for every screen change.
   */
  private Display display;
  /**
   * Rules screen: one focusable item per section.
   */
  private Form form;

  public List signsList;
  public String[] categoryNames = {
              "1. Предупреждающие",
              "2. Приоритета",
              "3. Запрещающие",
              "4. Предписывающие",
              "5. Знаки особых предписаний",
              "6. Информационные",
              "7. Сервиса",
              "8. Дополнительные"};
  /**
   * Filled by the constructor; a slot stays null when its image cannot be loaded.
   */
  private Image[] categoryIcons = { null, null, null, null, null, null, null, null };
  private Settings settings;

  private StringItem[] sectionItems;

  private Command exitCommand = new Command("Выход", Command.EXIT, 1);
  private Command signsCommand = new Command("Знаки", Command.ITEM, 2);
  private Command rulesCommand = new Command("Правила", Command.ITEM, 2);
  private Command navigateCommand = new Command("Перейти", Command.ITEM, 2);
  private Command searchCommand = new Command("Поиск", Command.ITEM, 2);
  private Command readCommand = new Command("Читать", Command.ITEM, 2);
  private Command aboutCommand = new Command("О программе", Command.ITEM, 2);

  /**
   * Makes startApp act only on its first call, so resuming after a pause keeps the current screen.
   */
  private boolean started = false;

  public midlet() {
    display = Display.getDisplay(this);
    // Settings are loaded before the screens are built, so startApp can read Settings.mode.
    settings = new Settings(true);
    settings.load();

    form = new Form("ПДД");
    sectionItems = new StringItem[24];
    for (int i = 0; i < 24; i++ ) {
         // The label holds the 1-based section number plus a dot, for example "12.". The item
         // command handler parses that number back out, so this format must not change.
         sectionItems[i] = new StringItem("" + (i + 1) + ".", RoadRulesText.sectionTitles[i]);
         // Sets read as the item's default command, so selecting an item opens its section through
         // commandAction(Command, Item).
         sectionItems[i].setDefaultCommand(readCommand);
         sectionItems[i].setItemCommandListener(this);
         form.append(sectionItems[i]);
    }
    form.addCommand(exitCommand);
    form.addCommand(signsCommand);
    form.addCommand(navigateCommand);
    form.addCommand(searchCommand);
    form.addCommand(aboutCommand);

    form.setCommandListener(this);
    for (int i = 1; i < 9; i++) {
        // Icons /lst/1.png to /lst/8.png go into slots 0 to 7. A failed load is ignored and leaves
        // the slot null, so that category is shown without an icon.
        try { categoryIcons[i - 1] = Image.createImage("/lst/" + i + ".png"); } catch (IOException ex) { }
    }
    signsList = new List("Знаки", List.IMPLICIT, categoryNames, categoryIcons);

    signsList.addCommand(exitCommand);
    signsList.addCommand(rulesCommand);
    signsList.addCommand(navigateCommand);
    signsList.addCommand(searchCommand);
    signsList.addCommand(aboutCommand);
    signsList.setCommandListener(this);
  }

  public void startApp() {
    // When Settings.mode is neither 0 nor 1, no screen is set here, but started still becomes
    // true.
    if (started) return;

    // mode 0 shows the rules form, mode 1 the signs list
    if (Settings.mode == 0)
          display.setCurrent(form);
    else
        if (Settings.mode == 1)
           display.setCurrent(signsList);

    started = true;
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
        // Saving comes before close, so the current mode is written while the settings are still
        // open.
        settings.save();
        settings.close();
        notifyDestroyed();
  }

  public final void exit() {
    destroyApp(true);
  }

    public void commandAction(Command c, Displayable d) {

        if (c == exitCommand) {
            exit();
            return;
        }
        if (c == signsCommand) {
            // Storing the mode here decides which screen startApp shows next time, after save.
            Settings.mode = 1;
            display.setCurrent(signsList);
            return;
        }
        if (c == rulesCommand) {
            Settings.mode = 0;
            display.setCurrent(form);
            return;
        }
        if (c == navigateCommand) {
            GoToForm nav = new GoToForm(this);
            display.setCurrent(nav);
            return;
        }
        if (c == searchCommand) {
            // Both modes open a new search form built the same way. Any other mode value opens
            // nothing.
            if (Settings.mode == 0) {
                 SearchForm search = new SearchForm(this);
                 display.setCurrent(search);
                 return;
            }
            else
            if (Settings.mode == 1) {
                 SearchForm search = new SearchForm(this);
                 display.setCurrent(search);
                 return;
            }
        }
        else
        if (c == aboutCommand) {
            MessageForm messageForm = new MessageForm(display, "О программе");
messageForm.setMessage("Правила дорожного движения.\nПереключение режимов: команды Правила и Знаки.\nПросмотр списка правил или знаков: выберите джойстиком нужную статью.\nПерейти: введите номер нужного правила или знака, например, в виде 2.1 Это работает намного быстрее, чем полнотекстовый поиск.\nПоиск по правилам: задайте ключевые слова, которые могут содержаться в тексте правил. Слова можно вводить не полностью. Режим \"И\" - ищутся правила, в тексте которых есть все слова. Режим \"ИЛИ\" - в тексте правил должно быть хотя бы одно из искомых слов.\nПоиск по знакам: с помощью переключаталей дополнительно выберите формы знаков, по которым ведется поиск. Если не введен текст для поиска, лучше не включать одновременно больше 2-3 форм знаков - Вашему устройству может не хватить памяти.\n(C) Проект и кодирование: Author, author.example\nПравка данных для 2 версии: Editor Name, www.editor.example");
            return;
        }
        else
        if (c == List.SELECT_COMMAND) {
            // Fires on selection in the implicit list. The 0-based index follows categoryNames
            // order, so 0 is the first category.
            int index = signsList.getSelectedIndex();
            new SignListForm(this, index);
            return;
        }
    }
    public void commandAction(Command c, Item item) {

        if (c == readCommand) {
            // Takes the text before the first dot in the label. For the label "12." substring(0,
            // 2) gives "12", and ChapterForm gets 12, a 1-based section number.
            int index = Integer.parseInt(item.getLabel().substring(0, item.getLabel().indexOf(".") ));
            ChapterForm screen = new ChapterForm(this, index);
            display.setCurrent(screen);
            return;
        }
    }
}
