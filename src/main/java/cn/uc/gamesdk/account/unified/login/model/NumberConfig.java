/*
 * Parses a number configuration from JSON: an isOpen flag, an optional default number, and one
 * Operator per remaining object entry under numbers. findOperator then looks operators up by name,
 * ignoring case.
 */
package cn.uc.gamesdk.account.unified.login.model;

import cn.uc.gamesdk.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class NumberConfig {

    public boolean enabled;

    public List<Operator> operators;

    public String defaultNumber;

    public static class Operator {

        public String name;

        public boolean allowed;

        public int number;

        public Operator(final String name, final boolean allowed, final int number) {
            this.name = name;
            this.allowed = allowed;
            this.number = number;
        }
    }


    /**
     * json must not be null, as optInt is called on it directly, and any isOpen other than 1 means
     * disabled. Example:
     * {"isOpen":1,"numbers":{"default":"d","op1":{"allowed":1,"number":5},"op2":3}} gives enabled
     * true, defaultNumber "d" and one operator op1, allowed, with number 5. op2 is skipped because
     * its value is not an object.
     */
    public static NumberConfig fromJson(final JSONObject json) {
        NumberConfig config = new NumberConfig();
        config.enabled = json.optInt("isOpen", 0) == 1;
        config.operators = new ArrayList<>();
        JSONObject numbers = json.optJSONObject("numbers");
        if (numbers != null) {
            Iterator<String> keys = numbers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals("default")) {
                    config.defaultNumber = numbers.optString("default");
                } else {
                    JSONObject jsonOperator = numbers.optJSONObject(key);
                    if (jsonOperator != null) {
                        boolean allowed = jsonOperator.optInt("allowed", 0) == 1;
                        int number = jsonOperator.optInt("number", 0);
                        config.operators.add(new Operator(key, allowed, number));
                    }
                }
            }
        }
        return config;
    }

    /**
     * Returns the first operator whose name equals oper ignoring case. Returns null for an empty
     * oper, an empty or null list, or no match.
     */
    public Operator findOperator(final String oper) {
        if (StringUtil.isEmpty(oper)) {
            return null;
        }
        if (operators == null || operators.isEmpty()) {
            return null;
        }
        for (Operator operator : operators) {
            if (oper.equalsIgnoreCase(operator.name)) {
                return operator;
            }
        }
        return null;
    }

}
