package common.helpers;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    private Pattern pattern;

    public DecimalInputFilter(int beforeDecimal, int afterDecimal) {
        pattern = Pattern.compile("[0-9]{0," + (beforeDecimal - 1) + "}+((\\.[0-9]{0," + (afterDecimal - 1) + "})?)||(\\.)?");
    }

    /**
     * Only the text already in the field is matched. When it fails the new input is dropped,
     * otherwise it is kept unchanged.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        Matcher matcher = pattern.matcher(dest);
        if (!matcher.matches())
            return "";
        return null;
    }
}
