package common.helpers;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    private Pattern pattern;

    public DecimalInputFilter(int beforeDecimal, int afterDecimal) {
        pattern = Pattern.compile("[0-9]{0," + beforeDecimal + "}+((\\.[0-9]{0," + afterDecimal + "})?)||(\\.)?");
    }

    /**
     * The text the field would hold after the edit is matched. When it fails the new input is dropped,
     * otherwise it is kept unchanged.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        Matcher matcher = pattern.matcher(result);
        if (!matcher.matches())
            return "";
        return null;
    }
}
