/*
 * Formats a numeric temperature data-point value in a destination unit, using a set of conversion
 * rules loaded as JSON. translate asks the injected translator for the entity's destination unit.
 * When that unit already equals the data point's own unit, it returns the data point's display
 * text unchanged. Otherwise it calls DpHelperKt.calculate with the scale and this formula, then
 * formats the result with a DecimalFormat whose rounding direction follows upperRound. Formats are
 * cached per scale in a lazily built SparseArray.
 */
package com.calverex.smart.device.list.api.bean.dp;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.annotation.JSONField;
import com.calverex.smart.commonbiz.bean.INumDpParseBean;
import com.calverex.smart.device.list.api.data.IDpTranslator;
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

/**
 * 温度显示公式规则
 * <p>
 * upperRound：是否进位取值，true 上取整，false 下取整
 * srcUnits：所有设备单位集合
 * dstUnits：所有目标单位集合
 * rules：公式集合
 */

public class DpTempFormula implements IDpTranslateRule {

    private boolean upperRound;
    private List<String> srcUnits;
    private List<String> dstUnits;
    private List<Rule> rules;

    /**
     * fastjson skips the fields marked serialize = false when writing JSON, so only the units, the
     * rules and the rounding flag are written out.
     */
    @JSONField(serialize = false)
    private String pattern;

    @JSONField(serialize = false)
    private SparseArray<DecimalFormat> mDecimalFormatSparseArray;
    @JSONField(serialize = false)
    private IDpTranslator mTranslator;

    @Override
    public void setTranslator(IDpTranslator translator) {
        mTranslator = translator;
    }

    @Override
    public String translate(String entityId, INumDpParseBean dp, int value) {
        String dstUnit = mTranslator.getDst(entityId);
        // TextUtils.equals also treats two null units as equal, which takes this branch.
        if (TextUtils.equals(dstUnit, dp.getUnit())) {//源数据即可不需要转换的数据
            return dp.getDisplayStatus();
        } else {
            double result = DpHelperKt.calculate(value, dp.getScale(), this);
            return format(result, dp.getScale(), dstUnit);
        }
    }

    public String format(double result, int scale, String unit) {
        // Both the array and each format are created on first use for a scale and reused
        // afterwards.
        if (mDecimalFormatSparseArray == null) {
            mDecimalFormatSparseArray = new SparseArray<>(3);
        }
        DecimalFormat decimalFormat = mDecimalFormatSparseArray.get(scale);
        if (decimalFormat == null) {
            // One "#" per decimal place after a point. Scale 2 gives "#.##"; scale 0 or below
            // gives "#", so no decimals are shown.
            StringBuilder builder = new StringBuilder("#");
            for (int i = 0; i < scale; i++) {
                if (i == 0) {
                    builder.append(".");
                }
                builder.append("#");
            }
            pattern = builder.toString();
            decimalFormat = new DecimalFormat(pattern);
            mDecimalFormatSparseArray.put(scale, decimalFormat);
            // The rounding mode is fixed when a format is first built. Changing upperRound later
            // does not affect scales already cached. For example, 21.345 at scale 2 gives "21.35"
            // under CEILING and "21.34" under FLOOR.
            if (upperRound) {
                decimalFormat.setRoundingMode(RoundingMode.CEILING);
            } else {
                decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            }
        }
        return decimalFormat.format(result) + unit;
    }

    public List<String> getSrcUnits() {
        return srcUnits;
    }

    public void setSrcUnits(List<String> srcUnits) {
        this.srcUnits = srcUnits;
    }

    public List<String> getDstUnits() {
        return dstUnits;
    }

    public void setDstUnits(List<String> dstUnits) {
        this.dstUnits = dstUnits;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public boolean isUpperRound() {
        return upperRound;
    }

    public void setUpperRound(boolean upperRound) {
        this.upperRound = upperRound;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DpTempFormula that = (DpTempFormula) o;
        // Equality and hashCode compare only the source and destination unit lists, ignoring the
        // rules and the rounding flag.
        return Objects.equals(srcUnits, that.srcUnits) && Objects.equals(dstUnits, that.dstUnits);
    }

    @Override
    public int hashCode() {
        return Objects.hash(srcUnits, dstUnits);
    }

    /**
     * One formula step, pairing an action name with its numeric parameter.
     */
    public static class Rule {
        //动作
        private String action;
        //公式参数
        private double value;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

}
