/*
 * Rejects a ticket whose product list is null or empty, then walks the products in list order. For
 * each product it checks alcohol share, name, count, three-digit code, volume, price and EAN in
 * turn, and stops at the first failure with an IllegalArgumentException naming the product. Price
 * parsing and the EAN checksum are inherited from TicketValidator.
 */
package es.zensavia.transport;

import es.zensavia.transport.model.ProductItem;
import es.zensavia.transport.model.Ticket;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Проверка входных данных электронного документа дя пивной продукции.
 */
public class BeerTicketValidator extends TicketValidator {
	private static final Logger logger = LoggerFactory.getLogger(BeerTicketValidator.class);

	@Override
	public final void validate(Ticket ticket) {
		// Проверка на не нулевые позиции
		List<ProductItem> nopdfs;
		if ((nopdfs = ticket.getNopdfs())  == null) {
			throw new IllegalArgumentException("Непивной чек");
		}
		if (nopdfs.isEmpty()) {
			throw new IllegalArgumentException("Не задана информация об алкогольной продукции (пиво)");
		}

		// проверка позиций продуктов
		for (ProductItem product : nopdfs) {
			// проверка на спирт
			String alc = product.getAlcohol();

			// Accepts digits with an optional dot and up to four more digits, such as 4.5 or
			// 12.0000. The empty second branch also lets an empty string through.
			if (!Pattern.matches("^\\d+\\.?\\d{0,4}|$", alc)) {
				throw new IllegalArgumentException("Объемная доля спирта [" + alc + "]  в продукте [" + product + "] не валидена");
			}
			// проверка наименования
			// Only null is rejected here, so an empty name passes.
			if (product.getName() == null) {
				throw new IllegalArgumentException("Не указано название продукта [" + product + "]");
			}

			// Проверка кол-во продукта
			String count = product.getCount();

			try {
				// Surrounding spaces are trimmed, so " 3 " passes, while 0 and -1 fail the
				// positivity test. Non-numeric text fails in parseInt; both cases give the same
				// message.
				if (Integer.parseInt(count.trim()) <= 0) {
					throw new IllegalArgumentException("Количество продукта [" + product + "] не валидно");
				}
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Количество продукта [" + product + "] не валидно", e);
			}

			// Проверка кода
			String code = product.getCode();
			if (!Pattern.matches("^\\d{3}$", code)) {
				throw new IllegalArgumentException("Код продукции [" + code + "] продукта [" + product + "] не валиден");
			}
			// Проверка объема бутылки
			String volume = product.getVolume();
			if (!Pattern.matches("^\\d+\\.?\\d{0,4}|$", volume)) {
				throw new IllegalArgumentException("Объем бутылки [" + volume + "] продукта [" + product + "] не валиден");
			}
			// проверка цены
			String priceString = product.getPrice();
			try {
				// parsePrice runs first, so text it cannot read becomes a wrapped ParseException.
				// The text must then have an optional minus and at most two decimals, and be
				// non-zero: 12.5 and -3 pass, 0.00 and 1.234 fail.
				BigDecimal price = parsePrice(priceString);
				if (!Pattern.matches("^[-]?[0-9]{1,}(\\.[0-9]{1,2})?$", priceString) || BigDecimal.ZERO.compareTo(price) == 0) {
					throw new IllegalArgumentException("Цена продукта [" + product + "] не валидна");
				}
			} catch (ParseException e) {
				throw new IllegalArgumentException("Цена продукта [" + product + "] не валидна",  e);
			}
			// проверка EAN
			String ean = product.getEan();
			// Only exactly 8, 12, 13 or 14 digits match a branch, and the check digit is then
			// verified by isValidEan.
			if (!Pattern.matches("^\\d{8}|\\d{13}|\\d{12}|\\d{14}$", ean) || !isValidEan(ean)) {
				throw new IllegalArgumentException("EAN [" + ean + "] продукта [" + product + "] не валиден");
			}
		}
	}

}
