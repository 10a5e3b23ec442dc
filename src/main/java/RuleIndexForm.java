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
import javax.microedition.lcdui.StringItem;

/**
 * Jump-to-number screen: it finds the first rule or sign whose text starts with indexString and
 * lists at most that one item.
 */
public final class RuleIndexForm extends Form implements CommandListener, ItemCommandListener
{
    private midlet midlet; // основной класс приложения
    private Display display; // класс управления графическим интерфейсом
    private Displayable previousScreen; // предыдущий экран
    
    private Command backCommand; // команда возврата к предыдущему экрану
    private Command readCommand;
    
    private StringItem ruleItem;
    private ImageItem imageItem;
    private Image image;

    public RuleIndexForm(midlet mid, GoToForm goToScreen, String indexString)
    {
        super("");
        
        midlet = mid;
        
        display = Display.getDisplay(mid);
        
        previousScreen = display.getCurrent();

        readCommand = new Command("Читать", Command.ITEM, 1);

        if(Settings.mode == 0) //ищем правило по его номеру
        {
            //переключатель по разделам
            for (int ruleIndex1 = 0; ruleIndex1 < 24; ruleIndex1++)
            {
                for (int ruleIndex2 = 0; ruleIndex2 < RoadRulesText.sectionItemCounts[ruleIndex1]; ruleIndex2++)
                {
                    // A prefix test in table order: "1.1" would also prefix "1.10", and the
                    // earlier entry wins.
                    if(RoadRulesText.ruleTexts[ruleIndex1][ruleIndex2].startsWith(indexString))
                    {
                        addRuleItem(this, ruleIndex1, ruleIndex2);
                        ruleIndex1 = 24; //прекращаем выполнение
                        break;
                    }
                }
                
                // After a hit ruleIndex1 is already 24, so this shows 96 just before the loop
                // ends; section 10 shows 40.
                goToScreen.setTitle("Переход: " + (ruleIndex1 * 4) + "%"); //шаг 4%
            }
        }
        else if(Settings.mode == 1) //ищем знак по его номеру
        {
            //переключатель по разделам
            for(int signIndex1 = 0; signIndex1 < 8; signIndex1++)
            {
                for(int signIndex2 = 0; signIndex2 < RoadRulesText.signCounts[signIndex1]; signIndex2++)
                {
                    // The tag character is skipped, so indexString is the bare sign number such as
                    // "1.2".
                    if(RoadRulesText.signTexts[signIndex1][signIndex2].substring(1).startsWith(indexString))
                    {
                        addImageItem(this, signIndex1, signIndex2);
                        signIndex1 = 8; //выходим из итерации по разделам
                        break;
                    }
                    
                } //закончили итерацию по знакам раздела

                goToScreen.setTitle("Переход: " + (signIndex1 * 12) + "%"); //шаг 12%
            } //закончили итерацию по разделам
        }

        if(size() == 0) append(new StringItem("", "Не найдено "+(Settings.mode == 0 ? "правила " : "знака ") + indexString));

        // Restores the go-to form title that the progress updates overwrote.
        goToScreen.setTitle("Перейти к " + (Settings.mode == 0 ? "правилу" : "знаку")); //зависит от переключателя

        backCommand = new Command("Назад", Command.BACK, 1);

        addCommand(backCommand);

        setCommandListener(this);

        setTitle((Settings.mode == 0 ? "Правило " : "Знак ")+indexString);

        display.setCurrent(this);
    }
    //---КОНСТРУКТОР ОКОНЧЕН---

    //---методы добавления элементов списка - текстовых и графических ---
    
    //вывод отрывка текста из правила в списке
    private void addRuleItem(RuleIndexForm showScreen, int itemIndex1, int itemIndex2)
    {
        // The end is clamped to the text. With the space at 4 and length 20, endIndex becomes 16
        // and the excerpt is substring(4, 20).
        int endIndex = 32; //длина отрывка, отсчитываемая от первого пробела

        int spaceIndex = RoadRulesText.ruleTexts[itemIndex1][itemIndex2].indexOf(' '); // ищем в строке индекс разделителя - первого пробела

        if(RoadRulesText.ruleTexts[itemIndex1][itemIndex2].length() < endIndex+spaceIndex) endIndex = RoadRulesText.ruleTexts[itemIndex1][itemIndex2].length() - spaceIndex;

        ruleItem = new StringItem(""+(itemIndex1+1)+"."+(itemIndex2+1), RoadRulesText.ruleTexts[itemIndex1][itemIndex2].substring(spaceIndex, endIndex+spaceIndex)+"...");
        ruleItem.addCommand(readCommand);
        ruleItem.setDefaultCommand(readCommand);
        ruleItem.setItemCommandListener(this);
        showScreen.append(ruleItem);
    }

    //вывод графического изображения знака
    private void addImageItem(RuleIndexForm showScreen, int itemIndex1, int itemIndex2)
    {
        // For "t1.2 ..." this loads "/1.2.png" with label "1.2 ...", the label commandAction
        // parses.
        String signText = RoadRulesText.signTexts[itemIndex1][itemIndex2].substring(1); //отрезаем первый символ - с тегом

        int space = signText.indexOf(' '); // ищем в строке индекс разделителя - первого пробела

        // This form adds only one sign, so on a read failure image stays null and the item has no
        // picture.
        try
        {
            image = Image.createImage("/" + signText.substring(0, space) + ".png");
        }
        catch (IOException e) {}

        imageItem = new ImageItem(signText, image, ImageItem.LAYOUT_CENTER, "");
        imageItem.addCommand(readCommand);
        imageItem.setDefaultCommand(readCommand);
        imageItem.setItemCommandListener(this);
        showScreen.append(imageItem);
    }
    //----КОНЕЦ МЕТОДОВ ДОБАВЛЕНИЯ ЭЛЕМЕНТОВ СПИСКА-----
    
    //---МЕТОДЫ ИНТЕРФЕЙСОВ CommandListener и ItemCommandListener ---
    public final void commandAction(Command cm, Displayable screen)
    {
        if(cm == backCommand)
        {
            display.setCurrent(previousScreen);
        }
    }

    /**
     * Label parsing is the same as in SearchResults; here the sign title also carries the "Знак "
     * prefix.
     */
    public final void commandAction(Command cm, Item item)
    {
        if(cm == readCommand)
        {
            Displayable ruleForm = null;
            
            if(Settings.mode == 0) //если поиск по правилам
            {
                int pointIndex = item.getLabel().indexOf('.');

                int sect = Integer.parseInt(item.getLabel().substring(0, pointIndex));
                
                int ruleNum = Integer.parseInt(item.getLabel().substring(pointIndex+1));

                ruleForm = new RuleForm(midlet, sect, ruleNum); // открываем правило в форме
            }
            else if(Settings.mode == 1) //если поиск по знакам
            {
                int pointIndex1, lastPointIndex;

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

                String signTitle = "Знак " + sign + "." + signSect;

                if(signNumber != 0) signTitle += "." + signNumber;

                ruleForm = new SignDetailForm(midlet, signTitle, sign, signSect, signNumber); 
            }
            else return;

            display.setCurrent(ruleForm); // показываем правило
        }
    }
    //---ОКОНЧАНИЕ МЕТОДОВ ИНТЕРФЕЙСОВ CommandListener И ItemCommandListener ---
}
