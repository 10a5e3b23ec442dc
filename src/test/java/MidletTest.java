/*
 * Starts the real midlet once and drives it through Keys, waiting after each command until a
 * different screen is showing. All tests share that one running midlet and the static Settings, so
 * they run in name order, and each begins by pressing "Назад" back to a main screen. The helpers
 * read, enter, numbers and text take items and labels off the current form so the tests can
 * compare rule and sign numbers as plain strings. The last test quits and starts the midlet again
 * to check that the choices it made were stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Keys;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each use of the program, on the real midlet started in MicroEmulator's headless mode, with commands pressed
 * by their labels as a user presses them. Record stores are files under a new home folder.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTest
{
    @BeforeClass
    public static void startPhone() throws Exception
    {
        // createTempFile reserves a unique name; deleting the file and making a folder under that
        // name gives an empty home, so no record store from an earlier run is read.
        File home = File.createTempFile("pdd", "");
        home.delete();
        home.mkdir();
        // Set before launch, so the file record stores of the emulator are made under this folder.
        System.setProperty("user.home", home.getPath());
        System.setProperty("java.awt.headless", "true");
        launch();
    }

    static void launch() throws Exception
    {
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "midlet"});
        // Polls up to 100 times, 50 ms apart (about 5 s), until the current midlet is the
        // program's and it shows a screen; it doesn't fail if that never happens.
        for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof midlet && screen() != null); i++) Thread.sleep(50);
    }

    @Before
    public void backToTheMainScreen() throws Exception
    {
        // Stops on a List (the sign categories) or on the form titled "ПДД", pressing at most 5
        // times; deeper screens would stay open.
        for (int i = 0; i < 5 && !(screen() instanceof List) && !"ПДД".equals(screen().getTitle()); i++) press("Назад");
    }

    static Displayable screen()
    {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /**
     * Returns the first non-null screen that differs from old, checking 100 times at 50 ms, so a
     * command that leaves the same screen fails after about 5 s.
     */
    static Displayable changed(Displayable old) throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            Displayable now = screen();
            if (now != null && now != old) return now;
            Thread.sleep(50);
        }
        fail("the screen stayed " + old.getTitle());
        return null;
    }

    static Displayable press(String label) throws Exception
    {
        // Taken before the press, since the listener may switch screens at once.
        Displayable old = screen();
        Keys.press(old, label);
        return changed(old);
    }

    /** Presses "Читать" on the first item of the current form whose label starts with start. */
    static Form read(String start) throws Exception
    {
        // Items without a label are skipped; only the first match is pressed.
        Form form = (Form) screen();
        for (int i = 0; i < form.size(); i++)
        {
            if (form.get(i).getLabel() != null && form.get(i).getLabel().startsWith(start))
            {
                Keys.press(form.get(i), "Читать");
                return (Form) changed(form);
            }
        }
        fail("no item " + start + " on " + form.getTitle());
        return null;
    }

    /** Fills the first field of the current form, picks "И" (0) or "ИЛИ" (1) if it has that choice, and presses command. */
    static Form enter(String text, int matchMode, String command) throws Exception
    {
        Form form = (Form) screen();
        ((TextField) form.get(0)).setString(text);
        // Only a form with more than one item is treated as having the "И"/"ИЛИ" group at index 1,
        // as the search form does.
        if (form.size() > 1) ((ChoiceGroup) form.get(1)).setSelectedIndex(matchMode, true);
        return (Form) press(command);
    }

    /** The numbers that the labels of a form's items start with. */
    static String numbers(Form form)
    {
        String s = "";
        // A space is appended so indexOf finds one even in a label without spaces: "4.1.1 ..."
        // gives "4.1.1", and "2.1" gives "2.1".
        for (int i = 0; i < form.size(); i++) s += " " + (form.get(i).getLabel() + " ").substring(0, (form.get(i).getLabel() + " ").indexOf(' '));
        return s.trim();
    }

    static String text(Form form, int index)
    {
        return ((StringItem) form.get(index)).getText();
    }

    static void mode(int mode) throws Exception
    {
        // Relies on Settings.mode matching the screen shown; it presses only when they differ.
        if (Settings.mode != mode) press(mode == 0 ? "Правила" : "Знаки");
    }

    @Test
    public void test01StartShowsTheRuleSections()
    {
        Form form = (Form) screen();
        assertEquals("ПДД", form.getTitle());
        // The main rules form holds 24 items.
        assertEquals(24, form.size());
        assertEquals("Движение через железнодорожные пути", text(form, 14));
    }

    @Test
    public void test02SignsAndRulesSwitchTheMainScreen() throws Exception
    {
        List signs = (List) press("Знаки");
        assertEquals(8, signs.size());
        assertEquals("8. Дополнительные", signs.getString(7));
        assertEquals("ПДД", press("Правила").getTitle());
    }

    @Test
    public void test03ReadShowsASectionsRules() throws Exception
    {
        Form chapter = read("7.");
        assertEquals("Применение аварийной сигнализации и знака аварийной остановки", chapter.getTitle());
        assertEquals(2, chapter.size());
        assertTrue(text(chapter, 1).startsWith("7.2 "));
        assertEquals("ПДД", press("Назад").getTitle());
    }

    @Test
    public void test04ACategoryListsItsSignsAndExplainsThem() throws Exception
    {
        mode(1);
        List signs = (List) screen();
        // Index 3 is the fourth category, whose list is titled "4. Предписывающие".
        Keys.select(signs, 3);
        Form list = (Form) changed(signs);
        assertEquals("4. Предписывающие", list.getTitle());
        assertEquals("4.1.1 4.2.1", numbers(list));
        Form sign = read("4.2.1");
        assertEquals("Знак 4.2.1", sign.getTitle());
        // The explanation is the last item, after the picture if one loaded; referenceTexts is
        // 0-based, so [3][1] is group 4.2.
        assertEquals(RoadRulesText.referenceTexts[3][1], text(sign, sign.size() - 1));
        assertEquals(list, press("Назад"));
        assertEquals(signs, press("Назад"));
    }

    @Test
    public void test05GoToARule() throws Exception
    {
        mode(0);
        assertEquals("Перейти к правилу", press("Перейти").getTitle());
        Form found = enter("2.1", 0, "Перейти");
        assertEquals("2.1", numbers(found));
        Form rule = read("2.1");
        assertEquals("Правило 2.1", rule.getTitle());
        // ruleTexts is 0-based, so [1][0] is rule 2.1.
        assertEquals(RoadRulesText.ruleTexts[1][0], text(rule, 0));
        // The first "Назад" leaves the rule for the result list, the second returns to the go-to
        // form.
        press("Назад");
        assertEquals("Перейти к правилу", press("Назад").getTitle());
        // An unknown number still opens a result form, whose first item holds the message.
        assertEquals("Не найдено правила 99.9", text(enter("99.9", 0, "Перейти"), 0));
        press("Назад");
        assertEquals("ПДД", press("Назад").getTitle());
    }

    @Test
    public void test06GoToASign() throws Exception
    {
        mode(1);
        assertEquals("Перейти к знаку", press("Перейти").getTitle());
        Form found = enter("4.1", 0, "Перейти");
        assertEquals("4.1.1", numbers(found));
        assertEquals("Знак 4.1.1", read("4.1").getTitle());
        press("Назад");
        // Sign detail, then result list, then go-to form; the third "Назад" reaches the "Знаки"
        // list.
        press("Назад");
        assertEquals("Знаки", press("Назад").getTitle());
    }

    @Test
    public void test07SearchRulesWithEveryOrAnyWord() throws Exception
    {
        mode(0);
        assertEquals("Поиск правил", press("Поиск").getTitle());
        // The upper-case query still matches; with "И" only 11.2 holds both words, with "ИЛИ" four
        // rules hold either.
        assertEquals("11.2", numbers(enter("ОБГОН перекрест", 0, "Найти")));
        press("Назад");
        assertEquals("11.1 11.2 13.2 18.1", numbers(enter("ОБГОН перекрест", 1, "Найти")));
        assertEquals("Правило 13.2", read("13.2").getTitle());
        press("Назад");
        assertEquals("Поиск правил", press("Назад").getTitle());
    }

    @Test
    public void test07bSearchMatchesCapitalYAndListsShortRules() throws Exception
    {
        mode(0);
        press("Поиск");
        assertEquals("2.2", numbers(enter("ВЫЕЗД", 0, "Найти")));
        press("Назад");
        Form found = enter("пристег", 0, "Найти");
        assertEquals("5.1", numbers(found));
        assertEquals(" Пассажиры пристегиваются....", text(found, 0));
    }

    @Test
    public void test08SearchSignsByNameOrExplanationAmongCheckedShapes() throws Exception
    {
        mode(1);
        Form search = (Form) press("Поиск");
        assertEquals("Поиск знаков", search.getTitle());
        // "стрелк" is only in the explanations of 4.1 and 4.2; "запрещ" is also in o2.5, whose shape is not checked.
        assertEquals("3.1 3.2 4.1.1 4.2.1", numbers(enter("стрелк запрещ", 1, "Найти")));
        press("Назад");
        ((ChoiceGroup) search.get(2)).setSelectedIndex(3, false);
        // An empty query with "ИЛИ" lists every sign whose shape is still checked.
        assertEquals("3.1 3.2 4.1.1 4.2.1 6.2 7.1 7.2", numbers(enter("", 1, "Найти")));
        press("Назад");
        // A trailing space adds an empty word, which every text holds.
        assertEquals("4.1.1 4.2.1", numbers(enter("стрелк ", 0, "Найти")));
    }

    @Test
    public void test09AboutShowsHelp() throws Exception
    {
        Displayable main = screen();
        Form about = (Form) press("О программе");
        assertTrue(text(about, 0).startsWith("Правила дорожного движения."));
        // "OK" returns to the very screen object shown before.
        assertEquals(main, press("OK"));
    }

    @Test
    public void test10ExitKeepsTheSettingsForTheNextStart() throws Exception
    {
        mode(1);
        Form search = (Form) press("Поиск");
        ((ChoiceGroup) search.get(2)).setSelectedIndex(6, true);
        enter("", 1, "Найти");
        press("Назад");
        press("Назад");
        // No changed call here, since after "Выход" the midlet no longer shows a screen to wait
        // on.
        Keys.press(screen(), "Выход");
        // The statics are overwritten with other values so that what the relaunched midlet shows
        // can only come from the record store.
        Settings.mode = 0;
        Settings.matchMode = 0;
        Settings.shapeEnabled = new int[] {0, 1, 1, 1, 0, 0, 0, 0};
        launch();
        assertEquals("Знаки", screen().getTitle());
        search = (Form) press("Поиск");
        assertEquals(1, ((ChoiceGroup) search.get(1)).getSelectedIndex());
        boolean[] shapes = new boolean[8];
        ((ChoiceGroup) search.get(2)).getSelectedFlags(shapes);
        // Expects index 0 off, index 3 off from test08, and 1, 2 and 6 on.
        assertEquals("false true true false false false true false", java.util.Arrays.toString(shapes).replaceAll("[\\[\\],]", ""));
    }
}
