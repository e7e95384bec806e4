package es.zensavia.transport;

import es.zensavia.transport.model.SchemaResources;
import es.zensavia.transport.model.Ticket;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Валидация определеннышх ЭД для различных видов продукции.
 */

public abstract class TicketValidator {
	private final static Logger logger = LoggerFactory.getLogger(TicketValidator.class);

	private static String schemaPath = "/xml/egaischeque.joint.2.xsd";

	/**
	 * Валидация ЭД чека в соответствии с XSD-схемой.
	 *
	 * @throws IllegalArgumentException невалидный чек.
	 */
	public static void validateXml(Document document) throws IllegalArgumentException {
		// The schema is loaded and compiled again on every call.
		try (Reader reader = new InputStreamReader(SchemaResources.class.getResourceAsStream(schemaPath), "UTF-8")) {
			Source xsd = new StreamSource(reader);
			Source xmlFile = new DOMSource(document);
			SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			Schema schema = schemaFactory.newSchema(xsd);

			Validator validator = schema.newValidator();
			try {
				validator.validate(xmlFile);
				logger.debug("Проверяемый файл валиден");
			} catch (SAXException ex) {
				logger.error("Проверяемый файл НЕ ВАЛИДЕН");
				throw new IllegalArgumentException(ex);
			}
		} catch (SAXException | IOException e) {
			logger.error("Внутрення ошибка при попытке валидации XML - схемой");
			throw new RuntimeException(e);
		}
	}

	/**
	 * Валидация содержимого электронного документа согласно нормативной
	 * документации.
	 *
	 * @param ticket электронный документ, содержащий необходимые для фиксации
	 *               информацию о продукции.
	 * @throws IllegalArgumentException невалидный чек.
	 */
	public abstract void validate(Ticket ticket);

	/**
	 * Проверка контрольной суммы штрихкода/EAN продукции.
	 */
	public final boolean isValidEan(String ean) {
		// Reversing puts the check digit at index 0. Digits at odd indexes weigh 3 and those at
		// even indexes weigh 1. Example 96385074: sum 86, 10 - 6 = 4, which matches the last
		// digit.
		String reversed = new StringBuilder(ean).reverse().toString();
		int lastDigitPos = 0;
		// A non-digit makes digitValue throw IllegalArgumentException instead of returning false.
		int checksum = digitValue(reversed.charAt(lastDigitPos));
		int sum = 0;
		for (int i = lastDigitPos + 1; i < reversed.length(); i++) {
			int digit = digitValue(reversed.charAt(i));
			sum += (i % 2 == 0) ? digit : 3 * digit;
		}
		// A sum that is a multiple of 10 needs check digit 0, not 10.
		int checksumShouldBe =  (sum % 10 == 0) ? 0 : (10 - (sum % 10));
		return checksum == checksumShouldBe;
	}

	/**
	 * Валидация ИНН организации/физлица.
	 *
	 * @param inn ИНН
	 * @return true - ИНН верный
	 */
	public final boolean isValidInn(String inn) {
		// tenthDigitWeights covers the first 9 digits of a 10-digit INN. eleventhDigitWeights and
		// twelfthDigitWeights cover 10 and 11 digits of a 12-digit INN.
		int[] tenthDigitWeights = new int[] { 2, 4, 10, 3, 5, 9, 4, 6, 8 };
		int[] twelfthDigitWeights = new int[] { 3, 7, 2, 4, 10, 3, 5, 9, 4, 6, 8 };
		int[] eleventhDigitWeights = new int[] { 7, 2, 4, 10, 3, 5, 9, 4, 6, 8 };

		int l = inn.length();
		if (l == 10) {
			int lastDigit = digitValue(inn.charAt(l - 1));
			return lastDigit == weightedChecksum(inn, tenthDigitWeights);
		} else {
			int lastDigit = digitValue(inn.charAt(l - 1));
			int penultimateDigit = digitValue(inn.charAt(l - 2));

			return penultimateDigit == weightedChecksum(inn, eleventhDigitWeights) && lastDigit == weightedChecksum(inn, twelfthDigitWeights);
		}
	}

	private int weightedChecksum(String s, int[] weights) {
		int sum = 0;
		for (int i = 0; i < weights.length; i++) {
			sum += digitValue(s.charAt(i)) * weights[i];
		}
		// A remainder of 10 maps to check digit 0.
		int checksum = sum % 11;
		if (checksum == 10) {
			checksum = 0;
		}
		return checksum;
	}

	private static int digitValue(char c) {
		if (!Character.isDigit(c))
			throw new IllegalArgumentException("Ошибка преобразования символа в число");
		return Character.digit(c, 10);
	}

	/**
	 * Преобразование строки, содержащей значение цены в виде {@link java.lang.String}
	 * в виде числа ценыб о том же формате цены, который ожидается с УТМ.
	 *
	 * @param s строка, содержащая цену.
	 * @return цена в виде {@link java.math.BigDecimal}
	 * @throws ParseException строка не может быть преобразована в виде цены.
	 */
	public static BigDecimal parsePrice(String s) throws ParseException {
		// The separator is fixed to '.', so parsing does not depend on the default locale, and
		// with grouping off a comma ends the number. setParseBigDecimal makes the cast valid.
		// Parsing stops at the first unusable character, so callers must check the whole string.
		DecimalFormat decFormat = new DecimalFormat("#0.00");
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		decFormat.setDecimalFormatSymbols(symbols);
		decFormat.setParseBigDecimal(true);
		decFormat.setGroupingUsed(false);
		decFormat.setMinimumFractionDigits(2);
		decFormat.setMaximumFractionDigits(2);
		return (BigDecimal) decFormat.parse(s);
	}

	public static String getSchemaPath() {
		return schemaPath;
	}

}
