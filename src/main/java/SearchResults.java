import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

/**
 * Search result list: in mode 0 it lists rule excerpts, in mode 1 sign images. The whole search
 * runs in the constructor, which then shows this form.
 */
public final class SearchResults extends Form implements CommandListener, ItemCommandListener
{
    private midlet midlet; // основной класс приложения
    private Display display; // класс управления графическим интерфейсом
    private Displayable previousScreen; // предыдущий экран
    private Command backCommand; // команда возврата к предыдущему экрану
    private Command readCommand;
    private StringItem ruleItem;
    private ImageItem imageItem;
    private Image image;
    /**
     * Indexed in step with Settings.shapeEnabled. Each sign text starts with one of these tags,
     * and since they are distinct single characters a text matches at most one.
     */
    private String[] prefixes = { "t", "r", "p", "q", "R", "L", "b", "o" }; //начальные теги для символов знаков
    private String[] queryWords;
    private SearchForm searchScreen;
    private int queryWordCount;

     //таблицы приведения строчных букв к прописным для поиска без учета регистра
     public static String translitUpper = "ABWGDEVZIJKLMNOPRSTUFHCQYX"+
      "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
     /**
      * Mapping is by position: the character at index i in translitLower becomes the character at
      * index i in translitUpper, so both strings must keep the same length and order.
      */
     public static String translitLower = "abwgdevzijklmnoprstufhcqyx"+
      "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";


    public SearchResults(midlet mid, SearchForm searchFormScreen, String searchText) //конструктор
    {
        super("");
        
        midlet = mid;

        searchScreen = searchFormScreen;
        
        display = Display.getDisplay(mid);

        // Taken before this form is shown, so Back returns to whatever screen was current while
        // the search ran.
        previousScreen = display.getCurrent();

        readCommand = new Command("Читать", Command.ITEM, 1);

        int k = 0, scanned = 0;

        // With an empty query queryWords stays null and queryWordCount is 0. In mode 0 with
        // matchMode 0 every rule then passes, since 0 matches equal 0 words; with matchMode 1 no
        // rule is added.
        if(searchText.length() > 0) //если поисковый запрос не пустой
        {
            //выделяем слова в запросе
            queryWordCount = countChar(searchText, ' ') + 1; //число слов в запросе как число пробелов + 1
            // Split on single spaces: "a b c" has 2 spaces, so 3 words. Doubled or trailing spaces
            // give empty words, and an empty word matches any text because indexOf of "" is 0.
            queryWords = new String[queryWordCount]; //массив слов запроса
            
            // Each pass cuts off the word before the first space; after the loop searchText holds
            // only the last word.
            do {
                    int delimIndex = searchText.indexOf(' '); //положение первого пробела

                    queryWords[k++] = searchText.substring(0, delimIndex == -1 ? searchText.length() : delimIndex); //выделяем слово и помещаем в массив запросов
                    
                    if(delimIndex == -1) break; //строка запроса закончена - прерываем цикл

                    searchText = searchText.substring(delimIndex+1); //отрезаем слово, которое уже положили в массив

             } while(true); //выполняем цикл
        } //разбиение слов закончено

        if(Settings.mode == 0) //выполняем поиск найденных слов в текстах правил
        {
            //переключатель по разделам
            for (int ruleIndex1 = 0; ruleIndex1 < 24; ruleIndex1++)
            {
                for (int ruleIndex2 = 0; ruleIndex1 < 24 && ruleIndex2 < RoadRulesText.sectionItemCounts[ruleIndex1]; ruleIndex2++)
                {
                    // scanned counts every rule visited, matched or not, so the title tracks scan
                    // progress against the fixed total.
                    searchScreen.setTitle("Поиск: " + (scanned+1) + "/169");

                    int matchCount = 0; //счетчик совпадений слов в запросе
                    
                    for (k = 0; k < queryWordCount; k++)
                    {
                        // Both sides go through upperCase, so letters listed in the tables
                        // match regardless of case.
                        int foundIndex = upperCase(RoadRulesText.ruleTexts[ruleIndex1][ruleIndex2]).indexOf(upperCase(queryWords[k]));

                        if (foundIndex > -1)
                        {
                            // In matchMode 1 one matching word is enough; the break stops checking
                            // words so the rule is added only once.
                            if(Settings.matchMode == 1)
                            {
                                if(!addRuleItem(this, ruleIndex1, ruleIndex2))
                                {
                                    // Memory ran out: the loops are forced to end so no further
                                    // items are tried.
                                    ruleIndex2 = RoadRulesText.sectionItemCounts[ruleIndex1];
                                    ruleIndex1 = 24; //прекращаем выполнение
                                    break;
                                }
                                else break;
                            }
                            else matchCount++;
                        }
                    }

                    //если нужно полное совпадение по словам и счетчик вхождений равен счетчику слов, добавляем пункт
                    if (Settings.matchMode == 0 && matchCount == queryWordCount)
                    {
                        // Reached only when every word was found. A false return means memory ran
                        // out and the search stops.
                        if(!addRuleItem(this, ruleIndex1, ruleIndex2))
                        {
                            ruleIndex1 = 24; //выходим из цикла
                            break;
                        }
                    }

                    scanned++;
                }

            }
        }
        else if(Settings.mode == 1) //выполняем поиск найденных слов в текстах знаков
        {
            //переключатель по разделам
            for(int signIndex1 = 0; signIndex1 < 8; signIndex1++)
            {
                for(int signIndex2 = 0; signIndex1 < 8 && signIndex2 < RoadRulesText.signCounts[signIndex1]; signIndex2++)
                {
                    searchScreen.setTitle("Поиск: " + (scanned+1) + "/266");
                    
                    // Signs of categories whose flag is 0 are skipped entirely, even with an empty
                    // query.
                    for(int prefixIndex = 0; prefixIndex < prefixes.length; prefixIndex++) //анализ начальных тегов знаков
                    {
                        if(Settings.shapeEnabled[prefixIndex] > 0 && RoadRulesText.signTexts[signIndex1][signIndex2].startsWith(prefixes[prefixIndex]))
                        {
                            int matchCount = 0;

                            // queryWordCount, not searchText, which after the splitting loop holds
                            // only the last word and is empty for a query ending in a space.
                            if(queryWordCount > 0) //если поисковый запрос не пустой
                            {
                                for(k = 0; k < queryWordCount; k++)
                                {
                                    int foundIndex = upperCase(RoadRulesText.signTexts[signIndex1][signIndex2]).indexOf(upperCase(queryWords[k]));

                                    // A word also counts as found when it occurs in the rule text
                                    // this sign refers to.
                                    int referenceIndex = findInReference(signIndex1, signIndex2, upperCase(queryWords[k])); //ищем запрос в тексте ссылки к разделу правил

                                    if (foundIndex > -1 || referenceIndex > -1)
                                    {
                                        if(Settings.matchMode == 1)
                                        {
                                            if(!addImageItem(this, signIndex1, signIndex2))
                                            {
                                                prefixIndex = prefixes.length; //прекращаем выполнение
                                                // Must be set before signIndex1 changes, because it
                                                // reads the count of the current section. Together
                                                // these three assignments end all three loops.
                                                signIndex2 = RoadRulesText.signCounts[signIndex1];
                                                signIndex1 = 8;
                                                break;
                                            }
                                            else break;
                                        }
                                        else matchCount++;
                                    }
                                } //закончили итерацию по словам запроса

                                //если нужно полное совпадение по словам и счетчик вхождений равен счетчику слов, то добавляем
                                if (Settings.matchMode == 0 && matchCount == queryWordCount)
                                {
                                    if(!addImageItem(this, signIndex1, signIndex2))
                                    {
                                        prefixIndex = prefixes.length; //выходим из итерации по префиксам
                                        signIndex2 = RoadRulesText.signCounts[signIndex1];
                                        signIndex1 = 8; //выходим из итерации по разделам
                                        break;
                                    }
                                }
                            }
                            else //если поисковый запрос пустой, то есть если ничего там не введено в поле, то все знаки из заданных категорий заносятся
                            {
                                // Empty query: every sign of an enabled category is listed.
                                if(!addImageItem(this, signIndex1, signIndex2))
                                {
                                    prefixIndex = prefixes.length; //выходим из итерации по префиксам
                                    signIndex2 = RoadRulesText.signCounts[signIndex1];
                                    signIndex1 = 8; //выходим из итерации по разделам
                                    break;
                                }
                            }
                        }
                    } //закончили итерацию по тегам

                    scanned++;

                } //закончили итерацию по знакам раздела
            } //закончили итерацию по разделам
        }

        // Also applies when the only item was removed after running out of memory.
        if(size() == 0) append(new StringItem("", "Ничего не найдено"));

        backCommand = new Command("Назад", Command.BACK, 1);

        addCommand(backCommand);
        
        setCommandListener(this);
        
        setTitle("Результаты поиска");
        
        display.setCurrent(this);
    }
    //---КОНСТРУКТОР ОКОНЧЕН---

    private int findInReference(int number1, int number2, String query) //ищет запрос в тексте ссылки к разделу правил
    {
        // Sign text layout is a tag character, a dotted number, then a space. For "p3.24.1 ..."
        // refString is "3.24.1" with dots at 1 and 4, so refSect 3 and refIndex 24 read
        // referenceTexts[2][23]; a third number is ignored. Returns the position of query in that
        // text or -1, and query must already have passed through upperCase.
        int spaceIndex = RoadRulesText.signTexts[number1][number2].indexOf(' '); // ищем в строке индекс разделителя - первого пробела
        
        String refString = RoadRulesText.signTexts[number1][number2].substring(1, spaceIndex); //от начала до разделителя, пропуская префикс

        int pointIndex1 = refString.indexOf('.'), pointIndex2 = refString.lastIndexOf('.'); //индекс первой и последней точки

        // Only one dot, as in "3.24": the item number runs to the end of refString.
        if (pointIndex1 == pointIndex2) pointIndex2 = refString.length();

        int refSect = Integer.parseInt(refString.substring(0, pointIndex1)); //номер раздела ссылки
        int refIndex = Integer.parseInt(refString.substring(pointIndex1 + 1, pointIndex2)); //номер правила в разделе ссылки

        return upperCase(RoadRulesText.referenceTexts[refSect-1][refIndex - 1]).indexOf(query); //ищем запрос в тексте раздела правил: нумерация разделов и правил начинается с единицы!
    }

    //служебный метод: считает вхождения символа ch в строку s
    private static int countChar(String s, int ch)
    {
        int count = 0;

        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) == ch) count++;
        }

        return count;
    }

    //служебный метод: переводит строчные буквы строки s в прописные
    private static String upperCase(String s)
    {
        // Characters not in translitLower are copied unchanged, so "Stop знак" becomes "STOP
        // ЗНАК". A new String is built for every character.
        String buf = "";

        for (int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);

            int inx = translitLower.indexOf(ch);

            if (inx > -1)
            {
                buf += translitUpper.charAt(inx);
            }
            else
            {
                buf += ch;
            }
        }

        return buf;
    }

    /**
     * Reports free memory as measured before anything is released. It keeps this form under the
     * alert, drops the last item already on the form, then asks for garbage collection.
     */
    private void showOutOfMemory(SearchResults showScreen) //отображение сообщения о нехватке памяти
    {
        Runtime rt = Runtime.getRuntime(); //класс исполнения программы в реальном времени
        
        long memoryLeft = rt.freeMemory(); //доступная память

        Alert mes = new Alert("Ошибка", "Мало памяти ("+memoryLeft +" байт) для выполнения запроса. Попробуем освободить, но результат не гарантирован", null, AlertType.ERROR);

        display.setCurrent(mes, showScreen);

        int k = showScreen.size();

        if(k > 0) showScreen.delete(k-1); //удаляем последний элемент формы

        rt.gc(); //запускаем процесс освобождения памяти
    }

    //---методы добавления элементов списка - текстовых и графических ---

    //вывод отрывка текста из правила в списке
    private boolean addRuleItem(SearchResults showScreen, int itemIndex1, int itemIndex2)
    {
        // The excerpt starts at the first space, which it includes. Returns false only on
        // OutOfMemoryError, telling the caller to stop scanning.
        int endIndex = 32; //длина отрывка, отсчитываемая от первого пробела

        int spaceIndex = RoadRulesText.ruleTexts[itemIndex1][itemIndex2].indexOf(' '); // ищем в строке индекс разделителя - первого пробела

        if(RoadRulesText.ruleTexts[itemIndex1][itemIndex2].length() < endIndex+spaceIndex) endIndex = RoadRulesText.ruleTexts[itemIndex1][itemIndex2].length() - spaceIndex;

        try
        {
            // The label is the 1-based "section.item", so indices 2 and 11 give "3.12".
            // commandAction parses it back, so keep that format.
            ruleItem = new StringItem(""+(itemIndex1+1)+"."+(itemIndex2+1), RoadRulesText.ruleTexts[itemIndex1][itemIndex2].substring(spaceIndex, endIndex+spaceIndex)+"...");
            
            ruleItem.addCommand(readCommand);
            ruleItem.setDefaultCommand(readCommand);
            ruleItem.setItemCommandListener(this);
            showScreen.append(ruleItem);

            return true;
        }
        catch(OutOfMemoryError memErr) //обработка ошибки нехватки памяти
        {
            showOutOfMemory(showScreen);
            
            return false;
        }
    }

    //вывод графического изображения знака
    private boolean addImageItem(SearchResults showScreen, int itemIndex1, int itemIndex2)
    {
        // For "t1.2 ..." the resource is "/1.2.png" and the label is "1.2 ...". commandAction
        // needs both the dotted number and the space in that label.
        String signText = RoadRulesText.signTexts[itemIndex1][itemIndex2].substring(1); //отрезаем первый символ - с тегом

        int space = signText.indexOf(' '); // ищем в строке индекс разделителя - первого пробела

        try
        {
            // If the resource can't be read, the image field keeps its previous value, which is
            // null before the first sign.
            try
            {
                //создание графического изображения
                image = Image.createImage("/" + signText.substring(0, space) + ".png");
            }
            catch (IOException e) {}

            imageItem = new ImageItem(signText, image, ImageItem.LAYOUT_CENTER, "");
            imageItem.addCommand(readCommand);
            imageItem.setDefaultCommand(readCommand);
            imageItem.setItemCommandListener(this);
            showScreen.append(imageItem);

            return true;
        }
        catch(OutOfMemoryError memErr) //обработка ошибки нехватки памяти
        {
            showOutOfMemory(showScreen);

            return false;
        }
    }
    //----КОНЕЦ МЕТОДОВ ДОБАВЛЕНИЯ ЭЛЕМЕНТОВ СПИСКА И ОТОБРАЖЕНИЯ СООБЩЕНИЯ О НЕХВАТКЕ ПАМЯТИ-----

    //---МЕТОДЫ ИНТЕРФЕЙСОВ CommandListener и ItemCommandListener ---

    public final void commandAction(Command cm, Displayable screen)
    {
        if(cm == backCommand)
        {
            // The scan wrote progress into the search form title; its normal title is restored
            // before returning.
            searchScreen.setTitle("Поиск " + (Settings.mode == 0 ? "правил" : "знаков")); //зависит от переключателя
            display.setCurrent(previousScreen);
        }
    }

    /**
     * Settings.mode is read when the command fires, so it must still be the mode this list was
     * built with.
     */
    public final void commandAction(Command cm, Item item)
    {
        if(cm == readCommand)
        {
            Displayable ruleForm = null;
            
            if(Settings.mode == 0) //если поиск по правилам
            {
                // Rule label "3.12" gives section 3 and rule 12, both 1-based as RuleForm expects.
                int pointIndex = item.getLabel().indexOf('.');

                int sect = Integer.parseInt(item.getLabel().substring(0, pointIndex));
                
                int ruleNum = Integer.parseInt(item.getLabel().substring(pointIndex+1));

                ruleForm = new RuleForm(midlet, sect, ruleNum); // открываем правило в форме
            }
            else if(Settings.mode == 1) //если поиск по знакам
            {
                int pointIndex1, lastPointIndex;

                // Sign label "1.2.3 ..." gives 1, 2 and 3; "1.2 ..." gives signNumber 0, meaning
                // there is no third part.
                String labelString = item.getLabel().substring(0, item.getLabel().indexOf(" "));

                pointIndex1 = labelString.indexOf('.');

                lastPointIndex = labelString.lastIndexOf('.');

                int sign = Integer.parseInt(labelString.substring(0, pointIndex1));

                int signSect, signNumber;

                if(pointIndex1 == lastPointIndex)
                {
                    signSect = Integer.parseInt(labelString.substring(pointIndex1+1));
                    signNumber = 0;
                }
                else
                {
                    signSect = Integer.parseInt(labelString.substring(pointIndex1+1, lastPointIndex));
                    signNumber = Integer.parseInt(labelString.substring(lastPointIndex+1));
                }

                String signTitle = "" + sign + "." + signSect;

                if(signNumber != 0) signTitle += "." + signNumber;

                ruleForm = new SignDetailForm(midlet ,signTitle, sign, signSect, signNumber);
            }
            else return;

            display.setCurrent(ruleForm); // показываем правило
        }
    }
    //---ОКОНЧАНИЕ МЕТОДОВ ИНТЕРФЕЙСОВ CommandListener И ItemCommandListener ---
}
