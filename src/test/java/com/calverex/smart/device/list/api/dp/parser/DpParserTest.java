/*
 * Turns data point values into display text and commands using beans built inside the test. The
 * num helper gives a numeric bean whose command writer accepts any value. translatorTo gives a
 * translator that only reports a target unit. celsiusToFahrenheit builds a two-rule formula. The
 * tests wire these into TranslatableNumParser, DpColorTempInfo, BoolParser and EnumParser and
 * compare the text or command each one yields.
 */
package com.calverex.smart.device.list.api.dp.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Pair;

import com.calverex.smart.commonbiz.bean.IBoolDpParseBean;
import com.calverex.smart.commonbiz.bean.IDpParseBean;
import com.calverex.smart.commonbiz.bean.IEnumDpParseBean;
import com.calverex.smart.commonbiz.bean.INumDpParseBean;
import com.calverex.smart.device.list.api.bean.dp.DpColorTempInfo;
import com.calverex.smart.device.list.api.bean.dp.DpColorTempStep;
import com.calverex.smart.device.list.api.bean.dp.DpTempFormula;
import com.calverex.smart.device.list.api.data.IDpTranslator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data point values of the device list turned into display text and commands by the parsers and
 * translate rules (plain logic: a bare Application is enough).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DpParserTest {

    /** Translator that answers the same display unit for every entity. */
    private static IDpTranslator translatorTo(String dst) {
        // Only getDst carries data: accept returns no rule, proceed always lets the value through
        // and the cache check always says no. The outcome therefore depends on the unit alone.
        return new IDpTranslator() {
            @Override
            public IDpTranslateRule accept(String entityId, IDpParseBean original, Set<? extends IDpTranslateRule> list) {
                return null;
            }

            @Override
            public boolean proceed(String entityId, IDpParseBean dp) {
                return true;
            }

            @Override
            public boolean shouldUpdateCacheForDpsChange(String entityId, Map<String, ?> dps) {
                return false;
            }

            @Override
            public String getDst(String entityId) {
                return dst;
            }
        };
    }

    /**
     * value is the raw device integer and min, max and scale pass straight through; the expected
     * texts below treat a scale of 1 as reading 250 as 25. getDps builds the command under key "2"
     * from whatever value it gets.
     */
    private static INumDpParseBean num(int value, int min, int max, int scale, String unit, String display) {
        return new INumDpParseBean() {
            public String getName() { return "temp"; }
            public Object getCurDpValue() { return value; }
            public int getMax() { return max; }
            public int getMin() { return min; }
            public int getStep() { return 1; }
            public int getScale() { return scale; }
            public String getUnit() { return unit; }
            public String getDisplayStatus() { return display; }
            public String getDps(int v) { return "{\"2\":" + v + "}"; }
        };
    }

    /**
     * Multiply comes first, then add, so applied in list order 25 becomes 25 × 1.8 = 45, then 45 +
     * 32 = 77.
     */
    private static DpTempFormula celsiusToFahrenheit() {
        DpTempFormula formula = new DpTempFormula();
        DpTempFormula.Rule times = new DpTempFormula.Rule();
        times.setAction("*");
        times.setValue(1.8);
        DpTempFormula.Rule plus = new DpTempFormula.Rule();
        plus.setAction("+");
        plus.setValue(32);
        formula.setRules(Arrays.asList(times, plus));
        return formula;
    }

    @Test
    public void numValueTranslatedToTheUserUnit() {
        DpTempFormula formula = celsiusToFahrenheit();
        formula.setTranslator(translatorTo("℉"));
        TranslatableNumParser parser = new TranslatableNumParser(formula, "dev-1",
                num(250, -200, 600, 1, "℃", "25℃"));
        // Raw 250 at scale 1 is 25 ℃; the formula gives 77, shown with the translator's unit.
        assertEquals("77℉", parser.translate(parser.getCurValue()));
        // The formula does not touch the command side: 300 reaches the bean's getDps unchanged.
        assertEquals("{\"2\":300}", parser.getDps(300));
    }

    @Test
    public void numValueInTheDeviceUnitKeepsItsDisplayText() {
        DpTempFormula formula = celsiusToFahrenheit();
        // When the target unit equals the bean's unit no conversion is expected, and the bean's
        // own display text comes back.
        formula.setTranslator(translatorTo("℃"));
        assertEquals("25℃", new TranslatableNumParser(formula, "dev-1",
                num(250, -200, 600, 1, "℃", "25℃")).translate(250));
    }

    @Test
    public void colorTempInterpolatedBetweenKeyPoints() {
        DpColorTempInfo info = new DpColorTempInfo();
        info.setKeyPoints(Arrays.asList(step(0, 2700), step(100, 6500)));
        info.setTranslator(translatorTo("K"));
        // 500 on a 0..1000 range is 50 %, halfway between the key points: 2700 + 0.5 × (6500 −
        // 2700) = 4600.
        assertEquals("4600K", info.translate("dev-1", num(500, 0, 1000, 0, "", ""), 500));
    }

    @Test
    public void colorTempRangeNotStartingAtZeroIsInterpolatedOverItsSpan() {
        DpColorTempInfo info = new DpColorTempInfo();
        info.setKeyPoints(Arrays.asList(step(0, 2700), step(100, 6500)));
        info.setTranslator(translatorTo("K"));
        // The share is measured from the minimum: (600 − 200) / (1000 − 200) = 50 %, so the answer
        // is the same 4600.
        assertEquals("4600K", info.translate("dev-1", num(600, 200, 1000, 0, "", ""), 600));
    }

    @Test(expected = IllegalStateException.class)
    public void colorTempBeyondTheLastKeyPointFails() {
        DpColorTempInfo info = new DpColorTempInfo();
        info.setKeyPoints(Arrays.asList(step(0, 2700), step(50, 4600)));
        info.setTranslator(translatorTo("K"));
        // 800 of 0..1000 is 80 %, past the last key point at 50 %, so the call is expected to
        // throw.
        info.translate("dev-1", num(800, 0, 1000, 0, "", ""), 800);
    }

    @Test
    public void boolParserTogglesAndKeepsTwoNames() {
        List<Pair<Boolean, String>> options = Arrays.asList(
                new Pair<>(true, "On"), new Pair<>(false, "Off"), new Pair<>(true, "Extra"));
        BoolParser parser = new BoolParser("dev-1", new IBoolDpParseBean() {
            public String getName() { return "switch"; }
            public List<Pair<Boolean, String>> getBoolDps() { return options; }
            public Object getCurDpValue() { return true; }
            public String getDps(boolean value) { return "{\"1\":" + value + "}"; }
        });
        // The current value true matches the first pair, giving index 0. The value offered for the
        // command is its opposite, false.
        assertEquals(0, parser.getIndex());
        assertEquals("{\"1\":false}", parser.getDps(parser.getValue()));
        assertEquals(Arrays.asList("On", "Off"), Arrays.asList(parser.getNames()));
        assertEquals(2, parser.getBooleanAndNames().size());
    }

    @Test
    public void enumParserBuildsCommandOnlyInsideTheRange() {
        ArrayList<Object> range = new ArrayList<>(Arrays.asList("low", "high"));
        EnumParser parser = new EnumParser("dev-1", new IEnumDpParseBean() {
            public String getName() { return "mode"; }
            public ArrayList getRangList() { return range; }
            public List<String> getDisplayNameList() { return Arrays.asList("Low", "High"); }
            public String getCurDpValue() { return "high"; }
            public String getDps(Object value) { return "{\"3\":\"" + value + "\"}"; }
        });
        // The current value "high" sits at position 1 of the range.
        assertEquals(1, parser.getIndex());
        // Index 0 maps to "low". Index 2 is past the two-entry range and yields an empty string
        // instead of a command.
        assertEquals("{\"3\":\"low\"}", parser.getDps(0));
        assertEquals("", parser.getDps(2));
    }

    /**
     * Pairs a percentage of the range with the colour temperature shown at that point.
     */
    private static DpColorTempStep step(int percent, int colorTemp) {
        DpColorTempStep step = new DpColorTempStep();
        step.setPercentValue(percent);
        step.setColorTempValue(colorTemp);
        return step;
    }
}
