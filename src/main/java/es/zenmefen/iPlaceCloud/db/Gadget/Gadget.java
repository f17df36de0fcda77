/*
 * Models a gadget keyed by gadgetId and iPlaceId, whose numeric type code decides how its values
 * are formatted, labelled and charted. The ordered elements list carries the values: most readers
 * here take fixed positions in it, from element 0 for the main value up to element 5, so the
 * position of each element matters. The semicolon-separated literal string holds per-type
 * parameters such as a unit or dimmer minimum, maximum and step. elements, rules and widgets stay
 * null until their setters run, either directly or through the static helpers, which load them
 * from the app database for the logged server UUID and match them to gadgets in memory by
 * gadgetId.
 */
package es.zenmefen.iPlaceCloud.db.Gadget;

import android.util.Log;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.Rule.GadgetRuleJoin;
import es.zenmefen.iPlaceCloud.db.Rule.Rule;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.db.Widget.GadgetWidgetJoin;
import es.zenmefen.iPlaceCloud.db.Widget.Widget;
import es.zenmefen.iPlaceCloud.util.DateUtils;
import es.zenmefen.iPlaceCloud.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Gadget {

    private static final String TAG = "Gadget";

    public Gadget() {
    }

    /**
     * Treats status 0 as an error and stops at the first element that has it; returns false when
     * elements is null, empty or starts with null, because hasFirstElementNonNull gates the scan.
     */
    public boolean isAnyElementErroneous() {
        boolean erroneous = false;
        if (hasFirstElementNonNull()) {
            for (Element el : getElements()) {
                if (el.getStatus() == 0) {
                    erroneous = true;
                    break;
                }
            }
        }
        return erroneous;
    }

    /**
     * Uses the same status-0 scan as isAnyElementErroneous, but returns the date string DateUtils
     * builds from that element's updatedStatus; it is empty when nothing matches or the list fails
     * hasFirstElementNonNull.
     */
    public String getLastStatusChangeFirstErroneousElement() {
        String lastChange = "";
        if (hasFirstElementNonNull()) {
            for (Element el : getElements()) {
                if (el.getStatus() == 0) {
                    lastChange = DateUtils.getUpdateDateString(el.getUpdatedStatus());
                    break;
                }
            }
        }
        return lastChange;
    }

    /**
     * Key that elements, rule joins and widget joins are matched on in the static helpers.
     */
    private int gadgetId;

    /**
     * Starts as an empty string, so toString and getIPlaceId give "" rather than null before
     * setIPlaceId runs.
     */
    private String iPlaceId = "";

    private String name;

    private Boolean confirm;

    private Boolean favorite;

    /**
     * Digit count held as text; getValueFormatted parses it with Integer.valueOf for types 1 and
     * 46, and a value that doesn't parse keeps the two-digit default.
     */
    private String decimalsFormat;

    /**
     * Meaning depends on type: getLiteralParsed reads token 0 as a unit, the dimmer helpers read
     * tokens 0, 1 and 2 as minimum, maximum and step, and getStepValueVariator reads token 1 as a
     * float step.
     */
    private String literal;

    private String activeIcon;

    private String inactiveIcon;

    /**
     * Every switch in this class branches on this code; a code absent from a switch gets that
     * switch's default: no chart, zero-to-two-digit formatting and the formatted value as text.
     */
    private int type;

    private List<Rule> rules;

    /**
     * Order is significant: the chart, temperature, irrigation and meter helpers read fixed
     * indexes, so reordering the list changes which value each helper shows.
     */
    private List<Element> elements;

    private List<Widget> widgets;

    private String typeName;

    /**
     * Maps type and a series order to "binary", "line" or "bar", or to null when the type has no
     * chart. Only types 9, 22 and 24 look at order: type 9 gives "bar" for orders 3 and 5 and
     * "line" otherwise, type 22 gives "binary" only for order 1, and type 24 gives "line" for 1
     * and 2, "binary" for 3 and null for any other order.
     */
    public String getChartType(int order) {

        int type = getType();
        switch (type) {
            case 3:
            case 4:
            case 14:
            case 16:
            case 36:
            case 45:
            case 48:
                return "binary";
            case 1:
            case 8:
            case 46:
                return "line";
            case 9:
                if (order == 3 || order == 5) {
                    return "bar";
                }
                else
                {
                    return "line";
                }
            case 6:
            case 7:
            case 10:
            case 11:
            case 12:
                return "binary";
            case 21:
            case 25:
                return "binary";
            case 22:
                if (order == 1) {
                    return "binary";
                }
                return "bar";
            case 23:
                return "line";
            case 24:
                if (order == 1 || order == 2) {
                    return "line";
                }
                else if (order == 3) {
                    return "binary";
                }
                return null;
            case 52:
            case 53:
            case 54:
                return "binary";
            case 55:
                return "line";
        }
        return null;
    }


    /**
     * Returns series labels for the multi-series types 9, 24, 22 and 55 and an empty list for
     * every other type; label i belongs with the element getElementByIndexChart(i) returns, so
     * both methods have to change together.
     */
    public ArrayList<String> getNamesChartElement() {

        ArrayList<String> namesChartElements = new ArrayList<>();

        int type = getType();
        switch (type) {
            case 9:
                namesChartElements.add("Consumo");
                namesChartElements.add("Potencia");
                namesChartElements.add("Voltaje");
                namesChartElements.add("Intensidad");
                break;
            case 24:
                namesChartElements.add("Temperatura");
                namesChartElements.add("Consigna");
                namesChartElements.add("Calefacci\u00f3n");
                break;
            case 22:
                namesChartElements.add("Estado");
                namesChartElements.add("Litros acumulados");
                break;
            case 55:
                namesChartElements.add("Energ\u00eda disponible");
                namesChartElements.add("Energ\u00eda total");
                namesChartElements.add("Potencia actual");
                namesChartElements.add("Porcentage potencia");
                break;
        }
        return namesChartElements;
    }

    /**
     * Translates a chart series index into a position in elements. Only type 9 reorders (index 0
     * to element 4, 1 to 3, 2 to 0, 3 to 1); types 24, 22 and 55 map index i to element i. Unknown
     * types or indexes give null, and a short or null list is caught, logged and also gives null.
     */
    public Element getElementByIndexChart(int index) {
        try {
            int type = getType();
            switch (type) {
                case 9:
                    if (index == 0) {
                        return getElements().get(4);
                    } else if (index == 1) {
                        return getElements().get(3);
                    } else if (index == 2) {
                        return getElements().get(0);
                    } else if (index == 3) {
                        return getElements().get(1);
                    }
                    break;
                case 24:
                    if (index == 0) {
                        return getElements().get(0);
                    } else if (index == 1) {
                        return getElements().get(1);
                    } else if (index == 2) {
                        return getElements().get(2);
                    }
                    break;
                case 22:
                    if (index == 0) {
                        return getElements().get(0);
                    } else if (index == 1) {
                        return getElements().get(1);
                    }
                    break;
                case 55:
                    if (index == 0) {
                        return getElements().get(0);
                    } else if (index == 1) {
                        return getElements().get(1);
                    } else if (index == 2) {
                        return getElements().get(2);
                    } else if (index == 3) {
                        return getElements().get(3);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        return null;
    }


    /**
     * Picks the element for a single-series chart: element 0 when it is non-null and no non-null
     * second element exists; otherwise element 0 for type 24, or element 4 for type 9 when more
     * than four exist, matching chart index 0 of getElementByIndexChart; else null.
     */
    public Element getFirstElementChart(){
        Element element = null;
        if (elements != null){
            if (hasFirstElementNonNull() && !hasSecondElementNonNull()) {
                element = elements.get(0);
            }else if (type == 24 && hasFirstElementNonNull()) {
                element = elements.get(0);
            } else if (type == 9 && elements.size() > 4) {
                element = elements.get(4);
            }
        }
        return element;
    }


    /**
     * Holds the same 25 type codes for which getChartType has a non-null branch, so the two
     * switches have to stay in step.
     */
    public boolean hasChart() {

        int type = getType();
        switch (type) {
            case 1:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 16:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 36:
            case 45:
            case 46:
            case 48:
            case 52:
            case 53:
            case 54:
            case 55:
                return true;
        }
        return false;
    }

    /**
     * Takes the section name from element 0, so a gadget without a non-null first element reports
     * an empty string.
     */
    public String getSectionName() {
        if (hasFirstElementNonNull()) {
            Element el = getElements().get(0);
            return el.getSectionName();
        }
        return "";
    }

    public int getGadgetId() {
        return gadgetId;
    }

    public void setGadgetId(int gadgetId) {
        this.gadgetId = gadgetId;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getConfirm() {
        return confirm;
    }

    public void setConfirm(Boolean confirm) {
        this.confirm = confirm;
    }


    public String getDecimalsFormat() {
        return decimalsFormat;
    }

    public void setDecimalsFormat(String decimalsFormat) {
        this.decimalsFormat = decimalsFormat;
    }


    public String getLiteral() {
        return literal;
    }

    /**
     * Returns the display unit: empty for types 50 and 51, a fixed character for type 8, and
     * otherwise token 0 of literal with "undefined" turned into "", e.g. "kWh;2" gives "kWh". A
     * literal made only of separators such as ";;" splits into no tokens and is returned whole; a
     * null literal gives "".
     */
    public String getLiteralParsed() {
        String literalTemp = "";
        try {
            int type = getType();
            switch (type) {
                case 51:
                case 50:
                    break;
                case 8:
                    literalTemp = "\u00ba";
                    break;
                default:
                    if (literal != null && !literal.isEmpty()) {
                        String[] arrayLiteralValues = literal.split(";");
                        if (arrayLiteralValues.length > 0) {
                            literalTemp = arrayLiteralValues[0] != null && !arrayLiteralValues[0].equals("undefined") ? arrayLiteralValues[0] : "";
                        } else {
                            literalTemp = literal != null && !literal.equals("undefined") ? literal : "";
                        }
                    } else {
                        literalTemp = literal != null && !literal.equals("undefined") ? literal : "";
                    }
                    break;
            }
        } catch (Exception e) {
        }
        return literalTemp;
    }

    public void setLiteral(String literal) {
        this.literal = literal;
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public void setActiveIcon(String activeIcon) {
        this.activeIcon = activeIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }


    /**
     * Reads token 2 of literal as the integer step, e.g. "10;90;5" gives 5. A blank literal keeps
     * the default 1; so do fewer than three tokens or a non-integer token, both logged as
     * warnings.
     */
    public int getStepValueDimmer() {
//        Si viene vacio por defecto debemos poner uno, palo en olla...
        int stepValue = 1;
        if (literal != null && !literal.trim().isEmpty()) {
            String[] literalArray = literal.split(";");
            try {
                stepValue = Integer.parseInt(literalArray[2]);
            } catch (Exception ex) {
                Log.w(TAG, ex.getMessage());
            }
        }
        return stepValue;
    }

    /**
     * Like getStepValueDimmer but reads token 1 as a float, e.g. "0;0.5" gives 0.5, so the
     * variator layout of literal differs from the dimmer one.
     */
    public float getStepValueVariator() {
//        Si viene vacio por defecto debemos poner uno, palo en olla...
        float stepValue = 1;
        if (literal != null && !literal.trim().isEmpty()) {
            String[] literalArray = literal.split(";");
            try {
                stepValue = Float.parseFloat(literalArray[1]);
            } catch (Exception ex) {
                Log.w(TAG, ex.getMessage());
            }
        }
        return stepValue;
    }

    /**
     * Token 0 as the integer minimum, defaulting to 0; "10;90;5" gives 10.
     */
    public int getMinimumValueDimmer() {
        int value = 0;
        if (literal != null && !literal.trim().isEmpty()) {
            String[] literalArray = literal.split(";");
            try {
                value = Integer.parseInt(literalArray[0]);
            } catch (Exception ex) {
                Log.w(TAG, ex.getMessage());
            }
        }
        return value;
    }

    /**
     * Token 1 as the integer maximum, defaulting to 100 when literal is blank or that token is
     * missing or not an integer; "10;90;5" gives 90.
     */
    public int getMaximumValueDimmer() {
//        Si viene vacio por defecto debemos poner cien, palo en olla...
        int value = 100;
        if (literal != null && !literal.trim().isEmpty()) {
            String[] literalArray = literal.split(";");
            try {
                value = Integer.parseInt(literalArray[1]);
            } catch (Exception ex) {
                Log.w(TAG, ex.getMessage());
            }
        }
        return value;
    }


    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    @Override
    public String toString() {
        // Leaves out elements, widgets and typeName.
        return "Gadget{" +
                "gadgetId=" + gadgetId +
                ", iPlaceId='" + iPlaceId + '\'' +
                ", name='" + name + '\'' +
                ", confirm=" + confirm +
                ", favorite=" + favorite +
                ", decimalsFormat='" + decimalsFormat + '\'' +
                ", literal='" + literal + '\'' +
                ", activeIcon='" + activeIcon + '\'' +
                ", inactiveIcon='" + inactiveIcon + '\'' +
                ", type=" + type +
                ", rules=" + rules +
                '}';
    }

    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    /**
     * True only when rules is non-null and non-empty and its first entry isn't null, the same
     * guard shape as hasFirstElementNonNull.
     */
    public boolean hasFirstRuleNotNull(){
        return getRules() != null && !getRules().isEmpty() && getRules().get(0) != null;
    }

    /**
     * Formats element 0's value, a numeric string parsed with Float.valueOf, with a default-locale
     * DecimalFormat without grouping and with 2 fraction digits unless the type changes that: 1
     * digit for type 24, decimalsFormat digits for 1 and 46, the raw string for 49, the first
     * getValuesNacexaBonus entry for 55, 1 to 2 digits for 8 and 0 to 2 digits for the rest. A
     * null or absent element 0 gives ""; any exception, including a non-numeric value or a null
     * elements list, is logged and gives "-1".
     */
    public String getValueFormatted() {
        String valueFormatted;
        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(2);
        df.setGroupingUsed(false);
        df.setMaximumFractionDigits(2);
        try {
            if (!elements.isEmpty() && elements.get(0) != null && elements.get(0).getValue() != null) {
                int type = getType();
                switch (type) {
                    case 24:
                        df.setMinimumFractionDigits(1);
                        df.setMaximumFractionDigits(1);
                        valueFormatted = df.format(Float.valueOf(elements.get(0).getValue()));
                        break;
                    case 1:
                    case 46:
                        try {
                            if (decimalsFormat != null) {
                                df.setMinimumFractionDigits(Integer.valueOf(decimalsFormat));
                                df.setMaximumFractionDigits(Integer.valueOf(decimalsFormat));
                            }
                        } catch (Exception e) {
                            Log.w(TAG, e.getLocalizedMessage());
                        }
                        valueFormatted = df.format(Float.valueOf(elements.get(0).getValue()));
                        break;
                    case 49:
                        valueFormatted = elements.get(0).getValue();
                        break;
                    case 55:
                        valueFormatted = getValuesNacexaBonus()[0];
                        break;
                    case 8:
                        df.setMinimumFractionDigits(1);
                        valueFormatted = df.format(Float.valueOf(elements.get(0).getValue()));
                        break;
                    default:
                        // With zero minimum digits "0.0" becomes "0" and "1.256" becomes "1.26",
                        // which is what lets getValueText compare against "0".
                        df.setMinimumFractionDigits(0);
                        valueFormatted = df.format(Float.valueOf(elements.get(0).getValue()));
                        break;
                }
            } else {
                valueFormatted = "";
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            valueFormatted = "-1";
        }
        return valueFormatted;
    }

    /**
     * Builds the displayed text from getValueFormatted: types 3, 52 and 14 map "0" to the close1
     * string resource and anything else to open1, the listed on/off types map "0" to "OFF" and
     * anything else to "ON", and the other types return the formatted value. Types such as 2, 20
     * and 38 have no special case in getValueFormatted, so their value goes through the
     * zero-minimum default formatting before the comparison.
     */
    public String getValueText() {
        switch (getType()) {
            case 3:
            case 52:
                return getValueFormatted().equals("0") ? IplaceApplication.getInstance().getString(R.string.close1) : IplaceApplication.getInstance().getString(R.string.open1);
            case 10:
            case 11:
            case 12:
                return getValueFormatted().equals("0") ? "OFF" : "ON";
            case 14:
                return getValueFormatted().equals("0") ? IplaceApplication.getInstance().getString(R.string.close1) : IplaceApplication.getInstance().getString(R.string.open1);
            case 2:
            case 4:
            case 6:
            case 7:
            case 16:
            case 20:
            case 21:
            case 22:
            case 25:
            case 36:
            case 38:
            case 53:
            case 54:
                return getValueFormatted().equals("0") ? "OFF" : "ON";
            default:
                return getValueFormatted();
        }
    }


    /**
     * Formats element 1 with exactly one decimal and no grouping, e.g. "21" becomes "21.0". With
     * fewer than two elements, or a null entry or value, the result is empty; a parse error is
     * logged and also leaves it empty.
     */
    public String getDesiredValueTemperature() {
        String desiredValue = "";
        try {
            DecimalFormat df = new DecimalFormat();
            df.setGroupingUsed(false); //Desabilita la agrupación por miles
            df.setMinimumFractionDigits(1);
            df.setMaximumFractionDigits(1);

            if (!elements.isEmpty() && elements.size() > 1 && elements.get(1) != null && elements.get(1).getValue() != null) {
                desiredValue = df.format(Float.valueOf(elements.get(1).getValue()));
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getLocalizedMessage());
        }
        return desiredValue;
    }

    /**
     * Returns element 2's value unformatted, or "" when there are fewer than three elements or the
     * entry or its value is null.
     */
    public String valueSwitchTemperature() {
        String desiredValue = "";
        if (!elements.isEmpty() && elements.size() > 2 && elements.get(2) != null && elements.get(2).getValue() != null) {
            desiredValue = elements.get(2).getValue();
        }
        return desiredValue;
    }


    /**
     * Element 1 passed through Util.round2Decimals; "" when it is absent or its value is null.
     */
    public String valueIrrigationAcum() {
        String desiredValue = "";
        if (!elements.isEmpty() && elements.size() > 1 && elements.get(1) != null && elements.get(1).getValue() != null) {
            desiredValue = Util.round2Decimals(elements.get(1).getValue());
        }
        return desiredValue;
    }

    /**
     * Needs at least five elements, otherwise every slot stays null. Slot 0 is element 3 divided
     * by 1000 with three decimals, e.g. "1500" gives "1.500" in a dot-decimal locale; slots 1, 2
     * and 3 take elements 1, 0 and 4 with one decimal. String.format uses the default locale, so
     * the decimal separator follows it.
     */
    public String[] getValuesConsumptionMeter() {
        String[] valuesFormatted = new String[4];
        if (elements != null && elements.size() > 4) {
            valuesFormatted[0] = String.format("%.3f", Float.valueOf(elements.get(3).getValue()) / 1000); //Wh to kWh
            valuesFormatted[1] = String.format("%.1f", Float.valueOf(elements.get(1).getValue()));
            valuesFormatted[2] = String.format("%.1f", Float.valueOf(elements.get(0).getValue()));
            valuesFormatted[3] = String.format("%.1f", Float.valueOf(elements.get(4).getValue()));
        }
        return valuesFormatted;
    }

    /**
     * Starts every slot at "" so that a short list or a parse failure still yields four non-null
     * strings. With at least four elements it scales elements 0 and 1 as Wh and elements 2 and 3
     * as W through getValueAccordingWithUnit; a failure partway keeps the slots already filled.
     */
    public String[] getValuesNacexaBonus() {
        String[] valuesFormatted = new String[4];
        valuesFormatted[0] = "";
        valuesFormatted[1] = "";
        valuesFormatted[2] = "";
        valuesFormatted[3] = "";

        try {
            if (elements != null && elements.size() > 3) {
                valuesFormatted[0] = getValueAccordingWithUnit(Float.valueOf(elements.get(0).getValue()), "Wh");
                valuesFormatted[1] = getValueAccordingWithUnit(Float.valueOf(elements.get(1).getValue()), "Wh");
                valuesFormatted[2] = getValueAccordingWithUnit(Float.valueOf(elements.get(2).getValue()), "W");
                valuesFormatted[3] = getValueAccordingWithUnit(Float.valueOf(elements.get(3).getValue()), "W");
            }
        } catch (Exception error) {
            Log.e(TAG, "" + error.getMessage());
        }
        return valuesFormatted;
    }

    /**
     * Moves to the next prefix once the value passes 950 of the current unit, so 960 Wh shows as
     * "1kWh" rather than "960Wh", and 1500 W gives "1.5kW". The "0.#" pattern keeps at most one
     * decimal and drops a trailing zero; values of 950 or less, negatives included, keep the bare
     * unit.
     */
    private String getValueAccordingWithUnit(Float value, String unit) {
        DecimalFormat df = new DecimalFormat("0.#"); // created DecimalFormat instance

        String formattedValue = "";
        if (value > 950000000000.0f) {
            formattedValue = df.format(value/1000/1000/1000/1000).concat("T").concat(unit);
        } else if (value > 950000000.0f) {
            formattedValue = df.format(value/1000/1000/1000).concat("G").concat(unit);
        } else if (value > 950000.0f) {
            formattedValue = df.format(value/1000/1000).concat("M").concat(unit);
        } else if (value > 950.0f) {
            formattedValue = df.format(value/1000).concat("k").concat(unit);
        } else {
            formattedValue = df.format(value).concat(unit);
        }

        return formattedValue;
    }



    /**
     * Returns element 0 as a percentage of element 1, truncated toward zero, e.g. 250 and 1000
     * give 25; fewer than four elements or a parse error give 0.
     */
    public int getValueProgressNacexaBonus() {
        try {
            if (elements != null && elements.size() > 3) {
                float consumedEnergy = Float.valueOf(elements.get(0).getValue()) / Float.valueOf(elements.get(1).getValue()) * 100;
                return (int) consumedEnergy;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
        }
        return 0;
    }


    /**
     * Needs at least six elements and formats each of the first six with one decimal in the
     * default locale; otherwise all six slots stay null.
     */
    public String[] getValuesBoilerCircuit() {
        String[] valuesFormatted = new String[6];
        if (elements != null && elements.size() > 5) {
            valuesFormatted[0] = String.format("%.1f", (Float.valueOf(elements.get(0).getValue())));
            valuesFormatted[1] = String.format("%.1f", (Float.valueOf(elements.get(1).getValue())));
            valuesFormatted[2] = String.format("%.1f", (Float.valueOf(elements.get(2).getValue())));
            valuesFormatted[3] = String.format("%.1f", (Float.valueOf(elements.get(3).getValue())));
            valuesFormatted[4] = String.format("%.1f", (Float.valueOf(elements.get(4).getValue())));
            valuesFormatted[5] = String.format("%.1f", (Float.valueOf(elements.get(5).getValue())));
        }
        return valuesFormatted;
    }


    /**
     * Guard used before reading element 0: true only for a non-null, non-empty list whose first
     * entry is non-null.
     */
    public boolean hasFirstElementNonNull() {
        return getElements() != null && !getElements().isEmpty() && getElements().get(0) != null;
    }

    /**
     * True when a second entry exists and is non-null; getFirstElementChart uses it to pick out
     * gadgets with only one usable element.
     */
    public boolean hasSecondElementNonNull() {
        return getElements() != null && getElements().size() > 1 && getElements().get(1) != null;
    }

    public String getInactiveIcon() {
        return inactiveIcon;
    }

    public void setInactiveIcon(String inactiveIcon) {
        this.inactiveIcon = inactiveIcon;
    }


    /**
     * Get a Gadgets List and for each Gadget make JOIN with each of it Elements and set each one Element List inside the Gadgets
     *
     * @param gadgets
     * @return Gadgets List with Element Lists embed
     */
    public static List<Gadget> getGadgetsWithElements(List<Gadget> gadgets) {
        // Loads every element for the logged server UUID in one query and filters it per gadget in
        // memory, so the work grows with gadgets times elements. The passed gadgets are updated in
        // place and the same list is returned; a gadget with no match gets an empty list, not
        // null.
        List<Element> elements = AppDatabase.getInstance(IplaceApplication.getInstance()).elementDao().selectAll(MySharedPreferences.getLoggedServerUUID());
        for (Gadget gadget : gadgets) {
            List<Element> gadgetElements = new ArrayList<>();
            for (Element element : elements) {
                if (element.getGadgetId() == gadget.getGadgetId()) {
                    gadgetElements.add(element);
                }
            }
            gadget.setElements(gadgetElements);
        }
        return gadgets;
    }

    /**
     * Runs five queries for the logged server UUID up front, then attaches rules, elements and
     * widgets to each gadget from those in-memory lists, so the database is read the same number
     * of times however many gadgets are passed.
     */
    public static List<Gadget> getGadgetsWithElementsAndRulesAndWidgets(List<Gadget> gadgets) {
        String uuid = MySharedPreferences.getLoggedServerUUID();
        List<Element> elements = AppDatabase.getInstance(IplaceApplication.getInstance()).elementDao().selectAll(uuid);
        List<GadgetRuleJoin> gadgetRuleJoins = AppDatabase.getInstance(IplaceApplication.getInstance()).gadgetRuleDao().selectAll(uuid);
        List<Rule> rules = AppDatabase.getInstance(IplaceApplication.getInstance()).ruleDao().selectAll(uuid);
        List<GadgetWidgetJoin> gadgetWidgetJoins = AppDatabase.getInstance(IplaceApplication.getInstance()).gadgetWidgetDao().selectAll(uuid);
        List<Widget> widgets = AppDatabase.getInstance(IplaceApplication.getInstance()).widgetDao().selectAll(uuid);
        for (Gadget gadget : gadgets) {
            gadget.setRules(getRulesOfGadget(gadget, gadgetRuleJoins, rules));
            gadget.setElements(getElementsOfGadget(gadget, elements));
            gadget.setWidgets(getWidgetsOfGadget(gadget, gadgetWidgetJoins, widgets));
        }
        return gadgets;
    }

    private static List<Element> getElementsOfGadget(Gadget gadget, List<Element> allElements) {
        List<Element> gadgetElements = new ArrayList<>();
        for (Element element : allElements) {
            if (element.getGadgetId() == gadget.getGadgetId()) {
                gadgetElements.add(element);
            }
        }
        return gadgetElements;
    }

    /**
     * Follows the join rows in their order. A rule id listed twice for the same gadget, or shared
     * by two rules, is added twice, and a gadget with no join rows gets an empty list.
     */
    private static List<Rule> getRulesOfGadget(Gadget gadget, List<GadgetRuleJoin> allGadgetRuleJoins, List<Rule> allRules) {
        List<Rule> gadgetRules = new ArrayList<>();
        for(GadgetRuleJoin join : allGadgetRuleJoins) {
            if (join.getGadgetId() == gadget.getGadgetId()) {
                for (Rule rule : allRules) {
                    if (rule.getRuleId() == join.getRuleId()) {
                        gadgetRules.add(rule);
                    }
                }
            }
        }
        return gadgetRules;
    }

    /**
     * Same join walk as getRulesOfGadget, matching widget ids instead of rule ids.
     */
    private static List<Widget> getWidgetsOfGadget(Gadget gadget, List<GadgetWidgetJoin> allGadgetWidgetJoins, List<Widget> allWidgets) {
        List<Widget> gadgetWidgets = new ArrayList<>();
        for(GadgetWidgetJoin join : allGadgetWidgetJoins) {
            if (join.getGadgetId() == gadget.getGadgetId()) {
                for (Widget widget : allWidgets) {
                    if (widget.getWidgetId() == join.getWidgetId()) {
                        gadgetWidgets.add(widget);
                    }
                }
            }
        }
        return gadgetWidgets;
    }


    /**
     * Queries only this gadget's elements by its id instead of filtering the full element list,
     * and replaces whatever elements the gadget already held.
     */
    public static Gadget getGadgetWithElements(Gadget gadget) {
        List<Element> elements = AppDatabase.getInstance(IplaceApplication.getInstance()).elementDao().selectElementsByGadgetId(MySharedPreferences.getLoggedServerUUID(), gadget.getGadgetId());
        gadget.setElements(elements);
        return gadget;
    }


    public List<Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
    }


    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the path of the active icon, prefixed with "/" when it doesn't start with it.
     *
     * @return
     */
    public String getIconPathActive() {
        // A null icon gives an empty string, never null.
        if (activeIcon != null) {
            if (!activeIcon.startsWith("/")) {
                return "/" + activeIcon;
            } else {
                return activeIcon;
            }
        }
        return "";
    }

    /**
     * Returns the path of the inactive icon, prefixed with "/" when it doesn't start with it.
     *
     * @return
     */
    public String getIconPathDisabled() {
        if (inactiveIcon != null) {
            if (!inactiveIcon.startsWith("/")) {
                return "/" + inactiveIcon;
            } else {
                return inactiveIcon;
            }
        }
        return "";
    }

    /**
     * True only for types 45 and 51.
     */
    public boolean hasImageToDownload() {
        return type == 45 || type == 51;
    }

}
