/*
 * Rejects a ticket whose bottle set is null or empty, then checks each bottle's barcode, price and
 * EAN in that order. The first failing field throws IllegalArgumentException naming the bottle.
 * Price parsing and the EAN checksum come from the TicketValidator base class.
 */
package es.zensavia.transport;

import es.zensavia.transport.model.Bottle;
import es.zensavia.transport.model.Ticket;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Проверка входных данных электронного документа дя спиртосодержащей продукции.
 */
public class AlcoholTicketValidator extends TicketValidator {
	private static final Logger logger = LoggerFactory.getLogger(AlcoholTicketValidator.class);

	@Override
	public final void validate(Ticket ticket) {
		// Проверка на не нулевые позиции
		Set<Bottle> bottles;
		if ((bottles = ticket.getBottles()) == null) {
			throw new IllegalArgumentException("Неалкогольный чек");
		}
		if (bottles.isEmpty()) {
			throw new IllegalArgumentException("Отсутствует информация об алкогольной продукции");
		}

		// проверка пар (штрих-код и цена)
		for (Bottle bottle : bottles) {
			// проверка штрихкода
			String barcode = bottle.getBarcode();
			// The barcode must be exactly 68 characters: two digits, 21 word characters, a digit,
			// a 0 or 1, a digit, a 0 to 3, ten digits and 31 word characters.
			if (!Pattern.matches("^\\d\\d\\w{21}\\d[0-1]\\d[0-3]\\d{10}\\w{31}$", barcode)) {
				throw new IllegalArgumentException("Баркод в паре [" + bottle + "] не валиден");
			}
			// проверка цены
			String priceString = bottle.getPrice();
			try {
				BigDecimal price = parsePrice(priceString);
				// Text that parsePrice accepts can still fail here, for example 1.234 with three
				// decimals; zero such as 0.00 is also rejected, while negatives like -3 pass.
				if (!Pattern.matches("^[-]?[0-9]{1,}(\\.[0-9]{1,2})?$", priceString) || BigDecimal.ZERO.compareTo(price) == 0) {
					throw new IllegalArgumentException("Цена в паре [" + bottle + "] не валидна");
				}
			} catch (ParseException e) {
				throw new IllegalArgumentException("Цена в паре [" + bottle + "] не валидна",  e);
			}
			// проверка EAN
			String ean = bottle.getEan();
			// Because Pattern.matches needs the whole string to match one branch, only 8, 12, 13
			// or 14 digits pass before the checksum is tested.
			if (!Pattern.matches( "^\\d{8}|\\d{13}|\\d{12}|\\d{14}$", ean) || !isValidEan(ean)) {
				throw new IllegalArgumentException("EAN [" + ean + "] в паре [" + bottle + "] не валиден");
			}
		}
	}

}
