/*
 * Turns amounts and balances into strings that carry a currency symbol. The symbol decides where
 * it goes: "lei" follows the number after a space, "$" comes before it, and any other symbol
 * follows with no space. Numbers are rendered by formatDecimal through DecimalFormat with locale
 * separators, then joined to the symbol by a String.format pattern. Most overloads default the
 * symbol to the session's currency symbol.
 */
package common.helpers

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Utility class for formatting currency.
 */
object CurrencyFormatter {
    /**
     * With 3.5f this gives "3.50 lei", "$3.50" or "3.50€", and the decimal separator follows the
     * default locale.
     */
    private fun floatPattern(symbol: String): String = if ("lei" == symbol) "%1\$.2f %2\$s" else if ("\$" == symbol) "%2\$s%1\$.2f" else "%1\$.2f%2\$s"
    private fun stringPattern(symbol: String): String = if ("lei" == symbol) "%1\$s %2\$s" else if ("\$" == symbol) "%2\$s%1\$s" else "%1\$s%2\$s"

    fun formatAmount(amount: Double): String = formatNumber(amount, 0)

    fun formatDecimal(numberToDisplay: Double, minFractionDigits: Int, maxFractionDigits: Int,
                      locale: Locale?): String {
        val dfs = DecimalFormatSymbols(locale)
        // The pattern has no grouping, so 12345.6 prints as "12345.6" with no thousands
        // separators; the fraction limits set below override the pattern's three-digit maximum.
        val decimalFormatter = DecimalFormat("##.###", dfs)
        decimalFormatter.minimumFractionDigits = minFractionDigits
        // A max of zero leaves the pattern's own maximum of three fraction digits.
        if (maxFractionDigits != 0) decimalFormatter.maximumFractionDigits = maxFractionDigits
        return decimalFormatter.format(numberToDisplay)
    }

    /**
     * With a minimum of 0 and a maximum of 2, 12.0 gives "12", 12.5 gives "12.5" and 12.456 gives
     * "12.46".
     */
    fun formatNumber(numberToDisplay: Double, minFractionDigits: Int, locale: Locale = Locale.getDefault()): String = formatDecimal(numberToDisplay, minFractionDigits, 2, locale)

    /**
     * formatAmount always uses the default locale, so the locale argument only affects the outer
     * String.format call; for example, 10.0 with "lei" gives "10 lei".
     */
    fun formatCurrency(a: Double, symbol: String = SessionManager.getInstance().currencySymbol, locale: Locale = Locale.getDefault()): String = String.format(locale, stringPattern(symbol), formatAmount(a), symbol)
    fun formatCurrencyWithSymbol(a : Double, symbol: String) = formatCurrency(a,symbol)
    fun formatFloatAmount(a: Float): String = formatFloatCurrency(a, SessionManager.getInstance().currencySymbol)

    fun formatFloatCurrency(a: Float, symbol: String = SessionManager.getInstance().currencySymbol): String = String.format(Locale.getDefault(), floatPattern(symbol), a, symbol)
    fun formatBalance(balance: String): String = formatBalance(balance, SessionManager.getInstance().currencySymbol)
    /**
     * The balance string goes in exactly as given, with no numeric formatting.
     */
    fun formatBalance(balance: String, symbol: String = SessionManager.getInstance().currencySymbol): String = String.format(Locale.getDefault(), stringPattern(symbol), balance, symbol)
}
